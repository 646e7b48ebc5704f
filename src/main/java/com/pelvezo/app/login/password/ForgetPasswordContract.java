/*
 * Pairs the password-reset screen with its presenter. The presenter submits a phone number and
 * code for a reset and fetches verification codes; the view shows success and failure, progress,
 * and the styling of the code view that the presenter sends it.
 */
package com.pelvezo.app.login.password;

import android.graphics.drawable.BitmapDrawable;

import com.pelvezo.app.base.BasePresenter;
import com.pelvezo.app.base.BaseView;

public interface ForgetPasswordContract {

    interface FrogetPasswordView extends BaseView<FrogetPasswordPresenter> {

        void showProgress();
        void hideProgress();
        void doSuccess();
        void doFail(String msg);
        void setmIdentifyTVStyle(int backgroundColorRes, int textRes, int textColorRes,
                                 boolean isEnable, BitmapDrawable background);
    }

    interface FrogetPasswordPresenter extends BasePresenter {

        /**
         * 重置密码
         */
        void validateCredentials(String phoneString, String messageString);

        /**
         * 获取验证码
         */
        void getIndentifyCode();

        void onDestroy();
    }
}
