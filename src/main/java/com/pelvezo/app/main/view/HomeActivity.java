/*
 * Home screen of the shop app: it shows a grid of shortcuts to menu, orders, goods, reports,
 * finance, scanning and logout, and trims that grid for waiters. It works as the view half of a
 * presenter pair. initViews builds the presenter and checks for an update. initData asks for the
 * menu. refreshMenu stores the goods data and chains a request for shop tables, and onResume asks
 * for the pending order count. Each presenter result returns through a callback that stores data,
 * updates a badge, or shows a retry or update dialog. Order and goods screens open only after the
 * menu data has arrived.
 */
package com.pelvezo.app.main.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.financial.FinancialManagementActivity;
import com.pelvezo.app.goods.GoodsManageActivity;
import com.pelvezo.app.login.LoginActivity;
import com.pelvezo.app.login.password.ChangePasswordActivity;
import com.pelvezo.app.menu.MenuActivity;
import com.pelvezo.app.order.OrderManageActivity;
import com.pelvezo.app.report.ReportSheetActivity;
import com.pelvezo.app.zxing.ScanTicketsActivity;
import com.pelvezo.ctrl.data.PreferencesManager;
import com.pelvezo.model.XmlPersonInfo;
import com.pelvezo.model.XmlSystem;
import com.pelvezo.model.XmlUserInfo;
import com.pelvezo.model.http.LoginInfo;
import com.pelvezo.model.pages.GoodsInfo;
import com.pelvezo.model.pages.TipsInfo;
import com.pelvezo.utils.BadgeDeterminateHelper;
import com.pelvezo.utils.ImageLoaderUtil;
import com.pelvezo.utils.printer.bluetooth.PrinterHelper;

/**
 * Each grid icon and container is registered with this class as click listener, so one onClick
 * switch routes every tap; the IHome.View callbacks carry presenter results back onto the screen.
 */
public class HomeActivity extends PelveZoBaseActivity implements View.OnClickListener, IHome.View {

    /**
     * Intent extra keys for the order and goods screens; the selection extras carry a layout id
     * such as R.id.order_raw_container, naming which section the target screen should open.
     */
    public static String EXTRA_GOODS_INFO = "extra_goods_info";
    public static String EXTRA_TABLES_INFO = "extra_tables_info";
    public static String EXTRA_SEL_ORDER_COUNTER = "extra_sel_order_counter";
    public static String EXTRA_SEL_GOODS_MANAGE = "extra_sel_goods_manage";

    /**
     * Request codes handed to startActivityForResult for the scanner and menu screens.
     */
    public static int REQUEST_SCAN = 200;
    public static int REQUEST_MENU = 100;

    /**
     * Assigned only in setPresenter, so it stays null until the presenter created in initViews has
     * registered itself.
     */
    IHome.Presenter mPresenter;

    // UI references.
    private ImageView mOrderIV, mMenuIV, mReportIV, mCameraIV, mOrderCounterIV,
            mFinancialManagementIV, mLogoutIV, mGoodsManageIV, mOrderWaiterIV,
            mOrderAcceptIV, mUcenter;
    private LinearLayout mNaviFinancial,mNavi,mNaviWaiter;

    private LinearLayout mGridFinancialContainer,mWaiterMenu,mWaiterOrder;
    private LinearLayout mGridRow1, mGridRow2, mGridRow3, mGridRow4;
    /**
     * Set by refreshMenu; while null, the order and goods shortcuts show a retry dialog instead of
     * navigating.
     */
    private GoodsInfo mGoodsInfo;
    /**
     * Filled by getShopTablesOK after refreshMenu's chained request, so it can still be null when
     * mGoodsInfo is already set.
     */
    private GoodsInfo.AllTableInfo mAllTableInfo;
    private TextView mShopName,mAcceptTip;
    private ImageView mShopLogo;
    private String LOG_TAG = "HomeActivity";

