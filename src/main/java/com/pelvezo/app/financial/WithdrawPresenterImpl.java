/*
 * Relays the withdraw screen's three requests (making a withdrawal, loading the user's cards,
 * sending an SMS code) to the shared FinancialSingleton and passes each callback result back to
 * the view. The constructor registers itself with the view, so the view holds its presenter as
 * soon as construction ends. For each request, success calls the matching ...OK view method, while
 * onFailedInfo and onError both end in the matching ...Failed method.
 */
package com.pelvezo.app.financial;

import android.content.Context;

import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.FinancialEntry;

import java.util.List;

public class WithdrawPresenterImpl implements IFinancial.WithdrawPresenter {
    private FinancialSingleton mFinancialSingleton;
    private IFinancial.WithdrawView mView;

    public WithdrawPresenterImpl(FinancialSingleton financialSingleton, IFinancial.WithdrawView view) {
        mFinancialSingleton = financialSingleton;
        mView = view;
        // Registering here means the view needs no separate attach call before it starts issuing
        // requests.
        mView.setPresenter(this);
    }

    @Override
    public void withDraw(Context context, String money, String verifycode, String cardid) {
        mFinancialSingleton.withDraw(context, money, verifycode, cardid, new FinancialSrc.Callback<List<String>>() {
            @Override
            public void onSuccess(HttpResult<List<String>> result) {
                // Success shows the response's errinfo text, not the list carried in its data.
                mView.withDrawOK(result.getErrinfo());
            }

            @Override
            public void onFailed(HttpResult<List<String>> result) {

            }

            @Override
            public void onFailedInfo(String info) {
                // Server-supplied failure text and transport errors (below) both reach
                // withDrawFailed, so the view cannot tell them apart.
                mView.withDrawFailed(info);
            }

            @Override
            public void onError(String error) {
                mView.withDrawFailed(error);
            }
        });
    }

    @Override
    public void myCard(Context context) {
        mFinancialSingleton.myCard(context, new FinancialSrc.Callback<FinancialEntry.CardListEntry>() {
            @Override
            public void onSuccess(HttpResult<FinancialEntry.CardListEntry> result) {
                // The card list payload goes to the view unchanged; any per-card rendering happens
                // there.
                mView.myCardOK(result.getData());
            }

            @Override
            public void onFailed(HttpResult<FinancialEntry.CardListEntry> result) {

            }

            @Override
            public void onFailedInfo(String info) {
                mView.myCardFailed(info);
            }

            @Override
            public void onError(String error) {
                mView.myCardFailed(error);
            }
        });
    }

    @Override
    public void sendMsgCode(Context context) {
        mFinancialSingleton.sendMsgCode(context, new FinancialSrc.Callback<List<String>>() {
            @Override
            public void onSuccess(HttpResult<List<String>> result) {
                // Success carries no server text to the view.
                mView.sendMsgCodeOK("");
            }

            @Override
            public void onFailed(HttpResult<List<String>> result) {

            }

            @Override
            public void onFailedInfo(String info) {
                mView.sendMsgCodeFailed(info);
            }

            @Override
            public void onError(String error) {
                mView.sendMsgCodeFailed(error);
            }
        });
    }

    @Override
    public void start() {

    }

}
