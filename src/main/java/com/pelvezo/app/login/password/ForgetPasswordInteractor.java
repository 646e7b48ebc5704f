/*
 * Backend side of the reset flow: resendPassword submits the phone number and code, and
 * requestIndentifyCode fetches a new code, both reporting through one listener. Besides success
 * and failure, the listener lets the interactor restyle the code view, setting its text, colours,
 * background and whether it is enabled.
 */
package com.pelvezo.app.login.password;

import android.graphics.drawable.BitmapDrawable;

import com.pelvezo.app.base.PelveZoBaseActivity;

public interface ForgetPasswordInteractor {
    void resendPassword(PelveZoBaseActivity context, String phoneString,
                               String messageString, ForgetPasswordInteractor.OnFrogetPasswordFinishedListener listener);

    void requestIndentifyCode(PelveZoBaseActivity context, ForgetPasswordInteractor.OnFrogetPasswordFinishedListener listener);

    /**
     * callback
     */
    interface OnFrogetPasswordFinishedListener {
        void onSuccess();
        void onFail(String message);
        void setmIdentifyTVStyle(int backgroundColorRes, int textRes, int textColorRes,
                                 boolean isEnable, BitmapDrawable background);
    }
}
