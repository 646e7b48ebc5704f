/*
 * Contracts between the goods screens and their presenters: View and Presenter cover the goods
 * list, while AddView and AddPresenter cover adding or editing one good. Presenter methods take a
 * Context on each call because the repository casts it to PelveZoBaseActivity. Each request method
 * has an OK and Failed pair on its view.
 */
package com.pelvezo.app.goods;

import android.content.Context;

import com.pelvezo.app.base.BasePresenter;
import com.pelvezo.app.base.BaseView;
import com.pelvezo.model.pages.GoodsEntry;
import com.pelvezo.model.pages.GoodsInfo;

import java.io.File;
import java.util.List;

public interface IGoods {

  interface View extends BaseView<Presenter> {
    void getMenuOK(List<GoodsEntry.MenuInfo> menuList);

    void getMenuFailed(String errInfo);

    void setGoodsStatusOK(String result);

    void setGoodsStatusFailed(String errInfo);
  }

  interface Presenter extends BasePresenter {
    void getMenu(Context context, String menuType);

    void setGoodsStatus(Context context, String goodsId, String value);
  }

  interface AddView extends BaseView<AddPresenter> {
    void getGoodsAttrOK(GoodsInfo.MenuAttrMod attrMod);

    void getGoodsAttrFailed(String errInfo);

    void getGoodsInfoOK(GoodsInfo.GoodsInfoCreateMod mod);

    void getGoodsInfoFailed(String errInfo);

    /**
     * Receives the server's errinfo text from a successful commit, as GoodsAddPresenterImpl passes
     * it.
     */
    void commitAddEditGoodsOK(String result);

    void commitAddEditGoodsFailed(String errInfo);
  }

  interface AddPresenter extends BasePresenter {
    void getGoodsAttr(Context context);

    /**
     * goodsId is the product id requested from the server.
     */
    void getGoodsInfo(Context context, String goodsId);

    void commitAddEditGoods(Context context, String productid, String goodsSort, String goodsTags, String goodsClass, String goodsTaste, String goodsUnit, String goodsName, String goodsAmount, String goodsDefault, File itemPic1);
  }
}
