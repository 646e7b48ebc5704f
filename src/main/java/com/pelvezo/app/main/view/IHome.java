/*
 * Defines the home screen contract: the Presenter issues four requests, and the View has one
 * success and one failure method for each.
 */
package com.pelvezo.app.main.view;

import android.content.Context;

import com.pelvezo.app.base.BasePresenter;
import com.pelvezo.app.base.BaseView;
import com.pelvezo.model.pages.GoodsInfo;
import com.pelvezo.model.pages.TipsInfo;

/**
 * mvp中间层
 * 数据接口
 **/
public interface IHome {
    interface View extends BaseView<Presenter> {

        void getForDealOrderCountOK(TipsInfo.UndealCount result);

        void getForDealOrderCountFailed(String msg);

        void isNeedUpdateOK(TipsInfo.Upgrade result);

        void isNeedUpdateFailed(String msg);

        /**
         * Success method of getMenu; it takes the full GoodsInfo rather than following the OK
         * naming of the other requests.
         */
        void refreshMenu(GoodsInfo result);

        void getMenuFailed(String msg);

        void getShopTablesOK(GoodsInfo.AllTableInfo result);

        void getShopTablesFailed(String msg);
    }

    /**
     * Every request takes a Context, which the repository casts to PelveZoBaseActivity.
     */
    interface Presenter extends BasePresenter {
        void getForDealOrderCount(Context context);
        /**
         * version is passed through unchanged to the repository's update check.
         */
        void isNeedUpdate(Context context,String version);

        void getMenu(Context context);

        void getShopTables(Context context);
    }
}
