/*
 * Presenter for the bank-card list. myCard asks FinancialSingleton for the user's cards and passes
 * the outcome to the CardListView. The constructor hands itself to the view through setPresenter,
 * so creating an instance wires both sides. A success delivers the card list entry from the result
 * data; the failed-info and error callbacks pass their message to myCardFailed.
 */
package com.pelvezo.app.financial;

import android.content.Context;

import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.FinancialEntry;

public class CardListPresenterImpl implements IFinancial.CardListPresenter {

    private FinancialSingleton mFinancialSingleton;
    private IFinancial.CardListView mView;

    public CardListPresenterImpl(FinancialSingleton financialsSingleton, IFinancial.CardListView cardListView) {
        this.mFinancialSingleton = financialsSingleton;
        this.mView = cardListView;
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void myCard(Context context) {
        mFinancialSingleton.myCard(context, new FinancialSrc.Callback<FinancialEntry.CardListEntry>() {
            @Override
            public void onSuccess(HttpResult<FinancialEntry.CardListEntry> data) {
                mView.myCardOK(data.getData());
            }

            @Override
            public void onFailed(HttpResult<FinancialEntry.CardListEntry> data) {

            }

            @Override
            public void onFailedInfo(String errInfo) {
                mView.myCardFailed(errInfo);
            }

            @Override
            public void onError(String errInfo) {
                mView.myCardFailed(errInfo);
            }
        });
    }
}
