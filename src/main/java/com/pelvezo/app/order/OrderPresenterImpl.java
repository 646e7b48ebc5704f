/*
 * Acts as the order-list presenter: each method makes one OrderReposSingleton request and routes
 * its callback to a view method named for that purpose. Several methods fetch the same order
 * detail but deliver it to different view callbacks, so the view can tell which action the data
 * belongs to. In every callback, onSuccess passes on data, a message or an id, and onFailedInfo
 * and onError both go to the matching failed method. onFailed is left empty, so that outcome
 * produces no view call. The constructor registers the presenter with its view.
 */
package com.pelvezo.app.order;

import android.content.Context;

import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.OrderEntry;

import java.util.List;

public class OrderPresenterImpl implements IOrder.Presenter {

    private OrderReposSingleton mOrderReposSingleton;
    private IOrder.View mView;

    /**
     * Registers itself on the view at once, so the view holds its presenter as soon as this object
     * exists.
     */
    public OrderPresenterImpl(OrderReposSingleton orderReposSingleton, IOrder.View view) {
        this.mOrderReposSingleton = orderReposSingleton;
        this.mView = view;
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getOrderManage(Context context, String orderType) {
        mOrderReposSingleton.getOrders(context, orderType, new OrderSrc.Callback<List<OrderEntry.OrderInfo>>() {
            @Override
            public void onSuccess(HttpResult<List<OrderEntry.OrderInfo>> result) {
                mView.refreshOrderManage(result.getData());
            }

            @Override
            public void onFailed(HttpResult<List<OrderEntry.OrderInfo>> result) {
            }

            @Override
            public void onFailedInfo(String errorInfo) {
                mView.getOrderManageFailed(errorInfo);
            }

            @Override
            public void onError(String error) {
                mView.getOrderManageFailed(error);
            }
        });
    }

    @Override
    public void getOrderDetail(Context context, String id) {
        mOrderReposSingleton.getOrderDetail(context, id, new OrderSrc.Callback<OrderEntry.OrderDetail>() {
            @Override
            public void onSuccess(HttpResult<OrderEntry.OrderDetail> result) {
                mView.getOrderDetailOK(result.getData());
            }

            @Override
            public void onFailed(HttpResult<OrderEntry.OrderDetail> result) {
            }

            @Override
            public void onFailedInfo(String errorInfo) {
                mView.getOrderDetailFailed(errorInfo);
            }

            @Override
            public void onError(String error) {
                mView.getOrderDetailFailed(error);
            }
        });
    }

    @Override
    public void getOrderDetailForCounter(Context context, String orderId) {
        mOrderReposSingleton.getOrderDetail(context, orderId, new OrderSrc.Callback<OrderEntry.OrderDetail>() {
            @Override
            public void onSuccess(HttpResult<OrderEntry.OrderDetail> result) {
                mView.getOrderDetailForCounterOK(result.getData());
            }

            @Override
            public void onFailed(HttpResult<OrderEntry.OrderDetail> result) {
            }

            @Override
            public void onFailedInfo(String errorInfo) {
                mView.getOrderDetailForCounterFailed(errorInfo);
            }

            @Override
            public void onError(String error) {
                mView.getOrderDetailForCounterFailed(error);
            }
        });
    }

    @Override
    public void getOrderDetailForServe(Context context, String orderId) {
        mOrderReposSingleton.getOrderDetail(context, orderId, new OrderSrc.Callback<OrderEntry.OrderDetail>() {
            @Override
            public void onSuccess(HttpResult<OrderEntry.OrderDetail> result) {
                mView.getOrderDetailForServeOK(result.getData());
            }

            @Override
            public void onFailed(HttpResult<OrderEntry.OrderDetail> result) {

            }

            @Override
            public void onFailedInfo(String errorInfo) {
                mView.getOrderDetailForServeFailed(errorInfo);
            }

            @Override
            public void onError(String error) {
                mView.getOrderDetailForServeFailed(error);
            }
        });
    }

    @Override
    public void acceptOrder(Context context, final String orderid) {
        mOrderReposSingleton.acceptOrder(context, orderid, new OrderSrc.Callback<OrderEntry.OrderDetail>() {
            @Override
            public void onSuccess(HttpResult<OrderEntry.OrderDetail> result) {
                mView.acceptOrderOK(orderid);
            }

            @Override
            public void onFailed(HttpResult<OrderEntry.OrderDetail> result) {
            }

            @Override
            public void onFailedInfo(String errorInfo) {
                mView.acceptOrderFailed(errorInfo);
            }

            @Override
            public void onError(String error) {
                mView.acceptOrderFailed(error);
            }
        });
    }

    @Override
    public void getOrderDetailForPrinter(Context context, String orderId) {
        mOrderReposSingleton.getOrderDetail(context, orderId, new OrderSrc.Callback<OrderEntry.OrderDetail>() {
            @Override
            public void onSuccess(HttpResult<OrderEntry.OrderDetail> result) {
                mView.getOrderDetailForPrinterOK(result.getData());
            }

            @Override
            public void onFailed(HttpResult<OrderEntry.OrderDetail> result) {
            }

            @Override
            public void onFailedInfo(String errorInfo) {
                mView.getOrderDetailForPrinterFailed(errorInfo);
            }

            @Override
            public void onError(String error) {
                mView.getOrderDetailForPrinterFailed(error);
            }
        });
    }

    @Override
    public void destroyTable(Context context, String id) {
        mOrderReposSingleton.destroyOrder(context, id, new OrderSrc.Callback<OrderEntry.OrderDetail>() {
            @Override
            public void onSuccess(HttpResult<OrderEntry.OrderDetail> result) {
                mView.destroyOrderOK(result.getErrinfo());
            }

            @Override
            public void onFailed(HttpResult<OrderEntry.OrderDetail> result) {

            }

            @Override
            public void onFailedInfo(String errorInfo) {
                mView.destroyOrderFailed(errorInfo);
            }

            @Override
            public void onError(String error) {
                mView.destroyOrderFailed(error);
            }
        });
    }

    @Override
    public void getOrderDetailForModify(Context context, String id) {
        mOrderReposSingleton.getOrderDetail(context, id, new OrderSrc.Callback<OrderEntry.OrderDetail>() {
            @Override
            public void onSuccess(HttpResult<OrderEntry.OrderDetail> result) {
                mView.getOrderDetailForModifyOK(result.getData());
            }

            @Override
            public void onFailed(HttpResult<OrderEntry.OrderDetail> result) {

            }

            @Override
            public void onFailedInfo(String errorInfo) {
                mView.getOrderDetailForModifyFailed(errorInfo);
            }

            @Override
            public void onError(String error) {
                mView.getOrderDetailForModifyFailed(error);
            }
        });
    }

    @Override
    public void getOrderDetailByAccept(Context context, final String orderid) {
        mOrderReposSingleton.getOrderDetail(context, orderid, new OrderSrc.Callback<OrderEntry.OrderDetail>() {
            @Override
            public void onSuccess(HttpResult<OrderEntry.OrderDetail> result) {
                mView.getOrderDetailByAcceptOK(orderid, result.getData());
            }

            @Override
            public void onFailed(HttpResult<OrderEntry.OrderDetail> result) {
            }

            @Override
            public void onFailedInfo(String errorInfo) {
                mView.getOrderDetailByAcceptFailed(errorInfo);
            }

            @Override
            public void onError(String error) {
                mView.getOrderDetailByAcceptFailed(error);
            }
        });
    }

    @Override
    public void getOrderMemoByAccept(Context context, final String orderid, final OrderEntry.OrderDetail orderDetail) {
        mOrderReposSingleton.getPrintInfo(context, orderid, new OrderSrc.Callback<OrderEntry.OrderPrintInfo>() {
            @Override
            public void onSuccess(HttpResult<OrderEntry.OrderPrintInfo> result) {
                mView.getOrderMemoByAcceptOK(orderid, orderDetail, result.getData());
            }

            @Override
            public void onFailed(HttpResult<OrderEntry.OrderPrintInfo> result) {

            }

            @Override
            public void onFailedInfo(String errorInfo) {
                mView.getOrderMemoByAcceptFailed(errorInfo);
            }

            @Override
            public void onError(String error) {
                mView.getOrderMemoByAcceptFailed(error);
            }
        });
    }

}
