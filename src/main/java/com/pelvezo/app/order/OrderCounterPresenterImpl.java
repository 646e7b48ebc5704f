/*
 * Presenter for the counter checkout screen. It forwards payment, cancellation of a member
 * discount and detail reloads to OrderReposSingleton, and turns each OrderSrc.Callback into the
 * view's OK or Failed call. onFailedInfo and onError both go to the same Failed method. None of
 * the onFailed handlers calls the view, so a result that arrives there leaves the screen without
 * any answer. The view is held from construction, and each callback calls it when the request
 * completes.
 */
package com.pelvezo.app.order;

import android.content.Context;
import android.util.Log;

import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.OrderEntry;

import java.util.List;

public class OrderCounterPresenterImpl implements IOrder.OrderCounterPresenter {

    private IOrder.OrderCounterView mView;
    private OrderReposSingleton mOrderReposSingleton;

    private final String LOG_TAG = "OrderCounter";

    public OrderCounterPresenterImpl(OrderReposSingleton orderReposSingleton,
                                     IOrder.OrderCounterView view) {

        mOrderReposSingleton = orderReposSingleton;
        mView = view;
        // Registers with the view during construction, so callers can create this presenter and
        // drop the reference.
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void counterSubmitOrders(Context context, String order_id, String pay_type, String pay_receive,
                                    String amount, String discount, String memo, String phone,
                                    String vip_money, String waiter) {

        // Arguments go to orderPay in the same order as counterSubmitOrders declares them. On
        // success, the print detail from the response is handed to the view.
        mOrderReposSingleton.orderPay(context, order_id, pay_type, pay_receive, amount, discount,
                memo, phone, vip_money, waiter, new OrderSrc.Callback<OrderEntry.OrderPrintDetail>() {
                    @Override
                    public void onSuccess(HttpResult<OrderEntry.OrderPrintDetail> response) {
                        Log.v(LOG_TAG, "onSuccess");
                        mView.counterSubmitOrdersOK(response.getData());
                    }

                    // Only logs. The view is not told, so the screen waits with no result for this
                    // case.
                    @Override
                    public void onFailed(HttpResult<OrderEntry.OrderPrintDetail> response) {
                        Log.v(LOG_TAG, "onFailed");
                    }

                    @Override
                    public void onFailedInfo(String errInfo) {
                        Log.v(LOG_TAG, "onFailedInfo");
                        mView.counterSubmitOrdersFailed(errInfo);
                    }

                    @Override
                    public void onError(String errInfo) {
                        Log.v(LOG_TAG, "onError");
                        mView.counterSubmitOrdersFailed(errInfo);
                    }
                });
    }

    @Override
    public void cancelVipDiscount(Context context, String order_id) {
        mOrderReposSingleton.cancelVipDiscount(context, order_id,
                new OrderSrc.Callback<List<String>>() {
                    @Override
                    public void onSuccess(HttpResult<List<String>> response) {
                        Log.v(LOG_TAG, "onSuccess");
                        // The list in the response is not used. The view receives an empty string
                        // instead of a server message.
                        mView.cancelVipDiscountOK("");
                    }

                    @Override
                    public void onFailed(HttpResult<List<String>> response) {
                        Log.v(LOG_TAG, "onFailed");
                    }

                    @Override
                    public void onFailedInfo(String errInfo) {
                        Log.v(LOG_TAG, "onFailedInfo");
                        mView.cancelVipDiscountFailed(errInfo);
                    }

                    @Override
                    public void onError(String errInfo) {
                        Log.v(LOG_TAG, "onError");
                        mView.cancelVipDiscountFailed(errInfo);
                    }
                });
    }

    @Override
    public void getOrderDetailForCounter(Context context, String order_id) {
        // Uses the repository's general getOrderDetail. The ForCounter name only chooses which
        // view callbacks receive the result.
        mOrderReposSingleton.getOrderDetail(context, order_id, new OrderSrc.Callback<OrderEntry.OrderDetail>() {
            @Override
            public void onSuccess(HttpResult<OrderEntry.OrderDetail> response) {
                mView.getOrderDetailForCounterOK(response.getData());
            }

            // Left empty, so an outcome that arrives here reaches neither view callback.
            @Override
            public void onFailed(HttpResult<OrderEntry.OrderDetail> response) {

            }

            @Override
            public void onFailedInfo(String errInfo) {
                mView.getOrderDetailForCounterFailed(errInfo);
            }

            @Override
            public void onError(String errInfo) {
                mView.getOrderDetailForCounterFailed(errInfo);
            }
        });
    }
}
