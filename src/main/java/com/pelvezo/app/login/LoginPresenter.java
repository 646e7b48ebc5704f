/*
 * Connects LoginActivity to the Login interactor. It forwards requests downward and relays
 * interactor callbacks back up to the view. Each request casts the stored view to LoginActivity,
 * so the view must be that class. Most callbacks check for a null view, which onDestroy sets, so
 * results that arrive after teardown are dropped.
 */
package com.pelvezo.app.login;

import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;

import com.pelvezo.R;
import com.pelvezo.model.pages.Login;

public class LoginPresenter implements LoginContract.Presenter, LoginInteractor.OnLoginFinishedListener {
    LoginContract.View mLoginView;
    LoginInteractor loginInteractor;

    public LoginPresenter(@NonNull LoginContract.View LoginView) {
        mLoginView = LoginView;
        // The interactor is always the Login model; no other implementation can be passed in.
        loginInteractor = new Login();
    }


    public void validateCredentials(String username, String password, String vcode) {
        loginInteractor.login((LoginActivity) mLoginView, username, password, vcode, this);
    }

    @Override
    public void getIndentifyCode() {
        // Styles the identify control with grey colours and enabled set to false, then asks the
        // interactor for a code. Neither step checks whether the view is null.
        mLoginView.setmIdentifyTVStyle(R.color.grey_ececec, R.string.tmp_string, R.color.grey_999999, false, null);
        loginInteractor.requestIdentify((LoginActivity) mLoginView, this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        // After this, the guarded callbacks below do nothing, but requests made later would hand a
        // null view to the interactor.
        mLoginView = null;
    }

    @Override
    public void addJGID(String jgid) {
        loginInteractor.addJGID((LoginActivity) mLoginView, jgid, this);
    }

    @Override
    public void onLoginSuccess() {
        if (mLoginView != null) {
            mLoginView.doLoginSuccess();
        }
    }


    @Override
    public void onFail(String msg) {
        if (mLoginView != null) {
            mLoginView.doFail(msg);
        }
    }

    @Override
    public void getIndentify() {
        mLoginView.setmIdentifyTVStyle(R.color.grey_ececec, R.string.tmp_string, R.color.grey_999999, false, null);
        loginInteractor.requestIdentify((LoginActivity) mLoginView, this);
    }

    @Override
    public void setmIdentifyTVStyle(int bg, int text, int color, boolean enabled, BitmapDrawable rightDrawable) {
        if (mLoginView != null) {
            mLoginView.setmIdentifyTVStyle(bg, text, color, enabled, rightDrawable);
        }
    }

    @Override
    public void addJGIDOK(String jgid) {
        if (mLoginView != null) {
            mLoginView.addJGIDOK(jgid);
        }
    }

    /**
     * Bridges the listener's addJGIDFailde spelling to the view's addJGIDFailed.
     */
    @Override
    public void addJGIDFailde(String msg) {
        if (mLoginView != null) {
            mLoginView.addJGIDFailed(msg);
        }
    }
}
