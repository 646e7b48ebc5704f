/*
 * Base for the app's screens. onCreate caches the typed application and one progress dialog. The
 * overridden setContentView inflates the layout and then calls the subclass hooks initViews and
 * initData, in that order, so a subclass calls setContentView after super.onCreate and its hooks
 * can find views. The other members are shared helpers for loading dialogs, toasts, starting
 * screens, the toolbar and hiding the keyboard.
 */
package com.pelvezo.app.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvezo.R;

/**
 * 所有页面的基类：setContentView之后依次调用initViews、initData。
 */
public abstract class PelveZoBaseActivity extends AppCompatActivity implements OperationInit {

    /**
     * Gives subclasses the shared models, HTTP API and database; it is null until onCreate has
     * run.
     */
    public PelveZoApplication mchApp;

    public ProgressDialog progress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mchApp = (PelveZoApplication) getApplication();
        // A single dialog per activity, reused by showLoadingProgress and closeLoadingProgress, so
        // repeated calls update one dialog instead of stacking new ones.
        progress = new ProgressDialog(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
        initData();
    }

    public void showLoadingProgress(String message, boolean cancelable) {
        progress.setMessage(message);
        progress.setCancelable(cancelable);
        // Message and cancelable are applied even when the dialog is already up, so a second call
        // only changes the text; show is skipped once the activity is finishing.
        if (!isFinishing() && !progress.isShowing()) {
            progress.show();
        }
    }

    public void closeLoadingProgress() {
        if (progress.isShowing()) {
            progress.dismiss();
        }
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showShortToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public void showActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 标题栏：标题，返回键(doBack)，右侧按钮显示文字，否则显示图标，都没有则隐藏。
     */
    protected void initToolBar(boolean hasBack, String title, String rightText, Integer rightIcon, View.OnClickListener onRightClick) {
        // The layout must contain R.id.toolbar and R.id.toolbar_button, so call this only after
        // setContentView.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        if (hasBack) {
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doBack();
                }
            });
        }
        TextView button = (TextView) findViewById(R.id.toolbar_button);
        // Text wins over the icon when both are given; with neither, the button is hidden but
        // still receives the listener.
        if (!TextUtils.isEmpty(rightText)) {
            button.setText(rightText);
        } else if (rightIcon != null) {
            button.setText("");
            button.setCompoundDrawablesWithIntrinsicBounds(rightIcon, 0, 0, 0);
        } else {
            button.setVisibility(View.GONE);
        }
        button.setOnClickListener(onRightClick);
        // Runs after the standard setup so subclasses can adjust the toolbar further; it is empty
        // here.
        doToolBarOthers();
    }

    protected void doBack() {
        finish();
    }

    protected void doToolBarOthers() {
    }

    /**
     * 点击输入框以外的地方隐藏键盘
     */
    public void keyboardHideWhenTouch(View view) {
        // Walks the whole tree recursively and gives every non-EditText view a listener that hides
        // the keyboard. Returning false leaves the touch to normal handling such as clicks. Pass
        // the root after the layout is set, because views added later are not covered.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                keyboardHideWhenTouch(group.getChildAt(i));
            }
        }
    }
}
