/*
 * Runs the login screen as the view half of a model-view-presenter trio. Button clicks go to
 * LoginPresenter, which calls the Login interactor. Results come back through callbacks such as
 * doLoginSuccess, doFail, addJGIDOK and addJGIDFailed. A successful login is followed by sending
 * the JPush registration id, and only after that succeeds does the screen open HomeActivity and
 * close itself. If a loginid is already stored in the application's userInfo, the form is hidden
 * and the registration-id step starts at once.
 */
package com.pelvezo.app.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoApplication;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.login.password.ForgetPasswordActivity;
import com.pelvezo.app.main.view.HomeActivity;
import com.pelvezo.app.register.ShopRegisterActivity;

import java.util.regex.Pattern;

public class LoginActivity  extends PelveZoBaseActivity implements LoginContract.View, View.OnClickListener {

    private EditText mPhoneNumber, mPassword;
    private Button mLoginBnt;
    private TextView mShopRegLink;

    private Boolean isShowIndentify = false;

    private LoginContract.Presenter loginTaskPresenter;

    private LinearLayout login_phone_container;

    private LinearLayout login_password_container;

    private LinearLayout login_submit_container;

    private LinearLayout login_register_container;

    private TextView register;

    private TextView forgetPassword;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_main);

        // The application object holds the shared userInfo, which is read here and in initViews
        // and written in doLoginSuccess.
        mchApp = (PelveZoApplication) getApplication();

        Log.i("nimuihttputil", "m_context.userInfo.uid=" + mchApp.userInfo.uid + "m_context.userInfo.neteaseid=" + mchApp.userInfo.neteaseid);

        //如果 loginid不为空，则不显示登录框。
        if (TextUtils.isEmpty(mchApp.userInfo.loginid)) {
            setRegisterMode(true);
        } else {
            // A stored loginid skips the form. The registration id is sent straight away, and its
            // success or failure callback then opens the home screen or shows the form again.
            String jgid = JPushInterface.getRegistrationID(getApplicationContext());
            loginTaskPresenter.addJGID(jgid);
            setRegisterMode(false);
        }

    }

    @Override
    public void initData() {
        // onCreate's else branch and the click handlers call loginTaskPresenter, so it must be
        // created before they run.
        loginTaskPresenter = new LoginPresenter(this);
    }

    /**
     * Returns the char-string form of the package's first signing certificate, or "NA" if the
     * package lookup throws NameNotFoundException.
     */
    private String getSignature(Context context) {
        String currentSignature = "NA";


        try {

            PackageInfo packageInfo = getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            currentSignature = signatures[0].toCharsString();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return currentSignature;
    }

    /**
     * Accepts exactly 11 digits whose first two are 13 through 19. For example, "13812345678"
     * matches, while "12812345678" and "1381234567" do not.
     */
    private boolean isNumAvailable(String phoneNumber) {
        if (Pattern.compile("^(13|14|15|16|17|18|19)\\d{9}$").matcher(phoneNumber).find())
            return true;
        else
            return false;
    }


    @Override
    public void initViews() {

        mPhoneNumber = (EditText) findViewById(R.id.login_account_et);
        mPassword = (EditText) findViewById(R.id.login_password_et);
        // The username saved by doLoginSuccess pre-fills the account field on later launches.
        if (!TextUtils.isEmpty(mchApp.userInfo.username)) {
            mPhoneNumber.setText(mchApp.userInfo.username);
        }
        mLoginBnt = (Button) findViewById(R.id.login_login_btn);
        mLoginBnt.setOnClickListener(this);

        mShopRegLink = (TextView) findViewById(R.id.shop_register_link);
        String content = "商户入驻";
        // Wraps the label in <u> so Html.fromHtml renders it underlined like a link.
        mShopRegLink.setText(Html.fromHtml("<u>" + content + "</u>"));
        mShopRegLink.setOnClickListener(this);

        forgetPassword = (TextView) findViewById(R.id.forget_password_link);
        forgetPassword.setOnClickListener(this);


        keyboardHideWhenTouch(findViewById(android.R.id.content));

        // These four containers are what setRegisterMode toggles, so they must be found before
        // setRegisterMode is first called.
        login_phone_container = (LinearLayout) findViewById(R.id.login_phone_container);

        login_password_container = (LinearLayout) findViewById(R.id.login_password_container);

        login_submit_container = (LinearLayout) findViewById(R.id.login_submit_container);

        login_register_container = (LinearLayout) findViewById(R.id.login_register_container);

    }


    @Override
    public void doLoginSuccess() {

        // Login alone does not leave the screen. An empty registration id stops here with a toast,
        // and otherwise the screen waits for addJGIDOK or addJGIDFailed. The username is stored
        // only on the non-empty path.
        String jgid = JPushInterface.getRegistrationID(getApplicationContext());
        if (TextUtils.isEmpty(jgid)) {
            showLongToast("无法关联id,请重试。");
        } else {
            loginTaskPresenter.addJGID(jgid);
            mchApp.userInfo.username = mPhoneNumber.getText().toString();
        }


    }

    @Override
    public void doFail(String msg) {
        // A null click listener on the positive button makes it simply dismiss the dialog.
        new AlertDialog.Builder(this).setMessage(msg)
                .setPositiveButton(getResources().getString(R.string.tmp_string), null).show();
    }


    /**
     * Left empty; the presenter is built in initData instead.
     */
    @Override
    public void setPresenter(LoginContract.Presenter t) {

    }

    @Override
    public void setmIdentifyTVStyle(int bg, int text, int color, boolean enabled, BitmapDrawable rightDrawable) {
    }

    @Override
    public void addJGIDOK(String jgid) {
        // Push is resumed before navigating. Two boolean extras are forwarded from the launching
        // intent, each defaulting to false when absent. For example, if the screen was launched
        // with only extra_open_order_accept=true, HomeActivity gets accept true and payment false.
        // finish() removes the login screen from the back stack.
        JPushInterface.resumePush(getApplicationContext());
        Intent intent = new Intent();
        if (getIntent().getExtras() != null) {
            intent.putExtra("extra_open_order_accept", getIntent().getExtras().getBoolean("extra_open_order_accept", false));
            intent.putExtra("extra_open_order_payment", getIntent().getExtras().getBoolean("extra_open_order_payment", false));
        }
        intent.setClass(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void addJGIDFailed(String msg) {
        // Shows the form so the user can log in by hand, which also covers the case where the form
        // was hidden because a loginid was stored.
        showLongToast(msg);
        setRegisterMode(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_login_btn:
                // No verification code field is read here, so an empty string is always passed as
                // vcode.
                loginTaskPresenter.validateCredentials(mPhoneNumber.getText().toString(), mPassword.getText().toString(), "");
                Log.v("click", "ok");
                break;
            case R.id.shop_register_link:
                Intent intent = new Intent();
                intent.setClass(this, ShopRegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.forget_password_link:
                showActivity(ForgetPasswordActivity.class);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Detaching the view makes the presenter's null checks drop any results that arrive after
        // the screen is gone.
        if (loginTaskPresenter != null) {
            loginTaskPresenter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * INVISIBLE rather than GONE keeps the containers' space, so the layout does not shift when
     * they reappear.
     */
    private void setRegisterMode(boolean isVisible) {
        if (isVisible) {
            login_phone_container.setVisibility(View.VISIBLE);

            login_password_container.setVisibility(View.VISIBLE);

            login_submit_container.setVisibility(View.VISIBLE);

            login_register_container.setVisibility(View.VISIBLE);
        } else {
            login_phone_container.setVisibility(View.INVISIBLE);

            login_password_container.setVisibility(View.INVISIBLE);

            login_submit_container.setVisibility(View.INVISIBLE);

            login_register_container.setVisibility(View.INVISIBLE);
        }
    }
}
