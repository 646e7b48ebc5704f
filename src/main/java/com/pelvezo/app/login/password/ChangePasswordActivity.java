/*
 * Screen where the user enters the old password and the new one twice. It checks those fields
 * locally, then hands the old and new values to a presenter, which answers through onSuccess or
 * onFail. The presenter is created in initData and released in onDestroy, so a click depends on
 * initData having run first. Both outcomes appear as dialogs; only the success dialog closes the
 * screen, when its button is pressed.
 */
package com.pelvezo.app.login.password;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;

public class ChangePasswordActivity extends PelveZoBaseActivity implements ChangePasswordContract.ChangePasswordView
        , View.OnClickListener{

    private EditText oldPassword;
    private EditText newPassword;
    private EditText newPasswordagain;
    private Button changePassword;

    private ChangePasswordContract.ChangePasswordPresenter changePasswordPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold the three fields and the button that initViews looks up, or
        // findViewById returns null there and the casts and setOnClickListener fail.
        setContentView(R.layout.change_password);
    }

    @Override
    public void initViews() {
        initToolBar(true, "修改密码", null, null, null);
        oldPassword = (EditText) findViewById(R.id.old_password);
        newPassword = (EditText) findViewById(R.id.new_password);
        newPasswordagain = (EditText) findViewById(R.id.new_password_again);
        changePassword = (Button) findViewById(R.id.change_password_btn);
        changePassword.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The presenter keeps this activity as its view and later casts it back to
        // ChangePasswordActivity to use as the interactor's context.
        changePasswordPresenter = new ChangePasswordPrensentImpl(this);
    }

    @Override
    public void setPresenter(ChangePasswordContract.ChangePasswordPresenter presenter) {

    }

    @Override
    public void onSuccess() {
        new AlertDialog.Builder(this)
                .setMessage("密码修改成功")
                .setPositiveButton(getResources().getString(R.string.tmp_string), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onFail(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.tmp_string), null)
                .show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.change_password_btn) {
            // Checks run in order and stop at the first failure, reusing onFail for the dialog.
            // All of them use trimmed text, so whitespace-only input counts as empty and "abc "
            // matches "abc".
            if (TextUtils.isEmpty(oldPassword.getText().toString().trim())) {
                onFail("旧密码不能为空");
                return;
            }
            if (TextUtils.isEmpty(newPassword.getText().toString().trim())
                    || TextUtils.isEmpty(newPasswordagain.getText().toString().trim())) {
                onFail("新密码不能为空");
                return;
            }
            if (!newPassword.getText().toString().trim().equals(newPasswordagain.getText().toString().trim())) {
                onFail("两次输入的新密码不一致");
                return;
            }
            // Only the old and the first new password are sent, both trimmed; the repeat field
            // serves only the match check above.
            changePasswordPresenter.validateCredentials(oldPassword.getText().toString().trim(),
                    newPassword.getText().toString().trim());
        }
    }

    @Override
    protected void onDestroy() {
        if (changePasswordPresenter != null)
            changePasswordPresenter.onDestroy();
        super.onDestroy();
    }
}
