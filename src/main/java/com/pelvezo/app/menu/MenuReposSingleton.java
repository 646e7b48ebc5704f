/*
 * Fetches the goods menu through the app's HTTP API and turns the reply into callback calls, with
 * one eagerly created instance serving every caller. onNext treats status 1 as success, and any
 * other status, or a null reply, as a failure with a message. A stream error reaches the
 * callback's onError after the subscriber's own handling.
 */
package com.pelvezo.app.menu;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.ctrl.http.BaseSubscriber;
import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.GoodsInfo;

public class MenuReposSingleton{
    private MenuReposSingleton() {
        // no init
    }

    private static final MenuReposSingleton ourInstance = new MenuReposSingleton();

    public static MenuReposSingleton getInstance() {
        return ourInstance;
    }


    public void getgoods(final Context context,@NonNull final MenuSrc.Callback<GoodsInfo> callback) {
        ((PelveZoBaseActivity)context).mchApp.httpApi.getGoods(new BaseSubscriber<HttpResult<GoodsInfo>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e.getLocalizedMessage());
            }
            @Override
            public void onNext(HttpResult<GoodsInfo> data) {
                if (data!=null){
                    if (data.getStatus()==1){
                        callback.onSuccess(data);
                    }else{
                        callback.onFailedInfo(data.getErrinfo());
                    }
                }else{
                    callback.onFailedInfo(context.getResources().getString(R.string.request_failed));
                }
            }
        });
    }
}
