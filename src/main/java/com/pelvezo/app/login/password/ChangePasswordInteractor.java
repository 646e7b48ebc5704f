/*
 * Carries out the password change for a given activity and reports the outcome through the
 * listener's onSuccess or onFail, a listener that the presenter implements.
 */
package com.pelvezo.app.login.password;

import com.pelvezo.app.base.PelveZoBaseActivity;

public interface ChangePasswordInteractor {
    void changePassword(PelveZoBaseActivity context, String oldPassword, String newPassword,
            ChangePasswordInteractor.OnChangePasswordFinishedListener listener);

    /**
     * callback
     */
    interface OnChangePasswordFinishedListener{
        void onSuccess();
        void onFail(String message);
    }
}
