/*
 * Presenter for the member discount screen. It forwards member lookup, the SMS code request and
 * setting the discount to OrderReposSingleton, and maps each callback onto the view's OK or Failed
 * method. For sendMsgCode and setVipDiscount, the success message passed to the view is the
 * response's errinfo text. onFailedInfo and onError both go to the Failed method. The three
 * onFailed handlers are empty, so the view gets no call in that case.
 */
package com.pelvezo.app.order;

import android.content.Context;

import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.VipEntry;

import java.util.List;

public class OrderCounterVipPresenterImpl implements IOrder.OrderCounterVipPresenter {

    private IOrder.OrderCounterVipView mView;
    private OrderReposSingleton mOrderReposSingleton;

    private final String LOG_TAG = "OrderCounterVip";

    public OrderCounterVipPresenterImpl(OrderReposSingleton orderReposSingleton,
                                        IOrder.OrderCounterVipView view) {

        mOrderReposSingleton = orderReposSingleton;
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void getVipInfo(Context context, String vip_no, String order_id) {

        mOrderReposSingleton.getVipInfo(context, vip_no, order_id, new OrderSrc.Callback<VipEntry.VipInfo>() {
            @Override
            public void onSuccess(HttpResult<VipEntry.VipInfo> response) {
                // The member data becomes the screen's current member, and the phone that was
                // looked up is saved for the SMS and discount requests.
                mView.getVipInfoOK(response.getData());
            }

            // Empty: the screen keeps its previous member and phone.
            @Override
            public void onFailed(HttpResult<VipEntry.VipInfo> response) {

            }

            @Override
            public void onFailedInfo(String errInfo) {
                mView.getVipInfoFailed(errInfo);
            }

            @Override
            public void onError(String errInfo) {
                mView.getVipInfoFailed(errInfo);
            }
        });
    }

    @Override
    public void sendMsgCode(Context context, String vip_no, String use_money) {
        mOrderReposSingleton.sendMsgCode(context, vip_no, use_money, new OrderSrc.Callback<List<String>>() {
            @Override
            public void onSuccess(HttpResult<List<String>> response) {
                // A successful response carries its message in errinfo, which the screen shows as
                // a toast.
                mView.sendMsgCodeOK(response.getErrinfo());
            }

            @Override
            public void onFailed(HttpResult<List<String>> response) {

            }

            @Override
            public void onFailedInfo(String errInfo) {
                mView.sendMsgCodeFailed(errInfo);
            }

            @Override
            public void onError(String errInfo) {
                mView.sendMsgCodeFailed(errInfo);
            }
        });
    }

    @Override
    public void setVipDiscount(Context context, String vip_no, String vip_msg_no,
                               String order_id, String use_money, String discount_money) {

        // Arguments go to the repository in the order setVipDiscount declares them. On success the
        // errinfo text goes to setVipDiscountOK, which returns the discount to the caller and
        // closes the screen.
        mOrderReposSingleton.setVipDiscount(context, vip_no, vip_msg_no, order_id, use_money, discount_money,
                new OrderSrc.Callback<List<String>>() {
                    @Override
                    public void onSuccess(HttpResult<List<String>> response) {
                        mView.setVipDiscountOK(response.getErrinfo());
                    }

                    @Override
                    public void onFailed(HttpResult<List<String>> response) {

                    }

                    @Override
                    public void onFailedInfo(String errInfo) {
                        mView.setVipDiscountFailed(errInfo);
                    }

                    @Override
                    public void onError(String errInfo) {
                        mView.setVipDiscountFailed(errInfo);
                    }
                });
    }

    @Override
    public void start() {

    }
}
