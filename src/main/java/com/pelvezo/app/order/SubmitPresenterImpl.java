/*
 * Connects the order-submit view to the order repository. The constructor registers itself with
 * the view, and submitOrders passes its arguments through to the repository and maps the four
 * callback outcomes onto the view's success and failure methods.
 */
package com.pelvezo.app.order;

import android.content.Context;
import android.util.Log;

import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.OrderEntry;

public class SubmitPresenterImpl implements IOrder.SubmitPresenter{

    private OrderReposSingleton mOrderReposSingleton;
    private IOrder.SubmitView mView;
    private String LOG_TAG = "SubmitPresenterImpl";
    /**
     * Calling setPresenter here means the view holds this presenter as soon as it is constructed.
     */
    public SubmitPresenterImpl(OrderReposSingleton orderReposSingleton,IOrder.SubmitView submitView) {
        mOrderReposSingleton = orderReposSingleton;
        mView = submitView;
        submitView.setPresenter(this);
    }
    @Override
    public void start() {

    }

    @Override
    public void submitOrders(Context context, String orderid, String tableId, String peopleNum, String goods, String comment) {
        // The three failure callbacks all end in submitOrdersFailed: onFailed passes the result's
        // error info, and the other two pass their string unchanged.
        mOrderReposSingleton.submitOrders(context, orderid,tableId, peopleNum, goods, comment, new OrderSrc.Callback<OrderEntry.OrderPrintDetail>() {

            @Override
            public void onSuccess(HttpResult<OrderEntry.OrderPrintDetail> t) {
                Log.v(LOG_TAG, "onSuccess");
                mView.submitOrdersOK(t.getData());
            }

            @Override
            public void onFailed(HttpResult<OrderEntry.OrderPrintDetail> t) {
                Log.v(LOG_TAG, "onFailed");
                mView.submitOrdersFailed(t.getErrinfo());
            }

            @Override
            public void onFailedInfo(String info) {
                Log.v(LOG_TAG, "onFailedInfo");
                mView.submitOrdersFailed(info);
            }

            @Override
            public void onError(String info) {
                Log.v(LOG_TAG, "onError");
                mView.submitOrdersFailed(info);
            }
        });
    }
}
