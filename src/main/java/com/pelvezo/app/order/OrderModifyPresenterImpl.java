/*
 * Forwards an order change to the repository and reports the outcome to its view; the constructor
 * registers the presenter on that view.
 */
package com.pelvezo.app.order;

import android.content.Context;

import com.pelvezo.ctrl.http.HttpResult;

public class OrderModifyPresenterImpl implements IOrder.OrderModifyPresenter {

    private OrderReposSingleton mOrderReposSingleton;
    private IOrder.OrderModifyView mView;

    public OrderModifyPresenterImpl(OrderReposSingleton orderReposSingleton, IOrder.OrderModifyView view) {
        this.mOrderReposSingleton = orderReposSingleton;
        this.mView = view;
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void modifyOrder(Context context, String orderId, String orderDetail) {
        mOrderReposSingleton.modifyOrder(context, orderId, orderDetail, new OrderSrc.Callback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                mView.modifyOrderOK(result.getErrinfo());
            }

            @Override
            public void onFailed(HttpResult result) {
            }

            @Override
            public void onFailedInfo(String errorInfo) {
                mView.modifyOrderFailed(errorInfo);
            }

            @Override
            public void onError(String error) {
                mView.modifyOrderFailed(error);
            }
        });
    }
}
