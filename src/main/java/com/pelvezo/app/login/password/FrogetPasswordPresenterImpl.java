/*
 * Relays between the password-reset view and a ForgetPassword interactor. Reset and code requests
 * from the view go to the interactor with this presenter as listener. Success, failure and
 * code-view styling come back and are forwarded to the view, the first two renamed doSuccess and
 * doFail. After onDestroy the view reference is null, and those callbacks are dropped.
 */
package com.pelvezo.app.login.password;

import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;

import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.model.pages.ForgetPassword;

public class FrogetPasswordPresenterImpl implements ForgetPasswordContract.FrogetPasswordPresenter, ForgetPasswordInteractor.OnFrogetPasswordFinishedListener {

    ForgetPasswordContract.FrogetPasswordView frogetPasswordView;
    ForgetPasswordInteractor forgetPasswordInteractor;

    public FrogetPasswordPresenterImpl(@NonNull ForgetPasswordContract.FrogetPasswordView view) {
        frogetPasswordView = view;
        forgetPasswordInteractor = new ForgetPassword();
    }


    @Override
    public void start() {

    }

    @Override
    public void validateCredentials(String phoneString, String messageString) {
        // The view must be a PelveZoBaseActivity, since it is cast here to act as the interactor's
        // context; getIndentifyCode relies on the same cast.
        forgetPasswordInteractor.resendPassword((PelveZoBaseActivity) frogetPasswordView, phoneString, messageString, this);
    }

    @Override
    public void getIndentifyCode() {
        forgetPasswordInteractor.requestIndentifyCode((PelveZoBaseActivity) frogetPasswordView, this);
    }

    @Override
    public void onSuccess() {
        if (frogetPasswordView != null) frogetPasswordView.doSuccess();
    }

    @Override
    public void onFail(String message) {
        if (frogetPasswordView != null) frogetPasswordView.doFail(message);
    }

    @Override
    public void setmIdentifyTVStyle(int backgroundColorRes, int textRes, int textColorRes, boolean isEnable, BitmapDrawable background) {
        // Passes all five style arguments through unchanged, including the -1 values that the
        // activity treats as leave-unchanged or clear.
        if (frogetPasswordView != null)
            frogetPasswordView.setmIdentifyTVStyle(backgroundColorRes, textRes, textColorRes, isEnable, background);
    }

    @Override
    public void onDestroy() {
        if (frogetPasswordView != null) {
            frogetPasswordView = null;
        }
    }
}
