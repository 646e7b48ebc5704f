/*
 * Wraps each order, serving and member-discount endpoint of the app's http API in one method that
 * turns the subscriber's events into OrderSrc.Callback calls. Callers take the single instance
 * from getInstance and pass their activity, the request's string parameters and a callback. The
 * outcome comes back through that callback, not through a return value. Each subscriber is built
 * with the same context, and its onError runs the BaseSubscriber handling before it calls the
 * callback.
 */
package com.pelvezo.app.order;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.ctrl.http.BaseSubscriber;
import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.OrderEntry;
import com.pelvezo.model.pages.VipEntry;

import java.util.List;

/**
 * Gateway to the order endpoints, holding no state of its own. Every method casts its context to
 * PelveZoBaseActivity to reach the shared httpApi, so callers must pass such an activity or a
 * ClassCastException follows. Each response is routed to one callback method: status 1 goes to
 * onSuccess, any other status to onFailedInfo with the server's errinfo, a null result to
 * onFailedInfo with the request_failed text, and a thrown error to onError.
 */
public class OrderReposSingleton {

    /**
     * Created eagerly when the class is initialised, and the private constructor keeps it the only
     * instance; sharing one object works because the class has no per-request fields.
     */
    private static final OrderReposSingleton ourInstance = new OrderReposSingleton();

    public static OrderReposSingleton getInstance() {

        return ourInstance;
    }

    private OrderReposSingleton() {
    }

    /**
     * Fetches the orders matching filter; on success the whole HttpResult, with the list inside,
     * goes to the callback rather than the bare list.
     */
    public void getOrders(final Context context, String filter, @NonNull final OrderSrc.Callback<List<OrderEntry.OrderInfo>> callback) {

        ((PelveZoBaseActivity) context).mchApp.httpApi.getOrders(filter, new BaseSubscriber<HttpResult<List<OrderEntry.OrderInfo>>>(context) {
            @Override
            public void onError(Throwable e) {
                // The base handling runs first, so whatever BaseSubscriber does with the error and
                // its context happens before the callback; the callback gets only
                // getLocalizedMessage, which can be null for an exception built without a message.
                super.onError(e);
                callback.onError(e.getLocalizedMessage());
            }

            @Override
            public void onNext(HttpResult<List<OrderEntry.OrderInfo>> httpResult) {

                // A null emission counts as a failed request and is not passed on, so onSuccess is
                // reached only with a non-null result.
                if (null != httpResult) {

                    // Status 1 is the only success code: a result with status 0 or 2 both send
                    // errinfo to onFailedInfo.
                    if (httpResult.getStatus() == 1) {
                        callback.onSuccess(httpResult);
                    } else {
                        callback.onFailedInfo(httpResult.getErrinfo());           //api请求错误
                    }
                } else {
                    // The fallback text comes from the app's string resources through the same
                    // context, so it follows the device locale.
                    callback.onFailedInfo(context.getResources().getString(R.string.request_failed));                           //请求失败
                }
            }
        });
    }

    /**
     * Loads one order's detail by id; the OrderDetail payload type is the same as in acceptOrder
     * and destroyOrder, so their success results can be handled alike.
     */
    public void getOrderDetail(final Context context, String orderId, @NonNull final OrderSrc.Callback<OrderEntry.OrderDetail> callback) {

        ((PelveZoBaseActivity) context).mchApp.httpApi.getOrderDetail(orderId, new BaseSubscriber<HttpResult<OrderEntry.OrderDetail>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e.getLocalizedMessage());
            }

