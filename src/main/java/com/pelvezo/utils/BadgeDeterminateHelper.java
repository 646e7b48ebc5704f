package com.pelvezo.utils;

import android.content.Context;

import com.pelvezo.app.base.PelveZoApplication;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.ctrl.http.BaseSubscriber;
import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.TipsInfo;

public class BadgeDeterminateHelper {

  public static void determinate(final Context context) {
    PelveZoApplication app = null;
    if (context instanceof PelveZoApplication) {
      app = (PelveZoApplication) context.getApplicationContext();
    } else if (context instanceof PelveZoBaseActivity) {
      app = ((PelveZoBaseActivity) context).mchApp;
    }

    if (app != null) {
      app.httpApi.getForDealOrderCount(new BaseSubscriber<HttpResult<TipsInfo.UndealCount>>(context) {
        @Override
        public void onNext(HttpResult<TipsInfo.UndealCount> httpResult) {
          if (null != httpResult
              && httpResult.getStatus() == 1) {
            setBadgeCount(context, httpResult.getData().undealcount);
          }
        }

        @Override
        public void onError(Throwable e) {
          super.onError(e);
        }
      });
    }
  }

  public static void setBadgeCount(Context context, int count) {
    BadgeHelper.setBadgeCommon(context, count);
  }
}
