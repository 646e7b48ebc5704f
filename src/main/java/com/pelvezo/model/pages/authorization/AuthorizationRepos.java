/*
 * Wraps four meeting authorization requests made through the app's HTTP API and turns
 * comma-separated authorization ids into readable labels. Each request hands the API a
 * BaseSubscriber whose onNext sorts the reply into the caller's callback: result 0 goes to
 * onSuccess, any other code to onFailedInfo with the server's errinfo, and a null reply to
 * onFailedInfo with a fixed string resource. Transport errors reach onError after the subscriber's
 * own handling.
 */
package com.pelvezo.model.pages.authorization;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.ctrl.http.BaseSubscriber;
import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.MeetingAuthorization;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton over the meeting authorization HTTP calls. Every method casts ctx to
 * PelveZoBaseActivity, so ctx must be that activity.
 */
public class AuthorizationRepos {
    /**
     * Created eagerly at class load; the private constructor leaves getInstance as the only
     * access.
     */
    private static final AuthorizationRepos ourInstance = new AuthorizationRepos();
    private final int[] CHECK_AUTH = { };
    /**
     * convertToAuthDesc maps id n to index n-1, so valid ids run 1 to 8.
     */
    private final String[] CHECK_AUTH_DESC = { "会议编辑", "报名审核", "入场券", "标签管理", "日程管理", "会议公告", "群消息", "授权登陆" };

    public static AuthorizationRepos getInstance() {
        return ourInstance;
    }

    private AuthorizationRepos() {
    }

    public void getAuthorization(final Context ctx, String meetid, @NonNull final AuthorizationSrc.Callback<List<MeetingAuthorization>> callback) {
        ((PelveZoBaseActivity) ctx).mchApp.httpApi.getMeetAuthorization(meetid, new BaseSubscriber<HttpResult<List<MeetingAuthorization>>>(ctx) {

            @Override
            public void onError(Throwable e) {
                // The subscriber's own error handling runs before the caller hears; the message
                // passed on can be null.
                super.onError(e);
                callback.onError(e.getLocalizedMessage());
            }

            @Override
            public void onNext(HttpResult<List<MeetingAuthorization>> httpResult) {
                if (httpResult != null) {
                    if(httpResult.getResult() == 0) {
                        callback.onSuccess(httpResult);
                    }else{
                        callback.onFailedInfo(httpResult.getErrinfo() );
                    }
                }else{
                    // A null reply still reaches the caller, via a fixed string resource instead
                    // of a server message.
                    callback.onFailedInfo(ctx.getResources().getString(R.string.tmp_string));
                }
            }

        });
    }
    /**
     * Reply handling here and in the add and update methods matches getAuthorization, but
     * onSuccess gets a bare HttpResult with no typed payload.
     */
    public void delAuthorization(final Context ctx, String meetid, String userid, @NonNull final AuthorizationSrc.Callback<HttpResult> callback) {
        ((PelveZoBaseActivity) ctx).mchApp.httpApi.delMeetAuthorization(meetid, userid, new BaseSubscriber<HttpResult>(ctx) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e.getLocalizedMessage());
            }

            @Override
            public void onNext(HttpResult httpResult) {
                if (httpResult != null) {
                    if(httpResult.getResult() == 0) {
                        callback.onSuccess(httpResult);
                    }else{
                        callback.onFailedInfo(httpResult.getErrinfo());
                    }
                }else{
                    callback.onFailedInfo(ctx.getResources().getString(R.string.tmp_string));
                }
            }

        });
    }

    public void addAuthorization(final Context ctx, MeetingAuthorization auth, @NonNull final AuthorizationSrc.Callback<HttpResult> callback) {
        ((PelveZoBaseActivity) ctx).mchApp.httpApi.addMeetAuthorization(auth, new BaseSubscriber<HttpResult>(ctx) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e.getLocalizedMessage());
            }

            @Override
            public void onNext(HttpResult httpResult) {
                if (httpResult != null) {
                    if(httpResult.getResult() == 0) {
                        callback.onSuccess(httpResult);
                    }else{
                        callback.onFailedInfo( httpResult.getErrinfo() );
                    }
                }else{
                    callback.onFailedInfo(ctx.getResources().getString(R.string.tmp_string));
                }
            }

        });
    }
    public void updAuthorization(final Context ctx, MeetingAuthorization auth, @NonNull final AuthorizationSrc.Callback<HttpResult> callback) {
        ((PelveZoBaseActivity) ctx).mchApp.httpApi.updMeetAuthorization(auth, new BaseSubscriber<HttpResult>(ctx) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e.getLocalizedMessage());
            }

            @Override
            public void onNext(HttpResult httpResult) {
                if (httpResult != null) {
                    if(httpResult.getResult() == 0) {
                        callback.onSuccess(httpResult);
                    }else{
                        callback.onFailedInfo(httpResult.getErrinfo());
                    }
                }else{
                    callback.onFailedInfo(ctx.getResources().getString(R.string.tmp_string));
                }
            }

        });
    }

    /**
     * Returns the field itself, not a copy, so writes by one caller are seen by every later
     * caller.
     */
    public int[] getCheckAuth() {
        return CHECK_AUTH;
    }

    public String[] getCheckAuthDesc() {
        return CHECK_AUTH_DESC;
    }

    /**
     * Example: "1,3" yields the first and third labels joined by ", ". A null argument throws from
     * split, which sits outside the try.
     */
    public String convertToAuthDesc(String checkAuth) {
        String[] arr = checkAuth.split(",");
        List<String> list = new ArrayList<>();
        for (int i=0; i<arr.length; ++i) {
            try {
                // Tokens are not trimmed, so " 2" fails to parse; a bad number or an id outside 1
                // to 8 throws, is printed and skipped, so "1,x,9" gives only the first label.
                Integer id = Integer.valueOf(arr[i]);
                list.add(CHECK_AUTH_DESC[id - 1]);
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // An empty input splits into one empty token that fails to parse, so the result is an
        // empty string.
        return TextUtils.join(", ",list);
    }
}