            @Override
            public void onNext(HttpResult<OrderEntry.OrderDetail> httpResult) {

                if (null != httpResult) {

                    if (httpResult.getStatus() == 1) {
                        callback.onSuccess(httpResult);
                    } else {
                        callback.onFailedInfo(httpResult.getErrinfo());           //api请求错误
                    }
                } else {
                    callback.onFailedInfo(context.getResources().getString(R.string.request_failed));                           //请求失败
                }
            }
        });
    }

    /**
     * Table, head count, chosen goods and comment all travel as strings, and chooseGoods is passed
     * through unchanged, so its encoding is left to the caller and the API.
     */
    public void submitOrders(final Context context, String orderId, String tableId, String peopleNum,
                             String chooseGoods, String comment, @NonNull final OrderSrc.Callback<OrderEntry.OrderPrintDetail> callback) {

        ((PelveZoBaseActivity) context).mchApp.httpApi.submitOrders(orderId, tableId, peopleNum, chooseGoods, comment, new BaseSubscriber<HttpResult<OrderEntry.OrderPrintDetail>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e.getLocalizedMessage());
            }

            // onNext takes the raw HttpResult here, so handing it to the typed onSuccess compiles
            // as an unchecked conversion; a payload of the wrong type would only fail where the
            // data is read.
            @Override
            public void onNext(HttpResult httpResult) {

                if (null != httpResult) {

                    if (httpResult.getStatus() == 1) {
                        callback.onSuccess(httpResult);
                    } else {
                        callback.onFailedInfo(httpResult.getErrinfo());          //api请求错误
                    }
                } else {
                    callback.onFailedInfo(context.getResources().getString(R.string.request_failed));                            //请求失败
                }
            }
        });
    }

    /**
     * Amounts such as payReceive, amount and discount travel as strings, so any number
     * formatting is up to the caller.
     */
    public void orderPay(final Context context, String orderId, String payType, String payReceive,
                         String amount, String discount,String memo,String phone,
                         String vipMoney,String waiter, @NonNull final OrderSrc.Callback<OrderEntry.OrderPrintDetail> callback) {

        ((PelveZoBaseActivity) context).mchApp.httpApi.orderPay(orderId, payType, payReceive, amount, discount,memo,phone
                , vipMoney, waiter, new BaseSubscriber<HttpResult<OrderEntry.OrderPrintDetail>>(context) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e.getLocalizedMessage());
                    }

                    // Routed like submitOrders, and both deliver an OrderPrintDetail payload on
                    // success.
                    @Override
                    public void onNext(HttpResult httpResult) {

                        if (null != httpResult) {

                            if (httpResult.getStatus() == 1) {
                                callback.onSuccess(httpResult);
                            } else {
                                callback.onFailedInfo(httpResult.getErrinfo());          //api请求错误
                            }
                        } else {
                            callback.onFailedInfo(context.getResources().getString(R.string.request_failed));                            //请求失败
                        }
                    }
                });
    }

    /**
     * Marks one order line by orderDetailId; the callback's type argument is HttpResult itself, so
     * onSuccess receives an HttpResult<HttpResult> whose outer status is the one checked.
     */
    public void orderServe(final Context context, String orderId, String orderDetailId, @NonNull final OrderSrc.Callback<HttpResult> callback) {

        ((PelveZoBaseActivity) context).mchApp.httpApi.orderServe(orderId, orderDetailId, new BaseSubscriber<HttpResult>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e.getLocalizedMessage());
            }

            @Override
            public void onNext(HttpResult httpResult) {

                if (null != httpResult) {

                    if (httpResult.getStatus() == 1) {
                        callback.onSuccess(httpResult);
                    } else {
                        callback.onFailedInfo(httpResult.getErrinfo());           //api请求错误
                    }
                } else {
                    callback.onFailedInfo(context.getResources().getString(R.string.request_failed));                           //请求失败
                }
            }
        });
    }

    /**
     * Sends only the order id and, on status 1, hands the OrderDetail result to the callback.
     */
    public void acceptOrder(final Context context, String orderId, @NonNull final OrderSrc.Callback<OrderEntry.OrderDetail> callback) {

        ((PelveZoBaseActivity) context).mchApp.httpApi.acceptOrder(orderId, new BaseSubscriber<HttpResult<OrderEntry.OrderDetail>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e.getLocalizedMessage());
            }

            @Override
            public void onNext(HttpResult<OrderEntry.OrderDetail> httpResult) {

                if (null != httpResult) {

                    if (httpResult.getStatus() == 1) {
                        callback.onSuccess(httpResult);
                    } else {
                        callback.onFailedInfo(httpResult.getErrinfo());           //api请求错误
                    }
                } else {
                    callback.onFailedInfo(context.getResources().getString(R.string.request_failed));                           //请求失败
                }
            }
        });
    }


    /**
     * Calls httpApi.destroyTable with the order id as its only argument; the result is routed the
     * same way as the other order calls.
     */
    public void destroyOrder(final Context context, String orderId, @NonNull final OrderSrc.Callback<OrderEntry.OrderDetail> callback) {

        ((PelveZoBaseActivity) context).mchApp.httpApi.destroyTable(orderId, new BaseSubscriber<HttpResult<OrderEntry.OrderDetail>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e.getLocalizedMessage());
            }

            @Override
            public void onNext(HttpResult<OrderEntry.OrderDetail> httpResult) {

                if (null != httpResult) {

                    if (httpResult.getStatus() == 1) {
                        callback.onSuccess(httpResult);
                    } else {
                        callback.onFailedInfo(httpResult.getErrinfo());           //api请求错误
                    }
                } else {
                    callback.onFailedInfo(context.getResources().getString(R.string.request_failed));                           //请求失败
                }
            }
        });

    }

    /**
     * Serves OrderPrintMemoPresenterImpl, whose view gets the OrderPrintInfo payload through
     * getData on success.
     */
    public void getPrintInfo(final Context context, String order_id, @NonNull final OrderSrc.Callback<OrderEntry.OrderPrintInfo> callback) {

        ((PelveZoBaseActivity) context).mchApp.httpApi.getPrintInfo(order_id, new BaseSubscriber<HttpResult<OrderEntry.OrderPrintInfo>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e.getLocalizedMessage());
            }

            @Override
            public void onNext(HttpResult<OrderEntry.OrderPrintInfo> httpResult) {

                if (null != httpResult) {

                    if (httpResult.getStatus() == 1) {
                        callback.onSuccess(httpResult);
                    } else {
                        callback.onFailedInfo(httpResult.getErrinfo());           //api请求错误
                    }
                } else {
                    callback.onFailedInfo(context.getResources().getString(R.string.request_failed));                           //请求失败
                }
            }
        });

    }

    /**
     * orderArr carries the changed lines as one string and is passed through unchanged; success
     * gives back a bare HttpResult with no typed payload.
     */
    public void modifyOrder(final Context context, String orderId, String orderArr, @NonNull final OrderSrc.Callback<HttpResult> callback) {

        ((PelveZoBaseActivity) context).mchApp.httpApi.modifyOrder(orderId, orderArr, new BaseSubscriber<HttpResult>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e.getLocalizedMessage());
            }

            @Override
            public void onNext(HttpResult httpResult) {

                if (null != httpResult) {

                    if (httpResult.getStatus() == 1) {
                        callback.onSuccess(httpResult);
                    } else {
                        callback.onFailedInfo(httpResult.getErrinfo());           //api请求错误
                    }
                } else {
                    callback.onFailedInfo(context.getResources().getString(R.string.request_failed));                           //请求失败
                }
            }
        });

    }

    /**
     * phone and orderId are both strings, so swapping them at a call site still compiles.
     */
    public void getVipInfo(final Context context, String phone, String orderId, @NonNull final OrderSrc.Callback<VipEntry.VipInfo> callback) {

        ((PelveZoBaseActivity) context).mchApp.httpApi.getVipInfo(phone, orderId, new BaseSubscriber<HttpResult<VipEntry.VipInfo>>(context) {
            @Override
            public void onError(Throwable e) {
                // getVipInfo, setVipDiscount and sendMsgCode pass true as a second argument to the
                // base onError, while the order calls and cancelVipDiscount use the one-argument
                // form.
                super.onError(e,true);
                callback.onError(e.getLocalizedMessage());
            }

            @Override
            public void onNext(HttpResult httpResult) {

                if (null != httpResult) {

                    if (httpResult.getStatus() == 1) {
                        callback.onSuccess(httpResult);
                    } else {
                        callback.onFailedInfo(httpResult.getErrinfo());           //api请求错误
                    }
                } else {
                    callback.onFailedInfo(context.getResources().getString(R.string.request_failed));                           //请求失败
                }
            }
        });

    }

    /**
     * This call and sendMsgCode take the member's phone first.
     */
    public void setVipDiscount(final Context context, String phone, String checkCode, String orderId, String useVipMoney, String discount, @NonNull final OrderSrc.Callback<List<String>> callback) {
        ((PelveZoBaseActivity) context).mchApp.httpApi.setVipDiscount(phone,checkCode,orderId,useVipMoney,discount, new BaseSubscriber<HttpResult<List<String>>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e,true);
                callback.onError(e.getLocalizedMessage());
            }

            @Override
            public void onNext(HttpResult httpResult) {

                if (null != httpResult) {

                    if (httpResult.getStatus() == 1) {
                        // Success carries a List<String> payload, the same type that sendMsgCode
                        // and cancelVipDiscount deliver.
                        callback.onSuccess(httpResult);
                    } else {
                        callback.onFailedInfo(httpResult.getErrinfo());           //api请求错误
                    }
                } else {
                    callback.onFailedInfo(context.getResources().getString(R.string.request_failed));                           //请求失败
                }
            }
        });

    }
    /**
     * Calls httpApi.sendMsgCodeVip with the phone and amount only; no order id is sent.
     */
    public void sendMsgCode(final Context context, String phone, String useMoney, @NonNull final OrderSrc.Callback<List<String>> callback) {
        ((PelveZoBaseActivity) context).mchApp.httpApi.sendMsgCodeVip( phone, useMoney, new BaseSubscriber<HttpResult<List<String>>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e,true);
                callback.onError(e.getLocalizedMessage());
            }

            @Override
            public void onNext(HttpResult httpResult) {

                if (null != httpResult) {

                    if (httpResult.getStatus() == 1) {
                        callback.onSuccess(httpResult);
                    } else {
                        callback.onFailedInfo(httpResult.getErrinfo());           //api请求错误
                    }
                } else {
                    callback.onFailedInfo(context.getResources().getString(R.string.request_failed));                           //请求失败
                }
            }
        });

    }

    /**
     * Takes only the order id, unlike setVipDiscount, which also sends the phone, check code,
     * amount and discount.
     */
    public void cancelVipDiscount(final Context context, String orderId, @NonNull final OrderSrc.Callback<List<String>> callback) {
        ((PelveZoBaseActivity) context).mchApp.httpApi.cancelVipDiscount( orderId, new BaseSubscriber<HttpResult<List<String>>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e.getLocalizedMessage());
            }

            @Override
            public void onNext(HttpResult httpResult) {

                if (null != httpResult) {

                    if (httpResult.getStatus() == 1) {
                        callback.onSuccess(httpResult);
                    } else {
                        callback.onFailedInfo(httpResult.getErrinfo());           //api请求错误
                    }
                } else {
                    callback.onFailedInfo(context.getResources().getString(R.string.request_failed));                           //请求失败
                }
            }
        });
    }
}
