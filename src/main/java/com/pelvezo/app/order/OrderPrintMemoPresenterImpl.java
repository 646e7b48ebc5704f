/*
 * Asks the shared order gateway for one order's print info and passes either the data or a failure
 * message to the print-memo view. The constructor registers itself with the view, so the view
 * holds this presenter as soon as the object exists.
 */
package com.pelvezo.app.order;

import android.content.Context;

import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.OrderEntry;

public class OrderPrintMemoPresenterImpl implements IOrder.OrderPrintMemoPresenter {
    private OrderReposSingleton mOrderReposSingleton;
    private IOrder.OrderPrintMemoView mView;

    public OrderPrintMemoPresenterImpl(OrderReposSingleton orderReposSingleton, IOrder.OrderPrintMemoView orderPrintMemoView) {
        this.mOrderReposSingleton = orderReposSingleton;
        this.mView = orderPrintMemoView;
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getPrintMemoInfo(Context context, String orderId) {
        mOrderReposSingleton.getPrintInfo(context, orderId, new OrderSrc.Callback<OrderEntry.OrderPrintInfo>() {
            @Override
            public void onSuccess(HttpResult<OrderEntry.OrderPrintInfo> result) {
                // Only the payload from getData reaches the view; the status and errinfo stay
                // behind.
                mView.getPrintMemoInfoOK(result.getData());
            }

            @Override
            public void onFailed(HttpResult<OrderEntry.OrderPrintInfo> result) {

            }

            @Override
            public void onFailedInfo(String info) {
                // Server error text and the transport error message below both end in
                // getPrintMemoInfoFailed, so the view cannot tell them apart.
                mView.getPrintMemoInfoFailed(info);
            }

            @Override
            public void onError(String error) {
                mView.getPrintMemoInfoFailed(error);
            }
        });
    }
}
