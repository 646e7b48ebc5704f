/*
 * Password-reset screen: the user enters a phone number and a verification code, and the presenter
 * submits both for a reset. A code is requested as soon as initData builds the presenter, and
 * again on each tap of the code view, whose look the presenter sets through setmIdentifyTVStyle.
 * On success a toast names the phone number and the screen moves to LoginActivity; local and
 * remote failures both appear in a dialog.
 */
package com.pelvezo.app.login.password;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.login.LoginActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPasswordActivity extends PelveZoBaseActivity implements ForgetPasswordContract.FrogetPasswordView
        , View.OnClickListener{

    private EditText phoneNumber;
    private TextView indentifyImg;
    private EditText indentifyMsg;
    private Button frogetPasswordBtn;

    private ForgetPasswordContract.FrogetPasswordPresenter passwordPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.froget_password);
    }

    @Override
    public void initViews() {
        initToolBar(true, "忘记密码", null, null, null);
        phoneNumber = (EditText) findViewById(R.id.froget_password_phonenum);
        indentifyImg = (TextView) findViewById(R.id.indentifyImg);
        indentifyMsg = (EditText) findViewById(R.id.indentifyMsg);
        indentifyImg.setOnClickListener(this);
        frogetPasswordBtn = (Button) findViewById(R.id.froget_password_btn);
        frogetPasswordBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        passwordPresenter = new FrogetPasswordPresenterImpl(this);
        // Requests the first code at startup rather than waiting for a tap on the code view.
        passwordPresenter.getIndentifyCode();
    }

    @Override
    public void setPresenter(ForgetPasswordContract.FrogetPasswordPresenter presenter) {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void doSuccess() {
        // Reads the phone field at callback time, not the value that was submitted.
        Toast.makeText(this, "已发送短信到" + phoneNumber.getText().toString().trim(), Toast.LENGTH_LONG).show();
        // Opens the login screen and finishes this one, so back does not return here.
        showActivity(LoginActivity.class);
        finish();
    }

    @Override
    public void doFail(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.tmp_string), null)
                .show();
    }

    @Override
    public void setmIdentifyTVStyle(int backgroundColorRes, int textRes, int textColorRes, boolean enabled, BitmapDrawable background) {
        // A value of -1 leaves the background colour unchanged; for textRes, -1 clears the text
        // instead. Text colour is always applied, so textColorRes must be a real resource. A
        // non-null drawable is set after the colour and replaces it.
        if (backgroundColorRes != -1)
            indentifyImg.setBackgroundColor(getResources().getColor(backgroundColorRes));
        if (textRes != -1)
            indentifyImg.setText(getResources().getString(textRes));
        else indentifyImg.setText("");
        indentifyImg.setTextColor(getResources().getColor(textColorRes));
        if (background != null)
            indentifyImg.setBackground(background);
        indentifyImg.setEnabled(enabled);
    }

    @Override
    protected void doBack() {
        super.doBack();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.froget_password_btn) {
            // Checks stop at the first failure, in order: empty phone, bad phone format, empty
            // code. Only then is the trimmed pair sent.
            if (TextUtils.isEmpty(phoneNumber.getText().toString().trim())) {
                doFail("请输入手机号");
                return;
            }
            if (!isNumAvailable(phoneNumber.getText().toString().trim())) {
                doFail("请检查您输入的手机号码是否有误，目前我们只支持大陆手机。");
                return;
            }
            if (TextUtils.isEmpty(indentifyMsg.getText().toString().trim())) {
                doFail("请输入验证码");
                return;
            }
            passwordPresenter.validateCredentials(phoneNumber.getText().toString().trim(), indentifyMsg.getText().toString().trim());
        } else if (view.getId() == R.id.indentifyImg) {
            // Each tap asks for a new code; the enabled flag passed to setmIdentifyTVStyle decides
            // whether taps arrive at all.
            passwordPresenter.getIndentifyCode();
        }
    }

    /**
     * Accepts exactly 11 digits starting with 13 to 19. The anchors make find() act as a
     * whole-string match, so "13812345678" passes while "12812345678" and the 12-digit
     * "138123456789" fail.
     */
    private boolean isNumAvailable(String phone) {
        Pattern p = Pattern.compile("^(13|14|15|16|17|18|19)\\d{9}$");
        Matcher matcher = p.matcher(phone);
        if(matcher.find()){
            return true;
        }else{
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching the presenter before the activity is torn down stops its callbacks from
        // reaching this view.
        if (passwordPresenter != null)
            passwordPresenter.onDestroy();
        super.onDestroy();
    }
}
