/*
 * Presenter for the add-card screen. Each method forwards a request to FinancialSingleton with a
 * callback that turns the server answer into a call on the AddView. The constructor hands itself
 * to the view through setPresenter, so creating an instance is enough to wire the pair. The
 * failed-info and error callbacks each report their message through the view's matching failure
 * method.
 */
package com.pelvezo.app.financial;

import android.content.Context;

import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.AddBankEntry;

import java.util.List;

public class AddPresenterImpl implements IFinancial.AddPresenter {

    private FinancialSingleton mFinancialSingleton;
    private IFinancial.AddView mView;

    public AddPresenterImpl(FinancialSingleton financialsSingleton, IFinancial.AddView view) {
        this.mFinancialSingleton = financialsSingleton;
        this.mView = view;
        // The view stores this presenter here, so callers can discard the constructed object.
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void addCard(Context context, String cardno, String bankcode, String bankname, String province, String specname, String verifycode) {
        // On success the toast text comes from the result's errinfo field; the list in its data is
        // not read.
        mFinancialSingleton.addCard(context, cardno, bankcode, bankname, province, specname, verifycode, new FinancialSrc.Callback<List<String>>() {
            @Override
            public void onSuccess(HttpResult<List<String>> data) {
                mView.addCardOK(data.getErrinfo());
            }

            @Override
            public void onFailed(HttpResult<List<String>> data) {

            }

            @Override
            public void onFailedInfo(String errInfo) {
                // The failed-info and error paths both end in addCardFailed, so the user sees
                // either message as a toast.
                mView.addCardFailed(errInfo);
            }

            @Override
            public void onError(String errInfo) {
                mView.addCardFailed(errInfo);
            }
        });
    }

    @Override
    public void getBanksInfo(Context context) {
        // The AddBankEntry in the result data holds the city and bank lists that the screen offers
        // in its two pickers.
        mFinancialSingleton.getBanksInfo(context, new FinancialSrc.Callback<AddBankEntry>() {
            @Override
            public void onSuccess(HttpResult<AddBankEntry> data) {
                mView.getBanksInfoOK(data.getData());
            }

            @Override
            public void onFailed(HttpResult<AddBankEntry> data) {

            }

            @Override
            public void onFailedInfo(String errInfo) {
                mView.getBanksInfoFailed(errInfo);
            }

            @Override
            public void onError(String errInfo) {
                mView.getBanksInfoFailed(errInfo);
            }
        });
    }

    @Override
    public void sendMsgCode(Context context) {
        mFinancialSingleton.sendMsgCode(context, new FinancialSrc.Callback<List<String>>() {
            @Override
            public void onSuccess(HttpResult<List<String>> data) {
                // Passes an empty string, since the view only records the send time and starts the
                // countdown.
                mView.sendMsgCodeOK("");
            }

            @Override
            public void onFailed(HttpResult<List<String>> data) {

            }

            @Override
            public void onFailedInfo(String errInfo) {
                mView.sendMsgCodeFailed(errInfo);
            }

            @Override
            public void onError(String errInfo) {
                mView.sendMsgCodeFailed(errInfo);
            }
        });
    }
}
