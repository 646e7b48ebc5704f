/*
 * Hosts the order-management screen: a pager of up to three order-list fragments (raw, process,
 * finished) behind a tab bar, plus a Bluetooth printer bar. Tab clicks refresh the matching
 * fragment and call setActive, which maps a tab container id to a pager index. For the waiter role
 * the raw tab and its fragment are left out, so the indexes shift down by one. The public getters
 * and invoke methods expose goods info, table-type grouping, printer state and printing to other
 * code. initData uses views found in initViews, so initViews must run first.
 */
package com.pelvezo.app.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.main.view.HomeActivity;
import com.pelvezo.app.order.adapter.OrderTabPagerAdapter;
import com.pelvezo.model.http.LoginInfo;
import com.pelvezo.model.pages.GoodsInfo;
import com.pelvezo.model.pages.OrderEntry;
import com.pelvezo.utils.printer.bluetooth.IPrinterHelperView;
import com.pelvezo.utils.printer.bluetooth.PrinterHelper;
import com.pelvezo.views.SwipeMenuRecyclerView.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderManageActivity extends PelveZoBaseActivity
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IPrinterHelperView {

    /**
     * Tab container id, not a pager index, taken from the intent or from the role-based fallback.
     */
    private int mDefaultSelTab;

    private LinearLayout mRawContainer;
    private LinearLayout mProcessContainer;
    private LinearLayout mFinContainer;

    private TextView mRaw;
    private TextView mProcess;
    private TextView  mFin;

    private View mRawBar;
    private View mProcessBar;
    private View mFinBar;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    public NoScrollViewPager mViewPager;
    IOrder.Presenter mPresenter;
    private OrderTabPagerAdapter mPagerAdapter;
    /**
     * Pages in pager order: raw (when shown), process, finished; the indexes in setActive depend
     * on this order.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    private FragmentOrderList mFragmentOrderRaw;
    private FragmentOrderList mFragmentOrderProcess;
    private FragmentOrderList mFragmentOrderFin;

    private GoodsInfo mGoodsInfo;
    private PrinterHelper mPrinterHelper;

    private LinearLayout mPrintBnt;
    private LinearLayout mPrintBntFail;
    private TextView mPrintBntFailText;

    private GoodsInfo.AllTableInfo mTablesInfo;
    /**
     * Built lazily by getTableTypeMap and then kept for the activity's life.
     */
    private Map<String, List<String>> mTableTypeMap;

    private TextView mOrderFilter;
    private TableFilterPopupWindow mTableFilterPopupWindow;
    private LinearLayout mOrderFilterContainer;

    /**
     * Container id of the selected tab; it stays -1 until setActive first runs.
     */
    private int mActiveTab = -1;

    /**
     * Runs the auto-connect that onResume posts; onPause drops it again.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manage);
    }

    @Override
    public void initViews() {
        // Both extras are cast without checks, so mTablesInfo must be present before
        // getTableTypeMap is called, and mGoodsInfo before the filter popup or printing is used.
        mGoodsInfo = (GoodsInfo) getIntent().getSerializableExtra(HomeActivity.EXTRA_GOODS_INFO);
        mTablesInfo = (GoodsInfo.AllTableInfo) getIntent().getSerializableExtra(HomeActivity.EXTRA_TABLES_INFO);

        // Falls back to the raw tab when the caller passes no tab id, or to the process tab when
        // the raw tab is hidden.
        mDefaultSelTab = getIntent().getIntExtra(HomeActivity.EXTRA_SEL_ORDER_COUNTER,
                needHideTab() ? R.id.order_process_container : R.id.order_raw_container);

        // Clicks on the toolbar button come back to onClick, which opens HomeActivity.
        initToolBar(true, "订单管理", null, R.drawable.icon_index_white, this);

        mRawContainer = (LinearLayout) findViewById(R.id.order_raw_container);
        mProcessContainer = (LinearLayout) findViewById(R.id.order_process_container);
        mFinContainer = (LinearLayout) findViewById(R.id.order_fin_container);

        // For the waiter role the raw tab gets no click listener and is greyed out, so onClick
        // never touches its raw fragment, which stays null.
        if (!needHideTab()) {
            mRawContainer.setOnClickListener(this);
        }else{
            mRawContainer.setBackgroundColor(Color.GRAY);
        }

        mProcessContainer.setOnClickListener(this);
        mFinContainer.setOnClickListener(this);

        mRaw = (TextView) findViewById(R.id.order_raw);
        mProcess = (TextView) findViewById(R.id.order_process);
        mFin = (TextView) findViewById(R.id.order_fin);

        mRawBar = findViewById(R.id.order_raw_bar);
        mProcessBar = findViewById(R.id.order_process_bar);
        mFinBar = findViewById(R.id.order_fin_bar);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_order_manage_list);

        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh is turned off; onRefresh below only matters if it is enabled again.
        mSwipeRefreshLayout.setEnabled(false);

        mViewPager = (NoScrollViewPager) findViewById(R.id.order_tab_viewpager);
        mPrintBnt = (LinearLayout) findViewById(R.id.order_manage_printer_print);
        mPrintBntFail = (LinearLayout) findViewById(R.id.order_manage_printer_print_fail);
        mPrintBntFailText = (TextView) findViewById(R.id.order_manage_printer_print_fail_text);
        mPrintBnt.setOnClickListener(this);
        mPrintBntFail.setOnClickListener(this);

        mOrderFilter = (TextView) findViewById(R.id.order_manage_filter);
        mOrderFilter.setOnClickListener(this);
        mOrderFilterContainer = (LinearLayout) findViewById(R.id.order_manage_filter_container);
    }

    public GoodsInfo getGoodsInfo() {
        return mGoodsInfo;
    }

    /**
     * Groups table ids by table type id on the first call: one empty list per type, then each
     * table is appended to its type's list, and tables of an unknown type are dropped. Example:
     * types A and B with tables t1 of A and t2 of C give {A:[t1], B:[]}. Later calls return the
     * same map even if mTablesInfo changes.
     */
    public Map<String, List<String>> getTableTypeMap() {
        if (mTableTypeMap == null) {
            mTableTypeMap = new HashMap<>();

            for (GoodsInfo.TableType tableType : mTablesInfo.tabletype) {
                mTableTypeMap.put(tableType.table_type_id, new ArrayList<String>());
            }

            for (GoodsInfo.TableItem tableItem : mTablesInfo.tables) {
                if (mTableTypeMap.get(tableItem.table_type_id) != null) {
                    mTableTypeMap.get(tableItem.table_type_id).add(tableItem.table_id);
                }
            }
        }

        return mTableTypeMap;
    }

    /**
     * Shows the chosen name on the filter label and passes the id to each fragment that exists.
     * The null checks cover the raw fragment, which is never created for the waiter role, and
     * calls made before initData.
     */
    public void setTableFilter(String filterId, String filterName) {
        mOrderFilter.setText(filterName);
        if (mFragmentOrderFin != null) {
            mFragmentOrderFin.setTableTypeFilter(filterId);
        }
        if (mFragmentOrderProcess != null) {
            mFragmentOrderProcess.setTableTypeFilter(filterId);
        }
        if (mFragmentOrderRaw != null) {
            mFragmentOrderRaw.setTableTypeFilter(filterId);
        }
    }

    @Override
    public void initData() {
        // Fragments are added in page order, so each one's position in mFragments is the pager
        // index that setActive selects.
        if (!needHideTab()) {
            mFragmentOrderRaw = new FragmentOrderList();
            mFragments.add(mFragmentOrderRaw);
            mFragmentOrderRaw.setData("mFragmentOrderRaw");
            mFragmentOrderRaw.setOrderType("1");
            mFragmentOrderRaw.setTabId(R.id.order_raw_container);
        }
        mFragmentOrderProcess = new FragmentOrderList();
        mFragments.add(mFragmentOrderProcess);
        mFragmentOrderProcess.setData("mFragmentOrderProcess");
        mFragmentOrderProcess.setOrderType("2");
        mFragmentOrderProcess.setTabId( R.id.order_process_container);

        mFragmentOrderFin = new FragmentOrderList();
        mFragments.add(mFragmentOrderFin);
        mFragmentOrderFin.setData("mFragmentOrderFin");
        mFragmentOrderFin.setOrderType("3");
        mFragmentOrderFin.setTabId(R.id.order_fin_container);

        mPagerAdapter = new OrderTabPagerAdapter(getSupportFragmentManager(), mFragments);

        mViewPager.setAdapter(mPagerAdapter);

        // The limit covers every page, so all tab fragments stay created while the user switches
        // tabs.
        if (!needHideTab()) {
            mViewPager.setOffscreenPageLimit(3);
        }else{
            mViewPager.setOffscreenPageLimit(2);
        }

        setActive(mDefaultSelTab);

        // Created last; onStart, onDestroy and the printer methods dereference it without a null
        // check.
        mPrinterHelper = new PrinterHelper(this);
    }

    public int getActiveTabId() {
        return mActiveTab;
    }

    /**
     * Clears every tab highlight and bar, then highlights the tab for tabId and moves the pager.
     * An id with no case, such as the raw tab under the waiter role or -1, leaves nothing
     * highlighted and the pager where it was.
     */
    private void setActive(int tabId) {
        mActiveTab = tabId;
        
        mRaw.setSelected(false);
        mProcess.setSelected(false);
        mFin.setSelected(false);

        mRawBar.setVisibility(View.INVISIBLE);
        mProcessBar.setVisibility(View.INVISIBLE);
        mFinBar.setVisibility(View.INVISIBLE);

        if (!needHideTab()) {
            switch (tabId) {
                case R.id.order_raw_container:
                    mRaw.setSelected(true);
                    mRawBar.setVisibility(View.VISIBLE);
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.order_process_container:
                    mProcess.setSelected(true);
                    mProcessBar.setVisibility(View.VISIBLE);
                    mViewPager.setCurrentItem(1);
                    break;
                case R.id.order_fin_container:
                    mFin.setSelected(true);
                    mFinBar.setVisibility(View.VISIBLE);
                    mViewPager.setCurrentItem(2);
                    break;
            }
        }else{
            // The raw tab has no page here, so the pages shift down by one
            switch (tabId) {
                // Example: the process tab is page 1 normally but page 0 here.
                case R.id.order_process_container:
                    mProcess.setSelected(true);
                    mProcessBar.setVisibility(View.VISIBLE);
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.order_fin_container:
                    mFin.setSelected(true);
                    mFinBar.setVisibility(View.VISIBLE);
                    mViewPager.setCurrentItem(1);
                    break;
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_button:
                showActivity(HomeActivity.class);
                break;
            // Each tab click reloads its fragment before switching to it, even when that tab is
            // already active.
            case R.id.order_raw_container:
                mFragmentOrderRaw.onRefresh();
                setActive(v.getId());
                break;
            case R.id.order_process_container:
                mFragmentOrderProcess.onRefresh();
                setActive(v.getId());
                break;
            case R.id.order_fin_container:
                mFragmentOrderFin.onRefresh();
                setActive(v.getId());
                break;
            case R.id.order_manage_filter:
                // The popup is built once with the goods' table types and reused on later clicks.
                if (mTableFilterPopupWindow == null) {
                    mTableFilterPopupWindow = new TableFilterPopupWindow(this);
                    mTableFilterPopupWindow.setFollowView(mOrderFilterContainer);
                    mTableFilterPopupWindow.setData(mGoodsInfo.tabletype);
                    mTableFilterPopupWindow.showWindow();
                } else {
                    mTableFilterPopupWindow.showWindow();
                }
                break;
            case R.id.order_manage_printer_print_fail:
                // The tag is false while the delayed auto-connect from onResume is pending, so
                // clicks are ignored then. A null tag (before any resume) or a true tag lets the
                // click through.
                if (v.getTag() == null || (boolean) v.getTag()) {
                    String address = PrinterHelper.getPrefAddress(OrderManageActivity.this);
                    // With no saved printer address, the device picker opens under request code 1.
                    // Otherwise a connect starts only when the helper reports STATE_NONE, and in
                    // any other state nothing is started.
                    if (TextUtils.isEmpty(address)) {
                        Intent serverIntent = new Intent(this, DeviceListActivity.class);
                        startActivityForResult(serverIntent, 1);
                    } else if (mPrinterHelper != null && mPrinterHelper.getState() == PrinterHelper.STATE_NONE) {
                        mPrinterHelper.invokeConnect(address);
                    }
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        showLoadingProgress("载入中...", false);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The helper's start and destroy follow the activity lifecycle and rely on initData having
        // created it.
        mPrinterHelper.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPrinterHelper.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Blocks the retry button and shows the auto-connecting text for 2000 ms. It then tries
        // the saved address once and switches to the no-connection text, with the button enabled
        // again.
        mPrintBntFail.setTag(false);
        mPrintBntFailText.setText(R.string.printer_auto_connecting);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String address = PrinterHelper.getPrefAddress(OrderManageActivity.this);
                if (!TextUtils.isEmpty(address) && mPrinterHelper != null) {
                    mPrinterHelper.invokeConnectOnResume(address);
                }
                mPrintBntFailText.setText(R.string.printer_no_connection);
                mPrintBntFail.setTag(true);
            }
        }, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the pending auto-connect so it can't run after the activity leaves the foreground.
        // The button tag then stays false until the next onResume posts the task again.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            //##printer 打印机相关
            case 1:
                // Request 1 is the device picker opened from onClick; the chosen address comes
                // back in the result extras and is connected straight away.
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = data.getExtras();
                    String address = extras.getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    mPrinterHelper.invokeConnect(address);
                }
                break;
            // Request code 2 only produces a toast telling whether Bluetooth is on.
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    showShortToast("蓝牙已开启");
                } else {
                    // User did not enable Bluetooth or an error occurred
                    showShortToast("蓝牙未开启");
                }
                break;
        }
    }


    @Override
    public void connneted() {
        mPrintBnt.setVisibility(View.VISIBLE);
        mPrintBntFail.setVisibility(View.GONE);
    }

    @Override
    public void disconnected() {
        mPrintBnt.setVisibility(View.GONE);
        mPrintBntFail.setVisibility(View.VISIBLE);
    }

    /**
     * Any helper state other than STATE_NONE counts as ready.
     */
    public boolean invokeIsPrinterOK() {
        return mPrinterHelper.getState() != PrinterHelper.STATE_NONE;
    }

    /**
     * A ticket print also passes the goods info from the intent, alongside the order detail.
     */
    public void invokePrintOrderDetail(OrderEntry.OrderDetail orderDetail) {
        mPrinterHelper.printTicket(orderDetail, mGoodsInfo);
    }

    public void invokePrinteOrderMemo(OrderEntry.OrderPrintInfo orderPrintInfo) {
        mPrinterHelper.printMemo(orderPrintInfo);
    }

    /**
     * True only when the logged-in user's role id equals the waiter role; the role is read again
     * on each call.
     */
    private boolean needHideTab(){
        if(LoginInfo.USER_ROLE_WAITER.equals(mchApp.userInfo.roleid)){
            return true;
        }else {
            return false;
        }
    }
}
