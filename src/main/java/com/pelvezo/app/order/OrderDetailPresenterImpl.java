/*
 * Connects the order detail view to OrderReposSingleton so an order can be voided. The constructor
 * registers the presenter with the view through setPresenter. destroyTable calls destroyOrder on
 * the repository and reports success through destroyOrderOK, passing the response's errinfo text.
 * Messages from onFailedInfo and onError go to destroyOrderFailed.
 */
package com.pelvezo.app.order;

import android.content.Context;

import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.OrderEntry;

public class OrderDetailPresenterImpl implements IOrder.OrderDetailPresenter {
	private String LOG_TAG = "SubmitPresenterImpl";
	private IOrder.OrderDetailView mView;
	private OrderReposSingleton mOrderReposSingleton;

	public OrderDetailPresenterImpl(OrderReposSingleton orderregistRepositorySingleton, IOrder.OrderDetailView view) {
		mOrderReposSingleton = orderregistRepositorySingleton;
		mView = view;
		// This is how the activity gets its presenter without keeping the constructor's result.
		mView.setPresenter(this);
	}

	@Override public void start() {

	}

	@Override public void destroyTable(final Context context, String orderID) {
		mOrderReposSingleton.destroyOrder(context, orderID, new OrderSrc.Callback<OrderEntry.OrderDetail>() {
			@Override public void onSuccess(HttpResult<OrderEntry.OrderDetail> data) {
				mView.destroyOrderOK(data.getErrinfo());
			}

			@Override public void onFailed(HttpResult<OrderEntry.OrderDetail> data) {
			}

			@Override public void onFailedInfo(String errinfo) {
				mView.destroyOrderFailed(errinfo);
			}

			@Override public void onError(String errinfo) {
				mView.destroyOrderFailed(errinfo);
			}
		});
	}
}
