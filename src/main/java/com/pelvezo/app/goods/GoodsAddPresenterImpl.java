/*
 * Presenter for the add/edit goods screen. It forwards each request from the view to the shared
 * goods repository and turns the repository's callback results into calls on the AddView.
 * Attribute loading, single-good loading and the add/edit commit all follow the same route. Server
 * rejections (onFailedInfo) and transport errors (onError) both end in the matching Failed method
 * on the view.
 */
package com.pelvezo.app.goods;

import android.content.Context;

import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.GoodsInfo;

import java.io.File;
import java.util.List;

public class GoodsAddPresenterImpl implements IGoods.AddPresenter {
  private GoodsReposSingleton mGoodsReposSingleton;
  private IGoods.AddView mView;

  /**
   * Wiring runs both ways: the view gets this presenter through setPresenter here, and results
   * later flow back to this same view instance, so the view can call the presenter only after
   * construction.
   */
  public GoodsAddPresenterImpl(GoodsReposSingleton goodsReposSingleton, IGoods.AddView mView) {
    this.mGoodsReposSingleton = goodsReposSingleton;
    this.mView = mView;
    this.mView.setPresenter(this);
  }

  @Override
  public void getGoodsAttr(Context context) {
    // The repository casts context to PelveZoBaseActivity, so callers must pass that activity.
    mGoodsReposSingleton.getMenuAttr(context, new GoodsSrc.Callback<GoodsInfo.MenuAttrMod>() {
      @Override
      public void onSuccess(HttpResult<GoodsInfo.MenuAttrMod> info) {
        mView.getGoodsAttrOK(info.getData());
      }

      @Override
      public void onFailedInfo(String errInfo) {
        mView.getGoodsAttrFailed(errInfo);
      }

      @Override
      public void onFailed(HttpResult<GoodsInfo.MenuAttrMod> info) {

      }

      @Override
      public void onError(String errInfo) {
        mView.getGoodsAttrFailed(errInfo);
      }
    });
  }

  @Override
  public void getGoodsInfo(Context context, String goodsId) {
    mGoodsReposSingleton.getGoodsInfo(context, goodsId, new GoodsSrc.Callback<GoodsInfo.GoodsInfoCreateMod>() {
      @Override
      public void onSuccess(HttpResult<GoodsInfo.GoodsInfoCreateMod> info) {
        // The response's data, the good's create/edit model, goes to the view as it is; the
        // presenter does no checking or conversion of its own.
        mView.getGoodsInfoOK(info.getData());
      }

      @Override
      public void onFailedInfo(String errInfo) {
        mView.getGoodsInfoFailed(errInfo);
      }

      @Override
      public void onFailed(HttpResult<GoodsInfo.GoodsInfoCreateMod> info) {

      }

      @Override
      public void onError(String errInfo) {
        mView.getGoodsInfoFailed(errInfo);
      }
    });
  }

  @Override
  public void commitAddEditGoods(Context context, String productid, String goodsSort, String goodsTags, String goodsClass, String goodsTaste, String goodsUnit, String goodsName, String goodsAmount, String goodsDefault, File itemPic1) {
    // All form fields and the picture file go to the repository in the same order they arrive. On
    // success the view receives the response's errinfo text rather than its List<String> data.
    mGoodsReposSingleton.commitAddEditGoods(context, productid, goodsSort, goodsTags, goodsClass, goodsTaste, goodsUnit, goodsName, goodsAmount, goodsDefault, itemPic1, new GoodsSrc.Callback<List<String>>() {
      @Override
      public void onSuccess(HttpResult<List<String>> info) {
        mView.commitAddEditGoodsOK(info.getErrinfo());
      }

      @Override
      public void onFailedInfo(String errInfo) {
        mView.commitAddEditGoodsFailed(errInfo);
      }

      @Override
      public void onFailed(HttpResult<List<String>> info) {

      }

      @Override
      public void onError(String errInfo) {
        mView.commitAddEditGoodsFailed(errInfo);
      }
    });
  }

  @Override
  public void start() {
  }
}
