/*
 * Single shared gateway for goods requests. Every method casts the given Context to
 * PelveZoBaseActivity, calls the matching endpoint on its mchApp.httpApi and adapts the HttpResult
 * to a GoodsSrc.Callback. Each subscriber applies one rule: status 1 goes to onSuccess, and any
 * other status goes to onFailedInfo with the server's errinfo. A null result goes to onFailedInfo
 * with the request_failed string, and a thrown error goes to onError with its localized message.
 * The instance holds no state, so calls from different screens do not interact.
 */
package com.pelvezo.app.goods;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.ctrl.http.BaseSubscriber;
import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.GoodsEntry;
import com.pelvezo.model.pages.GoodsInfo;

import java.io.File;
import java.util.List;

public class GoodsReposSingleton {
    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static final GoodsReposSingleton ourInstance = new GoodsReposSingleton();

    public static GoodsReposSingleton getInstance() {
        return ourInstance;
    }

    private GoodsReposSingleton() {
    }

    /**
     * context must be a PelveZoBaseActivity: the cast reaches its mchApp.httpApi, and any other
     * Context throws ClassCastException.
     */
    public void getMenu(final Context context, String MenuType, @NonNull final GoodsSrc.Callback<List<GoodsEntry.MenuInfo>> callback) {
        ((PelveZoBaseActivity)context).mchApp.httpApi.getMenu(MenuType, new BaseSubscriber<HttpResult<List<GoodsEntry.MenuInfo>>>(context) {
            // super.onError runs first so BaseSubscriber's own error handling happens before the
            // caller is told. getLocalizedMessage may return null, and that null is what the
            // callback then receives.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e.getLocalizedMessage());
            }

            @Override
            public void onNext(HttpResult<List<GoodsEntry.MenuInfo>> listHttpResult) {
                if (listHttpResult != null) {
                    // Only status 1 counts as success. For example, a result with status 0 and
                    // errinfo "x" calls onFailedInfo("x") and skips onSuccess.
                    if (listHttpResult.getStatus() == 1) {
                        callback.onSuccess(listHttpResult);
                    } else {
                        callback.onFailedInfo(listHttpResult.getErrinfo());
                    }
                } else {
                    // A null result has no errinfo to show, so a local string resource is read
                    // through the same context that was cast above.
                    callback.onFailedInfo(context.getResources().getString(R.string.request_failed));
                }
            }
        });
    }

    /**
     * Same cast requirement as getMenu; menuId and Status go to the endpoint unchanged.
     */
    public void setGoodsStatus(final Context context, String menuId, String Status, @NonNull final GoodsSrc.Callback<String> callback) {
        ((PelveZoBaseActivity)context).mchApp.httpApi.setGoodsStatus(menuId, Status, new BaseSubscriber<HttpResult<String>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e.getLocalizedMessage());
            }

            @Override
            public void onNext(HttpResult<String> stringHttpResult) {
                if (stringHttpResult != null) {
                    if (stringHttpResult.getStatus() == 1) {
                        callback.onSuccess(stringHttpResult);
                    } else {
                        callback.onFailedInfo(stringHttpResult.getErrinfo());
                    }
                } else {
                    callback.onFailedInfo(context.getResources().getString(R.string.request_failed));
                }
            }
        });
    }

    /**
     * Takes no request arguments; the context is still needed for the cast and for the
     * BaseSubscriber.
     */
    public void getMenuAttr(final Context context, @NonNull final GoodsSrc.Callback<GoodsInfo.MenuAttrMod> callback) {
        ((PelveZoBaseActivity)context).mchApp.httpApi.getMenuAttr(new BaseSubscriber<HttpResult<GoodsInfo.MenuAttrMod>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e.getLocalizedMessage());
            }

            @Override
            public void onNext(HttpResult<GoodsInfo.MenuAttrMod> menuAttrModHttpResult) {
                if (menuAttrModHttpResult != null) {
                    if (menuAttrModHttpResult.getStatus() == 1) {
                        callback.onSuccess(menuAttrModHttpResult);
                    } else {
                        callback.onFailedInfo(menuAttrModHttpResult.getErrinfo());
                    }
                } else {
                    callback.onFailedInfo(context.getResources().getString(R.string.request_failed));
                }
            }
        });
    }

    /**
     * productId selects the good on the server; the outcome follows the same status rule as the
     * other methods.
     */
    public void getGoodsInfo(final Context context, String productId, @NonNull final GoodsSrc.Callback<GoodsInfo.GoodsInfoCreateMod> callback) {
        ((PelveZoBaseActivity)context).mchApp.httpApi.getGoodsInfo(productId, new BaseSubscriber<HttpResult<GoodsInfo.GoodsInfoCreateMod>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e.getLocalizedMessage());
            }

            @Override
            public void onNext(HttpResult<GoodsInfo.GoodsInfoCreateMod> GoodsInfoHttpResult) {
                if (GoodsInfoHttpResult != null) {
                    if (GoodsInfoHttpResult.getStatus() == 1) {
                        callback.onSuccess(GoodsInfoHttpResult);
                    } else {
                        callback.onFailedInfo(GoodsInfoHttpResult.getErrinfo());
                    }
                } else {
                    callback.onFailedInfo(context.getResources().getString(R.string.request_failed));
                }
            }
        });
    }

    /**
     * Passes the nine form strings and the picture file to the endpoint in the order they are
     * declared, so callers must keep that argument order.
     */
    public void commitAddEditGoods(final Context context, String productid, String goodsSort, String goodsTags, String goodsClass, String goodsTaste, String goodsUnit, String goodsName, String goodsAmount, String goodsDefault, File itempic1, @NonNull final GoodsSrc.Callback<List<String>> callback) {
        ((PelveZoBaseActivity)context).mchApp.httpApi.commitAddEditGoods(productid, goodsSort, goodsTags, goodsClass, goodsTaste, goodsUnit, goodsName, goodsAmount, goodsDefault, itempic1, new BaseSubscriber<HttpResult<List<String>>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e.getLocalizedMessage());
            }

            @Override
            public void onNext(HttpResult<List<String>> listHttpResult) {
                if (listHttpResult != null) {
                    if (listHttpResult.getStatus() == 1) {
                        callback.onSuccess(listHttpResult);
                    } else {
                        callback.onFailedInfo(listHttpResult.getErrinfo());
                    }
                } else {
                    callback.onFailedInfo(context.getResources().getString(R.string.request_failed));
                }
            }
        });
    }
}
