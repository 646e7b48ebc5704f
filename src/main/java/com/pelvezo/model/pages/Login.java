/*
 * Implements the login interactor by making three network calls through the host activity's
 * application-wide httpApi and reporting each outcome to an OnLoginFinishedListener. login copies
 * the returned account fields into the shared mchApp.userInfo and saves them with
 * PreferencesManager before signalling success. A non-success login either calls getIndentify,
 * when the error code is "200", or passes the server's errinfo to onFail. requestIdentify turns a
 * Base64 image from the response into a drawable for the listener, and addJGID reports the
 * server's message or a fixed failure text.
 */
package com.pelvezo.model.pages;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.Toast;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.login.LoginInteractor;
import com.pelvezo.ctrl.data.PreferencesManager;
import com.pelvezo.ctrl.http.BaseSubscriber;
import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.http.IdentifyInfo;
import com.pelvezo.model.http.LoginInfo;

import java.io.ByteArrayInputStream;
import java.util.List;

public class Login implements LoginInteractor {


    @Override
    public void login(PelveZoBaseActivity mcHostBaseActivity, String name, String pwd, String verification, final OnLoginFinishedListener listener) {
        // The API takes the verification code before the password, so the argument order here
        // differs from this method's parameter order.
        mcHostBaseActivity.mchApp.httpApi.SQLogin(name, verification, pwd, new BaseSubscriber<HttpResult<LoginInfo>>(mcHostBaseActivity) {
            @Override
            public void onError(Throwable e) {
                // A transport error only shows a short toast and dismisses the host's progress
                // dialog; no listener callback runs on this path.
                Toast.makeText(mcHostBaseActivity, "Error", Toast.LENGTH_SHORT).show();
                mcHostBaseActivity.progress.dismiss();
            }

            @Override
            public void onNext(HttpResult<LoginInfo> result) {
                super.onNext(result);

                if (result != null) {
                    //请求成功
                    if (result.getStatus() == 1) {

                        // Eight fields of the shared userInfo are overwritten in place, so any
                        // later reader of mchApp.userInfo sees this session's token and ids.
                        LoginInfo info = result.getData();
                        mcHostBaseActivity.mchApp.userInfo.roleid = info.roleid;
                        mcHostBaseActivity.mchApp.userInfo.username = info.username;
                        mcHostBaseActivity.mchApp.userInfo.tokentime = info.tokentime;
                        mcHostBaseActivity.mchApp.userInfo.pid = info.pid;
                        mcHostBaseActivity.mchApp.userInfo.shopid = info.shopid;
                        mcHostBaseActivity.mchApp.userInfo.loginid = info.loginid;
                        mcHostBaseActivity.mchApp.userInfo.comid = info.comid;
                        mcHostBaseActivity.mchApp.userInfo.token = info.token;

                        // Saving happens before onLoginSuccess, so the stored copy is already
                        // current when the listener runs.
                        PreferencesManager.putEx(mcHostBaseActivity.mchApp, mcHostBaseActivity.mchApp.userInfo);

                        listener.onLoginSuccess();
                    } else {

                        // With a non-success status, error code "200" routes to getIndentify; any
                        // other code passes the server's errinfo text to onFail.
                        if(result.getErrcode().equals("200")) {
                            listener.getIndentify();
                        } else {
                            listener.onFail(result.getErrinfo());
                        }
                    }
                } else {
                    // A null result gets a fixed communication-failure message instead of server
                    // text.
                    listener.onFail("通讯失败");
                }
            }
        });
    }

    @Override
    public void requestIdentify(final PelveZoBaseActivity activity, final OnLoginFinishedListener listener) {

        activity.mchApp.httpApi.requestIdentify("2", new BaseSubscriber<HttpResult<IdentifyInfo>>(activity, false, false) {

            @Override
            public void onNext(HttpResult<IdentifyInfo> result) {
                super.onNext(result);

                if (result != null) {
                    //请求成功
                    if (result.getResult() == 0) {

                        // Base64.decode throws IllegalArgumentException on malformed input, and
                        // BitmapFactory.decodeStream returns null for bytes it cannot decode,
                        // leaving the drawable with no bitmap.
                        byte[] bytes = Base64.decode(result.getData().vcodepic, Base64.DEFAULT);
                        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
                        BitmapDrawable drawable = new BitmapDrawable(BitmapFactory.decodeStream(inputStream));
                        // On success the first two style arguments are -1 and the decoded image is
                        // passed; the failure branch passes a colour and a string resource with a
                        // null image.
                        listener.setmIdentifyTVStyle(-1, -1, R.color.blue_01a9f0, true, drawable);
                    } else {
                        listener.setmIdentifyTVStyle(R.color.grey_ececec, R.string.tmp_string, R.color.blue_01a9f0, true, null);
                    }
                } else {
                    listener.onFail("通讯失败");
                }
            }
        });
    }

    @Override
    public void addJGID(final PelveZoBaseActivity mcHostBaseActivity, String jgid, final OnLoginFinishedListener listener) {

        mcHostBaseActivity.mchApp.httpApi.addJGID(jgid, new BaseSubscriber<HttpResult<List<String>>>
                (mcHostBaseActivity, false, false) {

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mcHostBaseActivity, "Error", Toast.LENGTH_SHORT).show();
                mcHostBaseActivity.progress.dismiss();

                // Besides the toast and progress dismissal, this error path also reports a fixed
                // failure text to the listener.
                listener.addJGIDFailde("关联失败");
            }

            @Override
            public void onNext(HttpResult<List<String>> result) {
                super.onNext(result);

                // Any non-null result counts as success and its errinfo is forwarded, without
                // checking a status or result code.
                if (result != null) {
                    //请求成功
                    listener.addJGIDOK(result.getErrinfo());

                } else {
                    listener.addJGIDFailde("关联失败");
                }
            }
        });
    }

}
