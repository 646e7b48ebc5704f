/*
 * Presenter that sends a table-info request to the repository singleton and relays the callback to
 * the view: data on success, a message on failed info or error.
 */
package com.pelvezo.app.zxing;

import android.content.Context;

import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.ZXTableInfo;

public class IZXingImpl implements IZXing.Presenter {

    private ZXingReposSingleton mZXingReposSingleton;
    private IZXing.View mView;

    public IZXingImpl(ZXingReposSingleton mZXingReposSingleton, IZXing.View mView) {
        this.mZXingReposSingleton = mZXingReposSingleton;
        this.mView = mView;
        // Registers itself with the view during construction, so the view holds this presenter as
        // soon as it exists.
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getTableInfo(Context context,String tableId) {
        // The context must be an PelveZoBaseActivity, because the repository casts it to reach
        // the HTTP API.
        mZXingReposSingleton.getTableInfo(context,tableId, new ZXingSrc.Callback<ZXTableInfo>() {
            @Override
            public void onSuccess(HttpResult<ZXTableInfo> r) {
                // The repository calls onSuccess only for status 1, so the data here comes from an
                // accepted response.
                mView.getTableInfoOK(r.getData());
            }

            // No view call is made here; the repository sends non-success statuses through
            // onFailedInfo instead.
            @Override
            public void onFailed(HttpResult<ZXTableInfo> r) {

            }

            @Override
            public void onFailedInfo(String mcsg) {
                mView.getTableInfoFailed(mcsg);
            }

            @Override
            public void onError(String mcsg) {
                mView.getTableInfoFailed(mcsg);
            }
        });
    }
}
