/*
 * Sends a merchant application through the app's HTTP API and sorts each reply into one of the
 * callback's outcomes. A reply with status 1 counts as success; any other status passes on the
 * server's error text, a null reply passes on the app's generic request-failed string, and a
 * thrown error passes on its localized message. The single shared instance holds no fields, so
 * every caller can use it.
 */
package com.pelvezo.app.register;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.ctrl.http.BaseSubscriber;
import com.pelvezo.ctrl.http.HttpResult;

import java.util.List;

public class RegisterSingleton {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final RegisterSingleton ourInstance = new RegisterSingleton();

    public static RegisterSingleton getInstance() {
        return ourInstance;
    }

    private RegisterSingleton() {
    }

    /**
     * context must be a PelveZoBaseActivity, because the cast throws ClassCastException
     * otherwise. It is also used to build the subscriber and to read the fallback message.
     */
    public void shopApply(final Context context, String city, String contract, String phone, @NonNull final RegisterSrc.Callback<List<String>> callback) {
        ((PelveZoBaseActivity) context).mchApp.httpApi.shopApply(city, contract, phone,
                new BaseSubscriber<HttpResult<List<String>>>(context) {

                    @Override
                    public void onNext(HttpResult<List<String>> httpResult) {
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
                        // The base subscriber's own error handling runs before the callback hears
                        // of the failure.
                        super.onError(t);
                        callback.onError(t.getLocalizedMessage());
                    }
                });
    }
}
