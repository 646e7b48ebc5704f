/*
 * Sends the old and new password through the application's HTTP API and reports the outcome to the
 * listener. Result code 0 calls onSuccess, any other code calls onFail with the server's error
 * text, and a null result calls onFail with a fixed communication-failure message.
 */
package com.pelvezo.model.pages;

import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.login.password.ChangePasswordInteractor;
import com.pelvezo.ctrl.http.BaseSubscriber;
import com.pelvezo.ctrl.http.HttpResult;

public class ChangePassword implements ChangePasswordInteractor {
    @Override
    public void changePassword(PelveZoBaseActivity activity, String oldpwd, String newpwd,
                               final OnChangePasswordFinishedListener listener) {
        activity.mchApp.httpApi.changePassword(oldpwd, newpwd, new BaseSubscriber<HttpResult>(activity, false, false) {
            @Override
            public void onNext(HttpResult httpResult) {
                // super.onNext runs first, so the base subscriber's own handling comes before the
                // listener callback.
                super.onNext(httpResult);
                if (httpResult != null) {
                    if (httpResult.getResult() == 0) {
                        listener.onSuccess();
                    } else {
                        listener.onFail(httpResult.getErrinfo());
                    }
                } else {
                    listener.onFail("通讯失败");
                }
            }
        });
    }
}
