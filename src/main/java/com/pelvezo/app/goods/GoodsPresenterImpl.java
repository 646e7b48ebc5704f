/*
 * Presenter for the goods list screen. It asks the shared repository for a menu list or a status
 * change and forwards each outcome to IGoods.View. Server rejections and transport errors both end
 * in the same Failed method on the view, and the constructor registers this presenter with that
 * view.
 */
package com.pelvezo.app.goods;

import android.content.Context;

import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.GoodsEntry;

import java.util.List;

public class GoodsPresenterImpl implements IGoods.Presenter {
  private GoodsReposSingleton mGoodsReposSingleton;
  private IGoods.View mView;

  public GoodsPresenterImpl(GoodsReposSingleton goodsReposSingleton, IGoods.View mView) {
    this.mGoodsReposSingleton = goodsReposSingleton;
    this.mView = mView;
    // Registering here attaches every instance to its view as soon as it exists.
    this.mView.setPresenter(this);
  }

  @Override
  public void getMenu(Context context, String MenuType) {
    // The repository casts context to PelveZoBaseActivity.
    mGoodsReposSingleton.getMenu(context, MenuType, new GoodsSrc.Callback<List<GoodsEntry.MenuInfo>>() {
      @Override
      public void onSuccess(HttpResult<List<GoodsEntry.MenuInfo>> info) {
        mView.getMenuOK(info.getData());
      }

      @Override
      public void onFailedInfo(String errInfo) {
        mView.getMenuFailed(errInfo);
      }

      @Override
      public void onFailed(HttpResult<List<GoodsEntry.MenuInfo>> info) {

      }

      @Override
      public void onError(String errInfo) {
        mView.getMenuFailed(errInfo);
      }
    });
  }

  @Override
  public void setGoodsStatus(Context context, String menuId, String status) {

    // menuId and status go to the repository unchanged; on success the view gets the response's
    // data string.
    mGoodsReposSingleton.setGoodsStatus(context, menuId, status, new GoodsSrc.Callback<String>() {
      @Override
      public void onSuccess(HttpResult<String> info) {
        mView.setGoodsStatusOK(info.getData());
      }

      @Override
      public void onFailedInfo(String errInfo) {
        mView.setGoodsStatusFailed(errInfo);
      }

      @Override
      public void onFailed(HttpResult<String> info) {

      }

      @Override
      public void onError(String errInfo) {
        mView.setGoodsStatusFailed(errInfo);
      }
    });
  }

  @Override
  public void start() {
  }
}
