/*
 * Eagerly created singleton that sends the table-info request through the activity's app HTTP API
 * and maps each response onto a ZXingSrc.Callback. Status 1 counts as success, any other status or
 * a null result counts as failed info with a message, and a thrown error goes to onError.
 */
package com.pelvezo.app.zxing;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.ctrl.http.BaseSubscriber;
import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.ZXTableInfo;

public class ZXingReposSingleton {

    private static final ZXingReposSingleton ourInstance = new ZXingReposSingleton();

    public static ZXingReposSingleton getInstance() {
        return ourInstance;
    }

    private ZXingReposSingleton() {
    }

    /**
     * The context is cast to PelveZoBaseActivity, so any other Context type throws
     * ClassCastException. Exactly one of onSuccess, onFailedInfo or onError is called per
     * response. onFailed is never called from here.
     */
    public void getTableInfo(Context context,String tableId, @NonNull final ZXingSrc.Callback<ZXTableInfo> callback) {
        ((PelveZoBaseActivity) context).mchApp.httpApi.getTableInfo( tableId,new BaseSubscriber<HttpResult<ZXTableInfo>>(context) {
            @Override
            public void onError(Throwable e) {
                // The base subscriber's own error handling runs first, then the callback gets the
                // throwable's localized message.
                super.onError(e);
                callback.onError(e.getLocalizedMessage());
            }

            @Override
            public void onNext(HttpResult<ZXTableInfo> t) {
                if (t != null) {
                    // Only status 1 is success; for example, status 0 sends getErrinfo() to
                    // onFailedInfo.
                    if (t.getStatus() == 1)
                    {
                        callback.onSuccess(t);
                    }else {
                        callback.onFailedInfo(t.getErrinfo());
                    }
                } else {
                    // A null result is reported with the localized request_failed string.
                    callback.onFailedInfo(context.getResources().getString(R.string.request_failed));
                }
            }
        });
    }
}
