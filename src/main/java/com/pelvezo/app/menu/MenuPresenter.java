/*
 * Connects the menu view to MenuReposSingleton. The constructor hands itself to the view through
 * setPresenter, and getMenu asks the repository for goods and sends the outcome back. A success
 * passes the payload to refreshMenu, while failures the server reports as text and transport
 * errors both go to getMenuFailed.
 */
package com.pelvezo.app.menu;

import android.content.Context;

import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.GoodsInfo;

public class MenuPresenter implements IMenu.Presenter {
    private MenuReposSingleton mMenuReposSingleton;
    private IMenu.View mView;

    public MenuPresenter(MenuReposSingleton menuReposSingleton, IMenu.View view) {

        mMenuReposSingleton = menuReposSingleton;
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void getMenu(Context context) {
        mMenuReposSingleton.getgoods(context,new MenuSrc.Callback<GoodsInfo>() {
            @Override
            public void onSuccess(HttpResult<GoodsInfo> httpResult) {
                mView.refreshMenu(httpResult.getData());
            }

            @Override
            public void onFailed(HttpResult<GoodsInfo> httpResult) {

            }

            @Override
            public void onFailedInfo(String error) {
                mView.getMenuFailed(error);
            }

            @Override
            public void onError(String error) {
                mView.getMenuFailed(error);
            }
        });
    }

    @Override
    public void start() {

    }
}