    /**
     * Static flag that is true between onResume and onPause, readable without an instance of this
     * activity.
     */
    public static boolean isForeground = false;
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }

    @Override
    public void initViews() {
        // The presenter is built with this view; mPresenter must already be assigned by the time
        // isNeedUpdate is called below, and setPresenter is the only path that assigns it.
        new HomePresenterImpl(HomeReposSingleton.getInstance(), this);
        // The toolbar's button taps reach onClick as R.id.toolbar_button, which opens the change
        // password screen.
        initToolBar(false, "首页", "修改密码", null, this);

        findViewById(R.id.jrdc).setOnClickListener(this);
        findViewById(R.id.ddgl).setOnClickListener(this);


        mMenuIV = (ImageView) findViewById(R.id.home_grid_menu);
        mMenuIV.setOnClickListener(this);

        mOrderIV = (ImageView) findViewById(R.id.home_grid_order);
        mOrderIV.setOnClickListener(this);

        mReportIV = (ImageView) findViewById(R.id.home_grid_report);
        mReportIV.setOnClickListener(this);

        mCameraIV = (ImageView) findViewById(R.id.home_grid_camera);
        mCameraIV.setOnClickListener(this);

        mOrderCounterIV = (ImageView) findViewById(R.id.home_grid_order_counter);
        mOrderCounterIV.setOnClickListener(this);

        mOrderAcceptIV = (ImageView) findViewById(R.id.home_grid_order_accept);
        mOrderAcceptIV.setOnClickListener(this);

        mGoodsManageIV = (ImageView) findViewById(R.id.home_grid_goods);
        mGoodsManageIV.setOnClickListener(this);

        mOrderWaiterIV = (ImageView) findViewById(R.id.home_grid_order_waiter);
        mOrderWaiterIV.setOnClickListener(this);

        mFinancialManagementIV = (ImageView) findViewById(R.id.home_grid_financial_management);
        mFinancialManagementIV.setOnClickListener(this);

        mLogoutIV = (ImageView) findViewById(R.id.home_grid_logout);
        mLogoutIV.setOnClickListener(this);

        //bottom navi financial
        mNaviFinancial = (LinearLayout) findViewById(R.id.index_bottom_navi_financial);
        mNaviFinancial.setOnClickListener(this);

        //用户中心
        mUcenter = (ImageView)findViewById(R.id.home_grid_ucenter);
        mUcenter.setOnClickListener(this);

        mGridFinancialContainer = (LinearLayout) findViewById(R.id.home_grid_financial_management_container);
        mGridFinancialContainer.setOnClickListener(this);
        mWaiterMenu = (LinearLayout) findViewById(R.id.home_grid_menu_for_waiter_container);
        mWaiterMenu.setOnClickListener(this);
        mWaiterOrder = (LinearLayout) findViewById(R.id.home_grid_order_waiter_counter_container);
        mWaiterOrder.setOnClickListener(this);

        mGridRow1 = (LinearLayout) findViewById(R.id.grid_row_1);
        mGridRow2 = (LinearLayout) findViewById(R.id.grid_row_2);
        mGridRow3 = (LinearLayout) findViewById(R.id.grid_row_3);
        mGridRow4 = (LinearLayout) findViewById(R.id.grid_row_4);
        mNavi = (LinearLayout) findViewById(R.id.index_bottom_navi);
        mNaviWaiter = (LinearLayout) findViewById(R.id.index_bottom_navi_waiter);

        mShopName = (TextView) findViewById(R.id.home_shop_name);
        mShopLogo = (ImageView) findViewById(R.id.home_shop_logo);
        // Badge text over the accept order icon, driven by refreshUndealCount.
        mAcceptTip = (TextView) findViewById(R.id.home_grid_order_accept_tip); //接单

        // Needs the grid rows, containers and navigation bars found above, so it must run after
        // every findViewById here.
        showGridForWaiter();

        try {

            // The installed versionCode is sent as text for the update check; if this package's
            // own info cannot be found, "0" is sent instead.
            String versionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
            mPresenter.isNeedUpdate(this, versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            mPresenter.isNeedUpdate(this, "0");
        }

    }

    @Override
    public void initData() {
        // Starts the data chain: a menu result arrives in refreshMenu and a failure in
        // getMenuFailed; the retry dialogs call this method again.
        mPresenter.getMenu(this);
    }

    @Override
    public void onClick(View v) {

        // Only the scan, menu and report branches use this intent; the other branches build their
        // own inside helper methods.
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.toolbar_button://修改密码
                showActivity(ChangePasswordActivity.class);
                break;
            case R.id.home_grid_camera://扫码

                intent.setClass(this, ScanTicketsActivity.class);
                // The scanner and the menu screen are started for a result, and onActivityResult
                // forwards every result to the base class without inspecting a request code.
                startActivityForResult(intent, REQUEST_SCAN);

                break;
            case R.id.home_grid_financial_management://财务管理
            case R.id.home_grid_financial_management_container:
                gotoFinancialManage();
                break;
            case R.id.home_grid_goods://商品管理
                //goto goods manager
                gotoGoodsManage(R.id.goods_up_container);

                break;
            case R.id.home_grid_menu://菜谱
            case R.id.home_grid_menu_for_waiter_container:

                intent.setClass(this, MenuActivity.class);
                startActivityForResult(intent, REQUEST_MENU);

                break;
            case R.id.home_grid_ucenter://用户中心
            case R.id.home_grid_logout://退出
                // Both the user centre icon and the logout icon lead to the same confirm and log
                // out dialog.
                logOff();
                break;
            case R.id.home_grid_order://订单
            case R.id.ddgl:
                // Each order entry passes a different container id so the order screen opens on a
                // matching section: the order list icon and ddgl pass order_fin_container, the
                // counter and waiter entries pass order_process_container, and accept passes
                // order_raw_container.
                gotoOrderManage(R.id.order_fin_container);

                break;
            case R.id.home_grid_order_counter://订单柜台
            case R.id.home_grid_order_waiter://服务员订单
            case R.id.home_grid_order_waiter_counter_container:

                gotoOrderManage(R.id.order_process_container);

                break;
            case R.id.home_grid_order_accept://接单

                gotoOrderManage(R.id.order_raw_container);
                break;

            case R.id.home_grid_report://报表
            case R.id.index_bottom_navi_financial:

                intent.setClass(this,ReportSheetActivity.class);
                startActivity(intent);

                break;

        }
    }

    /**
     * Opens the order screen with the cached goods and table data plus the section id. When the
     * menu has not loaded yet, it offers a retry that re-runs initData instead of navigating.
     */
    private void gotoOrderManage(int selOrderCounter) {

        Intent intent = new Intent();

        if (mGoodsInfo != null) {

            //data exists
            intent.setClass(HomeActivity.this, OrderManageActivity.class);
            intent.putExtra(EXTRA_GOODS_INFO, mGoodsInfo);
            // mAllTableInfo may be null here if the table request has not returned or has failed;
            // the extra is still added.
            intent.putExtra(EXTRA_TABLES_INFO, mAllTableInfo);
            intent.putExtra(EXTRA_SEL_ORDER_COUNTER, selOrderCounter);
            startActivity(intent);

        } else {

            // Showing a dialog from an activity that is finishing can fail on Android, so the hint
            // is skipped in that state.
            if (!this.isFinishing()) {
                //no data display hint
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);

                builder.setTitle("提示");

                builder.setMessage("数据加载失败,请重试.");
                builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {


                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // 重试操作
                        initData();

                    }
                });

                builder.show();

            }

        }
    }

    private void gotoFinancialManage() {

        Intent intent = new Intent();
        intent.setClass(HomeActivity.this, FinancialManagementActivity.class);
        startActivity(intent);

    }

    /**
     * Goods counterpart of gotoOrderManage: it needs mGoodsInfo and passes only the goods data and
     * section id, with no table data.
     */
    private void gotoGoodsManage(int selGoodsManage) {

        Intent intent = new Intent();

        if (mGoodsInfo != null) {

            //data exists
            intent.setClass(this, GoodsManageActivity.class);
            intent.putExtra(EXTRA_GOODS_INFO, mGoodsInfo);
            intent.putExtra(EXTRA_SEL_GOODS_MANAGE, selGoodsManage);
            startActivity(intent);

        } else {

            if (!this.isFinishing()) {
                //no data display hint
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);

                builder.setTitle("提示");

                builder.setMessage("数据加载失败,请重试.");
                builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // 重试操作
                        initData();

                    }
                });

                builder.show();

            }

        }

    }

    @Override
    public void setPresenter(IHome.Presenter presenter) {
        // Invoked from the presenter side; this is the only place mPresenter gets a value.
        mPresenter = presenter;
    }


    @Override
    public void refreshMenu(GoodsInfo goodsInfo) {
        // get menu
        Log.v(LOG_TAG, "refreshMenu");
        // Stored before anything else so the order and goods shortcuts work from here on, even if
        // the logo load below fails.
        mGoodsInfo = goodsInfo;

        // Table data is requested only after the menu succeeds, so a menu failure never triggers a
        // table request.
        mPresenter.getShopTables(this);

        // show name
        mShopName.setText(goodsInfo.shopinfo.shop_name);

        // show logo

        String imgUrl_shop_image = goodsInfo.shopinfo.shop_image;

        // The logo is loaded only for a non-empty URL; with an empty one, the logo view keeps
        // whatever the layout gives it.
        if (!TextUtils.isEmpty(imgUrl_shop_image)) {

            // Copied into a final local so the anonymous listener can capture it.
            final ImageView imageView = mShopLogo;

            ImageLoader.getInstance().displayImage(imgUrl_shop_image, imageView, ImageLoaderUtil.getOptions(), new
                    ImageLoadingListener
                            () {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            //可添加进度条
                            Log.v(LOG_TAG, "onLoadingStarted");
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            //可添加显示加载失败的图片
                            Log.v(LOG_TAG, "onLoadingFailed");
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            //可添加进度条,这里显示Bitmap
                            Log.v(LOG_TAG, "onLoadingComplete");
                            // The loaded bitmap is set explicitly in the completion callback, as
                            // well as being passed to displayImage.
                            imageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            //可添加进度条
                            Log.v(LOG_TAG, "onLoadingCancelled");
                        }
                    }
            );


        }

        // start OrderActivity

        if (getIntent().getExtras() != null) {
            // Launch extras can send the user straight into the order screen once the data has
            // loaded: accept opens the raw orders section, payment the in-process section. Accept
            // wins if both are true, and the home screen then finishes. If mGoodsInfo were null,
            // gotoOrderManage would show its dialog just before finish.
            boolean openOrderAccept = getIntent().getExtras().getBoolean("extra_open_order_accept", false);
            boolean openOrderPayment = getIntent().getExtras().getBoolean("extra_open_order_payment", false);

            if (openOrderAccept) {
                gotoOrderManage(R.id.order_raw_container);
                this.finish();
            } else if (openOrderPayment) {

                gotoOrderManage(R.id.order_process_container);

                this.finish();
            }
        }


    }

    @Override
    public void getMenuFailed(String error) {

        if (!this.isFinishing()) {
            //display dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);

            builder.setTitle("提示");

            builder.setMessage("数据加载失败,请重试.");
            builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // 重试操作
                    initData();

                }
            });

            // Not cancelable, so the user must tap retry; the screen is never left with no menu
            // data and no dialog.
            builder.setCancelable(false);

            builder.show();

        }

    }


    /**
     * True only when this process, or its caller, holds WRITE_EXTERNAL_STORAGE.
     */
    private static boolean hasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return perm == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    public void isNeedUpdateOK(TipsInfo.Upgrade mUpgrade) {


        // Updates found by the version check use the in-app download path, not the browser.
        upgradeDialog(mUpgrade, false);

    }

    /**
     * Shows a forced or a recommended update dialog, depending on isforce. An empty url shows
     * nothing at all. Only isforce equal to 1 forces; any other value recommends.
     */
    private void upgradeDialog(final TipsInfo.Upgrade mUpgrade, final boolean browser) {

        if (TextUtils.isEmpty(mUpgrade.url)) {
            return;
        }

        String updateUrl = mUpgrade.url;

        if (mUpgrade.isforce == 1) {


            ApplicationInfo applicationInfo = getApplicationInfo();
            // labelRes is 0 when the app label is plain text rather than a resource, so the text
            // label is used then; otherwise the string resource is resolved.
            int stringId = applicationInfo.labelRes;

            final String title_label = stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() :
                    getString(stringId);
            //强制更新



            String desc = "新版本发布";

            if (!TextUtils.isEmpty(mUpgrade.content)) {

                desc = mUpgrade.content;
                // Each full width stop gets a newline after it, and the trailing one is then
                // removed: "A。B。" becomes "A。\nB。\n", then "A。\nB。", so the dialog never ends with
                // an empty line.
                desc= desc.replaceAll("。","。\n");
                desc = desc.replaceAll("。\\n$","。");


            }


            // The forced dialog cannot be cancelled and has no dismiss button.
            forceUpdate(HomeActivity.this, title_label, updateUrl, desc, browser);
        } else {
            ApplicationInfo applicationInfo = getApplicationInfo();
            int stringId = applicationInfo.labelRes;

            final String title_label = stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() :
                    getString(stringId);
            //建议更新


            String desc = "新版本发布";

            if (!TextUtils.isEmpty(mUpgrade.content)) {

                desc = mUpgrade.content;
                desc= desc.replaceAll("。","。\n");
                desc = desc.replaceAll("。\\n$","。");
            }


            // The recommended dialog can be cancelled or dismissed with its second button.
            recommendUpdate(HomeActivity.this, title_label, updateUrl, desc, browser);
        }
    }

    /**
     * @return if the download manager is available
     */
    private boolean canDownloadState() {
        try {
            // Checks whether the system downloads provider package is enabled. Any of the three
            // disabled states, or any exception such as the package being absent, counts as
            // unavailable.
            int state = getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 强制更新
     **/
    private void forceUpdate(final Context context, final String title,
                             final String downLoadUrl, final String updateMessage,
                             final boolean browser) {

        // Non-cancelable with only the update button, and a tap that starts the download also
        // closes the dialog, as for any dialog button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title + "更新");
        builder.setMessage(updateMessage);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // If the download provider is disabled, only a short toast appears and no download
                // starts.
                if (!canDownloadState()) {
                    showShortToast("下载失败。");
                    return;
                }

                if (browser) {

                    // The browser flag picks between handing the URL to a browser and downloading
                    // inside the app under the given title.
                    AppInnerDownLoder
                            .downLoadApkFromBrowser(HomeActivity.this, downLoadUrl);
                } else {
                    AppInnerDownLoder.downLoadApk(HomeActivity.this, downLoadUrl,
                            title);
                }
            }
        }).setCancelable(false).create().show();
    }

    /**
     * 建议更新
     **/
    private void recommendUpdate(final Context context, final String title,
                                 final String downLoadUrl, final String updateMessage,
                                 final boolean browser) {

        // Same download rules as forceUpdate, with a dismiss button added and cancel allowed.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title + "更新");
        builder.setMessage(updateMessage);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (!canDownloadState()) {
                    showShortToast("下载失败。");
                    return;
                }

                if (browser) {
                    AppInnerDownLoder
                            .downLoadApkFromBrowser(HomeActivity.this, downLoadUrl);
                } else {
                    AppInnerDownLoder.downLoadApk(HomeActivity.this, downLoadUrl,
                            title);
                }

            }
        }).setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setCancelable(true).create().show();
    }

    @Override
    public void getShopTablesOK(GoodsInfo.AllTableInfo allTableInfo) {
        // Stored only, so it can be passed along in the next gotoOrderManage call.
        mAllTableInfo = allTableInfo;
    }

    @Override
    public void getShopTablesFailed(String error) {

    }

    /**
     * Asks for confirmation before clearing the account. Confirming resets local state in logout,
     * opens the login screen and finishes this one; cancelling only closes the dialog.
     */
    private void logOff() {


        if (!this.isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle("退出")
                    .setMessage("是否清除帐号")
                    .setPositiveButton(android.R.string.ok, new DialogInterface
                            .OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // State is reset before the login screen starts, so that screen sees
                            // the cleared user info.
                            logout();

                            Intent intent = new Intent();
                            intent.setClass(HomeActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface
                            .OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            dialog.dismiss();

                        }
                    })
                    .show();

        }


    }


    @Override
    public void isNeedUpdateFailed(String error) {

    }

    /**
     * 重置用户信息
     */
    private void logout() {

        //stop jpush
        JPushInterface.stopPush(getApplicationContext());
        JPushInterface.clearAllNotifications(getApplicationContext());

        // Username and first-open flag are kept across logout; all other user fields return to
        // their defaults.
        String username = mchApp.userInfo.username;
        String isFirstOpen = mchApp.userInfo.isFirstOpen;

        mchApp.userInfo = new XmlUserInfo();
        mchApp.userInfo.username = username;
        mchApp.userInfo.isFirstOpen = isFirstOpen;

        // Each reset object is written through PreferencesManager right away, so the cleared
        // values persist past a restart.
        PreferencesManager.putEx(mchApp, mchApp.userInfo);

        mchApp.system = new XmlSystem();
        PreferencesManager.putEx(mchApp, mchApp.system);

        mchApp.personInfo = new XmlPersonInfo();
        PreferencesManager.putEx(mchApp, mchApp.personInfo);

        // Clears the local database and the saved bluetooth printer address, so a following login
        // starts with no printer paired.
        mchApp.localDB.safeClear();

        PrinterHelper.clearBtPrefAddress(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showGridForWaiter() {

        // The constant is the receiver of equals, so a null roleid simply counts as not a waiter.
        // Only the waiter role changes the layout; every other role keeps the layout as inflated.
        if (LoginInfo.USER_ROLE_WAITER.equals(mchApp.userInfo.roleid)) {
            //服务员

            mGridRow1.setVisibility(View.GONE);
            mGridRow2.setVisibility(View.GONE);
            mGridRow3.setVisibility(View.GONE);
            // Waiters see only row 4, the waiter menu entry and the waiter bottom bar; rows 1 to 3
            // and the standard bar are hidden.
            mGridRow4.setVisibility(View.VISIBLE);
            mWaiterMenu.setVisibility(View.VISIBLE);
            mNavi.setVisibility(View.GONE);
            mNaviWaiter.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Hides the parent of the view with this id. The id must exist in this layout, or findViewById
     * returns null and the call throws; the grandparent and great-grandparent variants that follow
     * work the same way.
     */
    private void hideGridsParent(int newtabBtnId) {
        ((View) findViewById(newtabBtnId).getParent()).setVisibility(View.GONE);
    }

    private void hideGridsGrandParent(int newtabBtnId) {
        ((View) findViewById(newtabBtnId).getParent().getParent()).setVisibility(View.GONE);
    }

    private void hideGridsGreatGrandParent(int newtabBtnId) {
        ((View) findViewById(newtabBtnId).getParent().getParent().getParent()).setVisibility(View.GONE);
    }

    /**
     * Reverses hideGridsParent for the same id.
     */
    private void showGridsParent(int newtabBtnId) {
        ((View) findViewById(newtabBtnId).getParent()).setVisibility(View.VISIBLE);
    }


    @Override
    protected void onResume() {
        // The flag is set before super.onResume and cleared before super.onPause.
        isForeground = true;
        super.onResume();

        //GET 未处理消息
        mPresenter.getForDealOrderCount(this);


    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();

    }

    /**
     * 更新待接单
     *
     * @param undealCount
     */
    private void refreshUndealCount(int undealCount) {

        // Counts from 1 to 99 show as digits, above 99 as "..", and zero or less hides the badge:
        // 5 shows "5", 150 shows "..".
        String undealCountStr = "";

        if (undealCount > 0) {

            if (undealCount > 99) {
                undealCountStr = "..";
            } else {
                undealCountStr = String.valueOf(undealCount);
            }

            mAcceptTip.setText(undealCountStr);

            mAcceptTip.setVisibility(View.VISIBLE);

        } else {
            mAcceptTip.setVisibility(View.GONE);
        }

        // The app icon badge receives the raw count, not the clipped text.
        BadgeDeterminateHelper.setBadgeCount(this, undealCount);
    }

    @Override
    public void getForDealOrderCountOK(TipsInfo.UndealCount undealCount) {

        // 更新
        refreshUndealCount(undealCount.undealcount);

    }

    @Override
    public void getForDealOrderCountFailed(String error) {

        if (!this.isFinishing()) {
            //display dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);

            builder.setTitle("提示");

            builder.setMessage("数据加载失败,请重试.");
            // This retry repeats only the pending count request, unlike the menu retries, which
            // re-run initData.
            builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // 重试操作
                    mPresenter.getForDealOrderCount(HomeActivity.this);

                }
            });

            builder.setCancelable(false);

            builder.show();

        }

    }
}
