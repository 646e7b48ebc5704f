/*
 * Declares the menu screen contract: the presenter fetches the menu with a Context, and the view
 * receives either the GoodsInfo or a failure message.
 */
package com.pelvezo.app.menu;

import android.content.Context;

import com.pelvezo.app.base.BasePresenter;
import com.pelvezo.app.base.BaseView;
import com.pelvezo.model.pages.GoodsInfo;

/**
 * mvp中间层
 * 数据接口
 **/
public interface IMenu {
    interface View extends BaseView<Presenter> {
        void refreshMenu(GoodsInfo result);

        void getMenuFailed(String msg);


    }

    interface Presenter extends BasePresenter {
        void getMenu(Context context);


    }
}
