/*
 * Pairs the merchant application screen with its presenter: the view hands city, contract and
 * phone to the presenter and hears back success or an error text.
 */
package com.pelvezo.app.register;

import android.content.Context;

import com.pelvezo.app.base.BasePresenter;
import com.pelvezo.app.base.BaseView;

public interface IRegister {

    interface View extends BaseView<Presenter> {
        void shopApplyOK(String url);

        void shopApplyFailed(String error);

    }

    interface Presenter extends BasePresenter {
        void shopApply(Context context, String city, String contract, String phone);

    }
}
