/*
 * Has no layout of its own. It launches an external QR scanner and turns the scanned text into the
 * menu screen. onCreate builds an IZXingImpl with this view and keeps no reference to it;
 * mPresenter is set only through setPresenter. onActivityResult splits the text into a table type
 * and a table id and asks the presenter for that table. The presenter answers through
 * getTableInfoOK or getTableInfoFailed, and both close this screen.
 */
package com.pelvezo.app.zxing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.menu.MenuActivity;
import com.pelvezo.model.pages.ZXTableInfo;
import com.pelvezo.utils.TextParserUtil;

/**
 * 扫桌台二维码点餐：调用系统的扫码程序，二维码内容为"桌台类型id,桌台id"，
 * 查到桌台信息后打开点餐页面。
 */
public class ScanTicketsActivity extends PelveZoBaseActivity implements IZXing.View {

    public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";
    private static final int REQUEST_SCAN_CODE = 1;

    private IZXing.Presenter mPresenter;
    private String mTableType;
    private String mTableID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new IZXingImpl(ZXingReposSingleton.getInstance(), this);
        // The scanner is started only on a fresh start, so recreation, e.g. after rotation, does
        // not launch a second one while the first result is pending.
        if (savedInstanceState == null) {
            Intent intent = new Intent(ACTION_SCAN);
            intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
            try {
                startActivityForResult(intent, REQUEST_SCAN_CODE);
            } catch (ActivityNotFoundException e) {
                showShortToast("没有找到扫码程序");
                finish();
            }
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SCAN_CODE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            finish();
            return;
        }
        // e.g. "3,12" gives type 3 and id 12. Null or empty text, "3," (one piece) and "3,12,5"
        // all fail the length check and close the screen.
        String[] ids = TextParserUtil.splitDot(data.getStringExtra(EXTRA_SCAN_RESULT));
        if (ids.length != 2) {
            showShortToast("无效的桌台二维码");
            finish();
            return;
        }
        mTableType = ids[0];
        mTableID = ids[1];
        // Only the id goes to the lookup; the type stays in a field for the menu intent.
        mPresenter.getTableInfo(this, mTableID);
    }

    @Override
    public void setPresenter(IZXing.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void getTableInfoOK(ZXTableInfo data) {
        Intent intent = new Intent(this, MenuActivity.class);
        intent.putExtra("table_type", mTableType);
        intent.putExtra("table_id", mTableID);
        // Passing the object as an extra requires ZXTableInfo to be Serializable or Parcelable.
        intent.putExtra("table_info", data);
        startActivity(intent);
        finish();
    }

    @Override
    public void getTableInfoFailed(String mcsg) {
        showShortToast(mcsg);
        finish();
    }
}
