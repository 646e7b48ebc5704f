/*
 * Connects the home screen view to the home repository. Each presenter request forwards its
 * Context to the matching HomeReposSingleton call and maps the callback outcomes onto the view:
 * onSuccess hands result.getData() to the OK method, while onFailedInfo and onError both go to the
 * Failed method. The constructor registers the presenter with the view, so the view can issue
 * requests as soon as construction returns.
 */
package com.pelvezo.app.main.view;

import android.content.Context;

import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.GoodsInfo;
import com.pelvezo.model.pages.TipsInfo;

/**
 * 搭建桥梁
 **/

public class HomePresenterImpl implements IHome.Presenter {

    private final String LOG_TAG = "Home";
    private HomeReposSingleton mHomeReposSingleton;
    private IHome.View mView;

    public HomePresenterImpl(HomeReposSingleton mHomeReposSingleton, IHome.View mView) {
        this.mHomeReposSingleton = mHomeReposSingleton;
        this.mView = mView;
        // Called last in the constructor, so both fields are already set when the view receives
        // this presenter.
        this.mView.setPresenter(this);
    }


    @Override
    public void start() {

    }

    @Override
    public void getForDealOrderCount(Context context) {
        mHomeReposSingleton.getForDealOrderCount(context, new HomeSrc.Callback<TipsInfo.UndealCount>() {
            @Override
            public void onSuccess(HttpResult<TipsInfo.UndealCount> result) {
                // The repository calls onSuccess only for status 1, so getData() here is the
                // payload of a successful response.
                mView.getForDealOrderCountOK(result.getData());
            }

            @Override
            public void onFailed(HttpResult<TipsInfo.UndealCount> result) {

            }

            @Override
            public void onFailedInfo(String msg) {
                mView.getForDealOrderCountFailed(msg);
            }

            @Override
            public void onError(String msg) {
                // A thrown exception's message and a server error text reach the same view method,
                // so the view cannot tell them apart.
                mView.getForDealOrderCountFailed(msg);
            }
        });
    }


    @Override
    public void isNeedUpdate(Context context, String version) {
        mHomeReposSingleton.isNeedUpdate(context, version, new HomeSrc.Callback<TipsInfo.Upgrade>() {
            @Override
            public void onSuccess(HttpResult<TipsInfo.Upgrade> result) {
                mView.isNeedUpdateOK(result.getData());
            }

            @Override
            public void onFailed(HttpResult<TipsInfo.Upgrade> result) {

            }

            @Override
            public void onFailedInfo(String msg) {
                mView.isNeedUpdateFailed(msg);

            }

            @Override
            public void onError(String msg) {
                mView.isNeedUpdateFailed(msg);
            }
        });
    }

    @Override
    public void getMenu(Context context) {
        // The menu request goes through the repository's getgoods, and its GoodsInfo is delivered
        // to refreshMenu rather than to a method named like the request.
        mHomeReposSingleton.getgoods(context, new HomeSrc.Callback<GoodsInfo>() {
            @Override
            public void onSuccess(HttpResult<GoodsInfo> result) {
                mView.refreshMenu(result.getData());
            }

            @Override
            public void onFailed(HttpResult<GoodsInfo> result) {

            }

            @Override
            public void onFailedInfo(String msg) {
                mView.getMenuFailed(msg);
            }

            @Override
            public void onError(String msg) {
                mView.getMenuFailed(msg);
            }
        });

    }

    @Override
    public void getShopTables(Context context) {
        mHomeReposSingleton.getShopTables(context, new HomeSrc.Callback<GoodsInfo.AllTableInfo>() {
            @Override
            public void onSuccess(HttpResult<GoodsInfo.AllTableInfo> result) {
                // As with the other requests, the payload is passed on unchanged.
                mView.getShopTablesOK(result.getData());
            }

            @Override
            public void onFailed(HttpResult<GoodsInfo.AllTableInfo> result) {

            }

            @Override
            public void onFailedInfo(String msg) {
                mView.getShopTablesFailed(msg);
            }

            @Override
            public void onError(String msg) {
                mView.getShopTablesFailed(msg);
            }
        });
    }
}
