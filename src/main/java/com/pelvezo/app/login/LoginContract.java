/*
 * Declares the two sides of the login screen: what the presenter can ask the view to show, and
 * what the view can ask the presenter to do, namely login, code request, push-id registration and
 * teardown.
 */
package com.pelvezo.app.login;

import android.graphics.drawable.BitmapDrawable;

import com.pelvezo.app.base.BasePresenter;
import com.pelvezo.app.base.BaseView;

public interface LoginContract {

    interface View extends BaseView<Presenter> {
        void doLoginSuccess();

        void doFail(String msg);

        void setmIdentifyTVStyle(int bg, int text, int color, boolean enabled, BitmapDrawable rightDrawable);

        void addJGIDOK(String jgid);

        void addJGIDFailed(String msg);

    }

    interface Presenter extends BasePresenter {
        void validateCredentials(String username, String password, String vcode);

        void getIndentifyCode();

        void addJGID(String jgid);

        void onDestroy();
    }
}
