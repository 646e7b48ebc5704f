/*
 * Defines the model side of login. Each request receives the calling activity as context plus a
 * listener, and reports its outcome through OnLoginFinishedListener, including the push-id result
 * and the code-button styling.
 */
package com.pelvezo.app.login;

import android.graphics.drawable.BitmapDrawable;

import com.pelvezo.app.base.PelveZoBaseActivity;

public interface LoginInteractor {

    interface OnLoginFinishedListener {
        void onLoginSuccess();

        void onFail(String msg);

        void getIndentify();

        void setmIdentifyTVStyle(int bg, int text, int color, boolean enabled, BitmapDrawable rightDrawable);

        void addJGIDOK(String jgid);

        void addJGIDFailde(String msg);
    }

    /**
     * The context is cast from the view, so the view must be a PelveZoBaseActivity.
     */
    void login(PelveZoBaseActivity context, String loginName, String password, String vcode, OnLoginFinishedListener listener);

    void requestIdentify(PelveZoBaseActivity context, OnLoginFinishedListener listener);

    void addJGID(PelveZoBaseActivity context, String jgid, OnLoginFinishedListener listener);

}
