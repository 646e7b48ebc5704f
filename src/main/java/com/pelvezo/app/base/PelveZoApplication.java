/*
 * Builds the process-wide state once at startup. Three models are created and then filled from
 * stored preferences, and device info, the HTTP entry point and the local database are
 * constructed. The image loader and push SDK are initialized last. Activities reach all of these
 * through the public fields by casting getApplication(), and Application.onCreate runs before any
 * activity is created.
 */
package com.pelvezo.app.base;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvezo.ctrl.data.PreferencesManager;
import com.pelvezo.ctrl.db.LocalDB;
import com.pelvezo.ctrl.http.HttpApi;
import com.pelvezo.model.XmlPersonInfo;
import com.pelvezo.model.XmlSystem;
import com.pelvezo.model.XmlUserInfo;
import com.pelvezo.utils.ImageLoaderUtil;
import com.pelvezo.utils.PhoneInfo;

/**
 * 全局对象：保存的用户信息、系统信息、个人信息，以及网络和本地数据库的入口。
 */
public class PelveZoApplication extends Application {

    public XmlUserInfo userInfo;
    public XmlSystem system;
    public XmlPersonInfo personInfo;
    public PhoneInfo phoneInfo;
    public HttpApi httpApi;
    public LocalDB localDB;

    @Override
    public void onCreate() {
        super.onCreate();
        userInfo = new XmlUserInfo();
        PreferencesManager.getEx(this, userInfo);
        system = new XmlSystem();
        PreferencesManager.getEx(this, system);
        personInfo = new XmlPersonInfo();
        PreferencesManager.getEx(this, personInfo);
        phoneInfo = new PhoneInfo(this, null);
        httpApi = new HttpApi(this);
        localDB = new LocalDB(this);
        ImageLoader.getInstance().init(ImageLoaderUtil.getConfig(this));
        JPushInterface.init(this);
    }
}
