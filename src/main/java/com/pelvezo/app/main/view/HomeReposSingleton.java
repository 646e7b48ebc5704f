/*
 * Issues the home screen's HTTP requests through the activity's mchApp.httpApi and turns each
 * response into one HomeSrc.Callback outcome. Every method subscribes a BaseSubscriber whose
 * onNext treats status 1 as success, forwards the server's errinfo through onFailedInfo for any
 * other status, and reports a null result with the request_failed string. Exceptions run
 * BaseSubscriber's own onError first and then reach the callback's onError as the localized
 * message. The four methods share this handling and differ only in the API call and payload type.
 */
package com.pelvezo.app.main.view;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.ctrl.http.BaseSubscriber;
import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.GoodsInfo;
import com.pelvezo.model.pages.TipsInfo;

/**
 * 与数据源打交道
 **/

public class HomeReposSingleton {
    /**
     * Created eagerly when the class loads. It has no fields, so one instance serves every caller.
     * Every request method casts context to PelveZoBaseActivity to reach mchApp.httpApi, so
     * callers must pass such an activity or get a ClassCastException.
     */
    private static final HomeReposSingleton ourInstance = new HomeReposSingleton();

    /**
     * The instance is built during class initialization, which the JVM performs once, so no
     * locking is needed here.
     */
    public static HomeReposSingleton getInstance() {
        return ourInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private HomeReposSingleton() {
    }


    /**
     * 获取待处理订单数
     *
     * @param context
     * @param callback
     */
    public void getForDealOrderCount(final Context context, @NonNull final HomeSrc.Callback<TipsInfo.UndealCount> callback) {
        ((PelveZoBaseActivity) context).mchApp.httpApi.getForDealOrderCount(new BaseSubscriber<HttpResult<TipsInfo.UndealCount>>(context) {
            @Override
            public void onError(Throwable e) {
                // The base subscriber's error handling runs before the presenter is told of the
                // failure.
                super.onError(e);
                // getLocalizedMessage can be null for an exception created without a message, and
                // that null is passed on as is.
                callback.onError(e.getLocalizedMessage());//抛出
            }

            @Override
            public void onNext(HttpResult<TipsInfo.UndealCount> result) {
                if (result != null) {
                    // Only status 1 counts as success; for example, status 0 sends
                    // result.getErrinfo() to onFailedInfo instead.
                    if (result.getStatus() == 1) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailedInfo(result.getErrinfo());
                    }
                } else {
                    // A null response has no error text of its own, so the message comes from the
                    // string resources of the captured context.
                    callback.onFailedInfo(context.getResources().getString(R.string.request_failed));
                }
            }
        });
    }


    /**
     * 是否需要更新
     *
     * @param context
     * @param version
     * @param callback
     */
    public void isNeedUpdate(final Context context, String version, @NonNull final HomeSrc.Callback<TipsInfo.Upgrade> callback) {
        ((PelveZoBaseActivity) context).mchApp.httpApi.isNeedUpdate(version, new BaseSubscriber<HttpResult<TipsInfo.Upgrade>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e.getLocalizedMessage());//抛出
            }

            @Override
            public void onNext(HttpResult<TipsInfo.Upgrade> result) {
                if (result != null) {
                    // Same status rule: an upgrade answer with any status other than 1 is reported
                    // as a failure carrying its errinfo.
                    if (result.getStatus() == 1) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailedInfo(result.getErrinfo());
                    }
                } else {
                    callback.onFailedInfo(context.getResources().getString(R.string.request_failed));
                }
            }
        });
    }

    /**
     * 获取商品信息
     *
     * @param context
     * @param callback
     */
    public void getgoods(final Context context, @NonNull final HomeSrc.Callback<GoodsInfo> callback) {

        ((PelveZoBaseActivity) context).mchApp.httpApi.getGoods(new BaseSubscriber<HttpResult<GoodsInfo>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e.getLocalizedMessage());//抛出
            }

            @Override
            public void onNext(HttpResult<GoodsInfo> result) {
                if (result != null) {
                    if (result.getStatus() == 1) {
                        // The whole HttpResult is passed on; the presenter unwraps getData()
                        // itself.
                        callback.onSuccess(result);
                    } else {
                        callback.onFailedInfo(result.getErrinfo());
                    }
                } else {
                    callback.onFailedInfo(context.getResources().getString(R.string.request_failed));
                }
            }
        });

    }

    /**
     * Same handling as the other requests, and context must again be an PelveZoBaseActivity.
     */
    public void getShopTables(final Context context, @NonNull final HomeSrc.Callback<GoodsInfo.AllTableInfo> callback) {

        ((PelveZoBaseActivity) context).mchApp.httpApi.getShopTables(new BaseSubscriber<HttpResult<GoodsInfo.AllTableInfo>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e.getLocalizedMessage());//抛出
            }

            @Override
            public void onNext(HttpResult<GoodsInfo.AllTableInfo> result) {
                if (result != null) {
                    if (result.getStatus() == 1) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailedInfo(result.getErrinfo());
                    }
                } else {
                    // Like the other requests, a missing result falls back to the shared
                    // request_failed text.
                    callback.onFailedInfo(context.getResources().getString(R.string.request_failed));
                }
            }
        });

    }
}
