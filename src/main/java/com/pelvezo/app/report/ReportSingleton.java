/*
 * Requests the merchant's financial report through the app's HTTP API and maps each reply onto one
 * callback outcome. Status 1 is success and carries the whole reply on; another status forwards
 * the server's error text, a null reply forwards the generic request-failed string, and a thrown
 * error forwards its localized message. The eager single instance keeps no fields, so sharing it
 * across callers carries no state.
 */
package com.pelvezo.app.report;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.ctrl.http.BaseSubscriber;
import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.ReportInfo;

/**
 * Package-private, so only code in the report package can reach the shared instance.
 */
class ReportSingleton {
    private static final ReportSingleton ourInstance = new ReportSingleton();

    static ReportSingleton getInstance() {
        return ourInstance;
    }

    private ReportSingleton() {
    }

    /**
     * context must be a PelveZoBaseActivity, because the cast throws ClassCastException
     * otherwise. It is also used to build the subscriber and to read the fallback message.
     */
    public void getMyFinancial(final Context context, @NonNull final ReportSrc.Callback<ReportInfo> callback) {
        ((PelveZoBaseActivity) context).mchApp.httpApi.getMyFinancial(
                new BaseSubscriber<HttpResult<ReportInfo>>(context) {

                    @Override
                    public void onNext(HttpResult<ReportInfo> httpResult) {
                        if (httpResult != null) {
                            if (httpResult.getStatus().intValue() == 1) {
                                callback.onSuccess(httpResult);
                            } else {
                                callback.onFailedInfo(httpResult.getErrinfo());
                            }
                        } else {
                            callback.onFailedInfo(context.getResources().getString(R.string.request_failed));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base subscriber's handling runs first, then the callback.
                        super.onError(t);
                        callback.onError(t.getLocalizedMessage());
                    }
                });
    }
}
