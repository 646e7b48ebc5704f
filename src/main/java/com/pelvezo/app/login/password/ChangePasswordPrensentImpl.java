/*
 * Connects the change-password view to a ChangePassword interactor. Requests from the view go to
 * the interactor with this object as listener, and results are forwarded to the view only while it
 * is still attached.
 */
package com.pelvezo.app.login.password;

import android.support.annotation.NonNull;

import com.pelvezo.model.pages.ChangePassword;

public class ChangePasswordPrensentImpl implements ChangePasswordContract.ChangePasswordPresenter,
        ChangePasswordInteractor.OnChangePasswordFinishedListener {

    private ChangePasswordContract.ChangePasswordView changePasswordView;
    private ChangePasswordInteractor changePasswordInteractor;

    public ChangePasswordPrensentImpl(@NonNull ChangePasswordContract.ChangePasswordView view) {
        changePasswordView = view;
        changePasswordInteractor = new ChangePassword();
    }

    @Override
    public void start() {

    }

    @Override
    public void validateCredentials(String oldPassword, String newPassword) {
        if(changePasswordInteractor != null) {
            // The view must be a ChangePasswordActivity, since it is cast here to serve as the
            // interactor's context.
            changePasswordInteractor.changePassword((ChangePasswordActivity)changePasswordView, oldPassword, newPassword, this);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the view turns any later interactor callback into a no-op instead of touching a
        // destroyed activity.
        if(changePasswordView != null) changePasswordView = null;
    }

    @Override
    public void onSuccess() {
        if(changePasswordView != null) changePasswordView.onSuccess();
    }

    @Override
    public void onFail(String message) {
        if(changePasswordView != null) changePasswordView.onFail(message);
    }
}
