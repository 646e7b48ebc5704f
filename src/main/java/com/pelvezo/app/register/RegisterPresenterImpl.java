/*
 * Relays a merchant application from the view to RegisterSingleton and turns the callback's
 * outcome into view calls. Success goes to shopApplyOK, while a server-side error text and a
 * transport error both go to shopApplyFailed.
 */
package com.pelvezo.app.register;

import android.content.Context;

import com.pelvezo.ctrl.http.HttpResult;

import java.util.List;

public class RegisterPresenterImpl implements IRegister.Presenter {
    private RegisterSingleton mRegisterSingleton;
    private IRegister.View mView;

    public RegisterPresenterImpl(RegisterSingleton registerSingleton, IRegister.View view) {
        this.mRegisterSingleton = registerSingleton;
        this.mView = view;
        // Registering itself here sets the view's presenter, so constructing this object is enough
        // to wire the pair.
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void shopApply(Context context, String city, String contract, String phone) {
        mRegisterSingleton.shopApply(context, city, contract, phone, new RegisterSrc.Callback<List<String>>() {
            @Override
            public void onSuccess(HttpResult<List<String>> data) {
                mView.shopApplyOK("");
            }

            @Override
            public void onFailed(HttpResult<List<String>> data) {

            }

            @Override
            public void onFailedInfo(String error) {
                mView.shopApplyFailed(error);
            }

            @Override
            public void onError(String error) {
                mView.shopApplyFailed(error);
            }
        });

    }

}
