/*
 * Presenter for the finance summary screen. getIndex forwards to
 * FinancialSingleton.getFinancialIndex and maps its callback onto the view, turning both
 * server-reported failures and transport errors into getIndexFailed.
 */
package com.pelvezo.app.financial;

import android.content.Context;

import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.FinancialEntry;

public class FinancialPresenterImpl implements IFinancial.Presenter {

    private IFinancial.View mView;
    private FinancialSingleton mFinancialSingleton;

    public FinancialPresenterImpl(FinancialSingleton singleton, IFinancial.View view) {
        mFinancialSingleton = singleton;
        mView = view;
        // Registers with the view at construction, so callers need not keep the new instance.
        mView.setPresenter(this);
    }


    @Override
    public void getIndex(Context context) {
        mFinancialSingleton.getFinancialIndex(context, new FinancialSrc.Callback<FinancialEntry>() {
            @Override
            public void onSuccess(HttpResult<FinancialEntry> financialIndexHttpResult) {
                mView.getIndexOK(financialIndexHttpResult.getData());
            }

            // None of FinancialSingleton's subscribers call onFailed, so failures arrive through
            // onFailedInfo instead.
            @Override
            public void onFailed(HttpResult<FinancialEntry> financialIndexHttpResult) {

            }

            @Override
            public void onFailedInfo(String info) {
                mView.getIndexFailed(info);
            }

            @Override
            public void onError(String error) {
                mView.getIndexFailed(error);
            }
        });
    }

    @Override
    public void start() {

    }
}
