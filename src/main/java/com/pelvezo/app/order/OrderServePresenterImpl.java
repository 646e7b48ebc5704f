/*
 * Sends one serve request for an order line and reports the outcome to the serve view. Each
 * callback is logged under the OrderCounter tag. On success the view gets back the same item and
 * position it passed in, so it can update that row. Server error text and transport error messages
 * both go to the same failure method.
 */
package com.pelvezo.app.order;

import android.content.Context;
import android.util.Log;

import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.OrderEntry;

public class OrderServePresenterImpl implements IOrder.OrderServePresenter{


    private final String LOG_TAG = "OrderCounter";

    private OrderReposSingleton mOrderReposSingleton;

    private IOrder.OrderServeView mView;

    public OrderServePresenterImpl(OrderReposSingleton mOrderReposSingleton, IOrder.OrderServeView view){
        this.mOrderReposSingleton = mOrderReposSingleton;

        this.mView = view;

        this.mView.setPresenter(this);

    }

    @Override
    public void start(){

    }

    @Override
    public void serveSubmitOrders(Context context, String orderId, final OrderEntry.OrderDetailListItem orderdetail, final int updatePos){
        // orderdetail and updatePos are final so the anonymous callback can hand the same objects
        // back to the view.
        mOrderReposSingleton.orderServe(context,orderId, orderdetail.order_detail_id, new OrderSrc.Callback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult<HttpResult> data) {
                Log.v(LOG_TAG,"onSuccess");
                mView.serveSubmitOrdersOK(orderdetail,updatePos);
            }

            @Override
            public void onFailed(HttpResult<HttpResult> data) {
                Log.v(LOG_TAG,"onFailed");
            }

            @Override
            public void onFailedInfo(String info) {
                Log.v(LOG_TAG,"onFailedInfo");
                mView.serveSubmitOrdersFailed(info);
            }

            @Override
            public void onError(String error) {
                Log.v(LOG_TAG,"onError");
                mView.serveSubmitOrdersFailed(error);
            }
        });
    }

}
