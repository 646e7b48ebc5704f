/*
 * Pairs the change-password screen with its presenter: the presenter takes the old and new
 * passwords and answers through onSuccess or onFail(message), and onDestroy detaches it from the
 * view.
 */
package com.pelvezo.app.login.password;

import com.pelvezo.app.base.BasePresenter;
import com.pelvezo.app.base.BaseView;

public interface ChangePasswordContract {
    interface ChangePasswordView extends BaseView<ChangePasswordPresenter> {
        void onSuccess();
        void onFail(String message);
    }

    interface ChangePasswordPresenter extends BasePresenter {
        void validateCredentials(String oldPassword, String newPassword);
        void onDestroy();
    }
}
