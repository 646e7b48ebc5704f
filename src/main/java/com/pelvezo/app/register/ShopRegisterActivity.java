/*
 * Screen where a merchant applies to join: it collects city, contract and phone, checks that each
 * is filled, and submits them through the presenter. Results come back through shopApplyOK, which
 * confirms and closes the screen, or shopApplyFailed, which shows the error text as a toast.
 */
package com.pelvezo.app.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;

public class ShopRegisterActivity extends PelveZoBaseActivity implements View.OnClickListener, IRegister.View {

    /**
     * Set only by setPresenter, which the presenter constructor in initViews calls, so a submit
     * click relies on initViews having run.
     */
    private IRegister.Presenter mPresenter;
    private EditText mCity;
    private EditText mContract;
    private EditText mPhone;
    private ImageView mCityClear;
    private ImageView mContractClear;
    private ImageView mPhoneClear;
    private Button mSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_register);
    }

    @Override
    public void initViews() {
        // The instance is not kept here; its constructor hands itself back through setPresenter.
        new RegisterPresenterImpl(RegisterSingleton.getInstance(), this);
        initToolBar(true, "商户入驻", null, R.drawable.icon_index_white, this);

        mCity = (EditText) findViewById(R.id.shop_register_city);
        mContract = (EditText) findViewById(R.id.shop_register_contract);
        mPhone = (EditText) findViewById(R.id.shop_register_phone);
        mCity.setOnClickListener(this);
        mContract.setOnClickListener(this);
        mPhone.setOnClickListener(this);

        mCityClear = (ImageView) findViewById(R.id.shop_register_city_clear);
        mContractClear = (ImageView) findViewById(R.id.shop_register_contract_clear);
        mPhoneClear = (ImageView) findViewById(R.id.shop_register_phone_clear);
        // Each clear icon empties only its own field; see onClick.
        mCityClear.setOnClickListener(this);
        mContractClear.setOnClickListener(this);
        mPhoneClear.setOnClickListener(this);

        mSubmit = (Button) findViewById(R.id.shop_register_submit);
        mSubmit.setOnClickListener(this);
        //点击非EditText区域，隐藏软键盘
        keyboardHideWhenTouch(findViewById(android.R.id.content));
    }

    @Override
    public void initData() {

    }

    @Override
    public void setPresenter(IRegister.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_button:
                finish();
                break;
            case R.id.shop_register_city_clear:
                mCity.setText("");
                break;
            case R.id.shop_register_contract_clear:
                mContract.setText("");
                break;
            case R.id.shop_register_phone_clear:
                mPhone.setText("");
                break;
            case R.id.shop_register_submit:
                // Fields are checked in screen order and only the first empty one is reported, so
                // a form with city filled and both others empty asks for the contract value only.
                if (TextUtils.isEmpty(mCity.getText())) {
                    showLongToast("请填写城市");
                } else if (TextUtils.isEmpty(mContract.getText())) {
                    showLongToast("请填写联系人");
                } else if (TextUtils.isEmpty(mPhone.getText())) {
                    showLongToast("请填写手机号");
                } else {
                    // The activity itself is passed as the context because the request layer casts
                    // it to PelveZoBaseActivity.
                    mPresenter.shopApply(ShopRegisterActivity.this, mCity.getText().toString(), mContract.getText().toString(), mPhone.getText().toString());
                }
                break;
        }
    }

    @Override
    public void shopApplyOK(String url) {
        // The toast is app-wide and outlives finish, so the confirmation remains visible after
        // this screen closes.
        showLongToast("提交成功");
        finish();
    }

    @Override
    public void shopApplyFailed(String error) {
        showShortToast(error);
    }

}
