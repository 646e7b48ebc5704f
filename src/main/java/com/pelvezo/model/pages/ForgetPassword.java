/*
 * Runs the two network steps of password recovery. resendPassword submits the phone number and
 * verification code, then reports success or the server error to the listener.
 * requestIndentifyCode fetches a captcha image as Base64 text and decodes it into a BitmapDrawable
 * for listener.setmIdentifyTVStyle. If either call gets a null response, the listener receives
 * onFail with a fixed communication-failure message.
 */
package com.pelvezo.model.pages;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.login.password.ForgetPasswordInteractor;
import com.pelvezo.ctrl.http.BaseSubscriber;
import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.http.IdentifyInfo;

import java.io.ByteArrayInputStream;

public class ForgetPassword implements ForgetPasswordInteractor {
    @Override
    public void resendPassword(PelveZoBaseActivity activity, String phone, String checkcode, final OnFrogetPasswordFinishedListener listener) {
        // Unlike the captcha request below, this subscriber uses the one-argument BaseSubscriber
        // constructor, so that constructor's defaults apply.
        activity.mchApp.httpApi.resendPassword(phone, checkcode, new BaseSubscriber<HttpResult>(activity) {
            @Override
            public void onNext(HttpResult httpResult) {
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

    @Override
    public void requestIndentifyCode(PelveZoBaseActivity activity, final OnFrogetPasswordFinishedListener listener) {
        activity.mchApp.httpApi.requestIdentify("3", new BaseSubscriber<HttpResult<IdentifyInfo>>(activity, false, false) {
            @Override
            public void onNext(HttpResult<IdentifyInfo> httpResult) {
                super.onNext(httpResult);
                if (httpResult != null) {
                    if (httpResult.getResult() == 0) {
                        // Base64.DEFAULT decodes the standard alphabet and tolerates line breaks.
                        // Malformed text makes decode throw IllegalArgumentException.
                        byte[] bytes = Base64.decode(httpResult.getData().vcodepic, Base64.DEFAULT);
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
                        // decodeStream returns null when the bytes are not a decodable image,
                        // which leaves the drawable without a bitmap.
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(BitmapFactory.decodeStream(byteArrayInputStream));

                        listener.setmIdentifyTVStyle(-1, -1, R.color.blue_01a9f0, true, bitmapDrawable);
                    } else {
                        // On a non-zero result the drawable argument is null, and concrete grey
                        // and placeholder resources take the two slots that the success branch
                        // fills with -1. Both branches pass the same blue colour and true.
                        listener.setmIdentifyTVStyle(R.color.grey_ececec, R.string.tmp_string, R.color.blue_01a9f0, true, null);
                    }
                } else {
                    listener.onFail("通讯失败");
                }
            }
        });
    }

}
