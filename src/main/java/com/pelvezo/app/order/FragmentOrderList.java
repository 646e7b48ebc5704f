/*
 * Lists orders of one type in a pull-to-refresh RecyclerView and turns taps on each order's
 * buttons into presenter requests. initView builds an OrderPresenterImpl around this view, and all
 * later requests go through mPresenter, which setPresenter assigns. onResume and onRefresh ask for
 * the orders of mOrderType, and the result comes back through refreshOrderManage, filtered by
 * table type when a filter is set. Each request has an OK and a Failed callback: failures show a
 * toast, and successes mostly start a detail, counter, serve, print or modify screen with the
 * order detail in the intent. The host is cast to OrderManageActivity for printer state, goods
 * info, the table type map and the active tab.
 */
package com.pelvezo.app.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelvezo.R;
import com.pelvezo.app.base.BaseFragment;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.main.view.HomeActivity;
import com.pelvezo.app.menu.MenuActivity;
import com.pelvezo.app.order.adapter.OrderManageAdapter;
import com.pelvezo.app.order.adapter.TableTypeAdapter;
import com.pelvezo.model.pages.OrderEntry;
import com.pelvezo.utils.BadgeDeterminateHelper;
import com.pelvezo.utils.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

public class FragmentOrderList extends BaseFragment
        implements IOrder.View, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    IOrder.Presenter mPresenter;
    PelveZoBaseActivity mPelveZoBaseActivity;
    private final String LOG_TAG = "FragmentOrderList";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private OrderManageAdapter mOrderManageAdapter;
    /**
     * Order type sent to the presenter, the adapter and the detail screen; while it is empty,
     * onRefresh loads nothing.
     */
    private String mOrderType;
    private String mData;
    /**
     * Tab this fragment belongs to, compared with the host's active tab in setTableTypeFilter; it
     * stays -2 until setTabId is called.
     */
    private int mTabId = -2;
    /**
     * Null, empty or the all-types ID means no filtering in refreshOrderManage.
     */
    private String mTableTypeFilter = null;

    /**
     * The arguments bundle is empty; order type, tab, data and filter are supplied afterwards
     * through the setters.
     */
    public static FragmentOrderList newInstance() {
        FragmentOrderList fragment = new FragmentOrderList();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a PelveZoBaseActivity. Several callbacks further cast it to
        // OrderManageActivity.
        mPelveZoBaseActivity = (PelveZoBaseActivity) context;
    }

    @Override
    public void initView() {
        // The presenter must exist before onResume runs, because onRefresh calls mPresenter
        // directly.
        new OrderPresenterImpl(OrderReposSingleton.getInstance(), this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mLayout.findViewById(R.id.swipe_refresh_order_manage_list);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) mLayout.findViewById(R.id.order_manage_list_view);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mPelveZoBaseActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(
                mPelveZoBaseActivity,
                LinearLayoutManager.HORIZONTAL,
                2,
                getResources().getColor(R.color.spacing_color)));
    }

    public void setData(String data) {
        this.mData = data;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the text stored by setData. The list is then reloaded on every resume, including
        // when a screen started from here returns.
        TextView textView = (TextView) mLayout.findViewById(R.id.fragment_test);
        textView.setText(mData);
        onRefresh();
    }

    @Override
    public boolean needNotReloadView() {
        return false;
    }

    @Override
    public void setPresenter(IOrder.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void refreshOrderManage(List<OrderEntry.OrderInfo> orderInfoList) {
        Log.v(LOG_TAG, "ok");
        // The unfiltered list is kept so the adapter also receives the full set through setAllData
        // when only a subset is displayed.
        List<OrderEntry.OrderInfo> allOrderInfoList = orderInfoList;
        // Keeps only orders whose table_id is in the list that the host's table type map holds for
        // the filter ID.
        if (!TextUtils.isEmpty(mTableTypeFilter)
                && !TableTypeAdapter.TABLE_TYPE_ALL_ID.equals(mTableTypeFilter)) {
            List<OrderEntry.OrderInfo> filterOrderInfoList = new ArrayList<>();
            for (OrderEntry.OrderInfo orderInfo : orderInfoList) {
                if (((OrderManageActivity) mPelveZoBaseActivity)
                        .getTableTypeMap().get(mTableTypeFilter).contains(orderInfo.table_id)) {
                    filterOrderInfoList.add(orderInfo);
                }
            }
            orderInfoList = filterOrderInfoList;
        }
        // The adapter is created on the first result and reused afterwards. The fragment registers
        // as the listener for the rows' buttons, which onClick tells apart by view ID.
        if (mOrderManageAdapter == null) {
            mOrderManageAdapter = new OrderManageAdapter(mPelveZoBaseActivity, orderInfoList, mOrderType);
            mRecyclerView.setAdapter(mOrderManageAdapter);
            mOrderManageAdapter.setOnClickListener(this);
        } else {
            mOrderManageAdapter.setData(orderInfoList);
        }
        // Runs after setData on both paths, so the adapter holds the full list next to the
        // displayed one.
        mOrderManageAdapter.setAllData(allOrderInfoList);
    }

    @Override
    public void getOrderManageFailed(String errorMsg) {
        Log.v(LOG_TAG, "failed");
        mPelveZoBaseActivity.showShortToast(errorMsg);
    }

    public static final String EXTRA_ORDER_DETAIL = "order_detail";
    public static final String EXTRA_ORDER_TYPE = "order_type";

    /**
     * The goto helpers only send the request; the matching OK callback starts the screen once the
     * detail has loaded.
     */
    private void gotoOrderDetail(String orderID) {
        mPresenter.getOrderDetail(mPelveZoBaseActivity, orderID);
    }

    private void gotoOrderDetailForPrinter(String orderID) {
        mPresenter.getOrderDetailForPrinter(mPelveZoBaseActivity, orderID);
    }

    private void gotoOrderCounter(String orderID) {
        mPresenter.getOrderDetailForCounter(mPelveZoBaseActivity, orderID);
    }

    private void gotoOrderServe(String orderID) {
        mPresenter.getOrderDetailForServe(mPelveZoBaseActivity, orderID);
    }

    private void gotoOrderModify(String orderID) {
        mPresenter.getOrderDetailForModify(mPelveZoBaseActivity, orderID);
    }

    public static final String EXTRA_ORDER_INFO = "order_info";

    /**
     * Opens the menu straight away with the row's order info, with no presenter round trip; used
     * by the append button.
     */
    private void goAcrossToMenu(OrderEntry.OrderInfo orderInfo) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ORDER_INFO, orderInfo);
        intent.setClass(mPelveZoBaseActivity, MenuActivity.class);
        startActivity(intent);
    }

    /**
     * The detail screen receives this list's order type along with the detail.
     */
    @Override
    public void getOrderDetailOK(OrderEntry.OrderDetail orderDetail) {
        Log.v(LOG_TAG, "ok");
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ORDER_DETAIL, orderDetail);
        intent.putExtra(EXTRA_ORDER_TYPE, mOrderType);
        intent.setClass(mPelveZoBaseActivity, OrderDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void getOrderDetailFailed(String errorMsg) {
        mPelveZoBaseActivity.showShortToast(errorMsg);
    }

    @Override
    public void getOrderDetailForCounterOK(OrderEntry.OrderDetail orderDetail) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ORDER_DETAIL, orderDetail);
        // The counter, print and modify screens also get the host's goods info.
        intent.putExtra(HomeActivity.EXTRA_GOODS_INFO, ((OrderManageActivity) mPelveZoBaseActivity).getGoodsInfo());
        intent.setClass(mPelveZoBaseActivity, OrderCounterActivity.class);
        startActivity(intent);
    }

    @Override
    public void getOrderDetailForCounterFailed(String errorMsg) {
        mPelveZoBaseActivity.showShortToast(errorMsg);
    }

    @Override
    public void getOrderDetailForServeOK(OrderEntry.OrderDetail orderDetail) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ORDER_DETAIL, orderDetail);
        intent.setClass(mPelveZoBaseActivity, OrderServeActivity.class);
        startActivity(intent);
    }

    @Override
    public void getOrderDetailForServeFailed(String errorMsg) {
        mPelveZoBaseActivity.showShortToast(errorMsg);
    }

    @Override
    public void acceptOrderOK(String orderID) {
        mPelveZoBaseActivity.showShortToast("接单成功");
        // With a printer, accepting fetches the detail, then the memo, then prints both. Without
        // one it goes straight to the memo step with a null detail, which getOrderMemoByAcceptOK
        // treats as nothing to print.
        if (((OrderManageActivity) mPelveZoBaseActivity).invokeIsPrinterOK()) {
            mPresenter.getOrderDetailByAccept(mPelveZoBaseActivity, orderID);
        } else {
            mPresenter.getOrderMemoByAccept(mPelveZoBaseActivity, orderID, null);
        }
        // Updates the badge after a change in order state; destroyOrderOK does the same.
        BadgeDeterminateHelper.determinate(mPelveZoBaseActivity);
    }

    @Override
    public void acceptOrderFailed(String errorMsg) {
        mPelveZoBaseActivity.showShortToast(errorMsg);
    }

    @Override
    public void getOrderDetailForPrinterOK(OrderEntry.OrderDetail orderDetail) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ORDER_DETAIL, orderDetail);
        intent.putExtra(HomeActivity.EXTRA_GOODS_INFO, ((OrderManageActivity) mPelveZoBaseActivity).getGoodsInfo());
        intent.setClass(mPelveZoBaseActivity, OrderDetailForPrinterActivity.class);
        startActivity(intent);
    }

    @Override
    public void getOrderDetailForPrinterFailed(String errorMsg) {
        mPelveZoBaseActivity.showShortToast(errorMsg);
    }

    @Override
    public void destroyOrderOK(String successMsg) {
        mPelveZoBaseActivity.showShortToast(successMsg);
        onRefresh();
        BadgeDeterminateHelper.determinate(mPelveZoBaseActivity);
    }

    @Override
    public void destroyOrderFailed(String errorMsg) {
        mPelveZoBaseActivity.showShortToast(errorMsg);
    }

    @Override
    public void getOrderDetailForModifyOK(OrderEntry.OrderDetail orderDetail) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ORDER_DETAIL, orderDetail);
        intent.putExtra(HomeActivity.EXTRA_GOODS_INFO, ((OrderManageActivity) mPelveZoBaseActivity).getGoodsInfo());
        intent.setClass(mPelveZoBaseActivity, ModifyOrderActivity.class);
        startActivity(intent);
    }

    @Override
    public void getOrderDetailForModifyFailed(String errorMsg) {
        mPelveZoBaseActivity.showShortToast(errorMsg);
    }

    @Override
    public void getOrderDetailByAcceptOK(String orderID, OrderEntry.OrderDetail orderDetail) {
        // The printer is checked again at this step; if it is no longer connected, the memo and
        // printing are skipped and the list just reloads.
        if (((OrderManageActivity) mPelveZoBaseActivity).invokeIsPrinterOK()) {
            mPresenter.getOrderMemoByAccept(mPelveZoBaseActivity, orderID, orderDetail);
        } else {
            onRefresh();
        }
    }

    @Override
    public void getOrderDetailByAcceptFailed(String errorMsg) {
        mPelveZoBaseActivity.showShortToast(errorMsg);
    }

    @Override
    public void getOrderMemoByAcceptOK(String orderID, OrderEntry.OrderDetail orderDetail, OrderEntry.OrderPrintInfo orderPrintInfo) {
        Log.v(LOG_TAG, "OK");
        // A null detail means the accept ran without a printer; printing is skipped, but the list
        // still reloads below.
        if (orderDetail != null) {
            OrderManageActivity orderManageActivity = (OrderManageActivity) mPelveZoBaseActivity;
            if (orderManageActivity.invokeIsPrinterOK()) {
                orderManageActivity.invokePrintOrderDetail(orderDetail);
                orderManageActivity.invokePrinteOrderMemo(orderPrintInfo);
            } else {
                orderManageActivity.showShortToast("未连接打印机");
            }
        }
        // Reloads in every case, so the accepted order moves out of this list's view state.
        onRefresh();
    }

    @Override
    public void getOrderMemoByAcceptFailed(String errorMsg) {
        mPelveZoBaseActivity.showShortToast(errorMsg);
    }

    @Override
    public void onRefresh() {
        // With no order type set, a refresh does nothing.
        if (!TextUtils.isEmpty(mOrderType)) {
            mPelveZoBaseActivity.showLoadingProgress("载入中...", false);
            // The swipe spinner is stopped at once, and the loading progress shown above covers
            // the request instead.
            mSwipeRefreshLayout.setRefreshing(false);
            mPresenter.getOrderManage(mPelveZoBaseActivity, mOrderType);
        }
    }

    public void setTabId(int tabId) {
        this.mTabId = tabId;
    }

    public void setOrderType(String orderType) {
        this.mOrderType = orderType;
    }

    @Override
    public void onClick(View v) {
        // The tapped view's tag is read as the OrderInfo of its row; every case below uses it.
        final OrderEntry.OrderInfo orderInfo = (OrderEntry.OrderInfo) v.getTag();
        switch (v.getId()) {
            case R.id.order_item_accept:
                boolean canAccept = true;
                // Only an OrderManageActivity host can block accepting; any other host accepts
                // directly. With a printer that isn't connected, the user must confirm before the
                // request is sent.
                if (mPelveZoBaseActivity instanceof OrderManageActivity) {
                    if (!((OrderManageActivity) mPelveZoBaseActivity).invokeIsPrinterOK()) {
                        canAccept = false;
                    }
                }
                if (canAccept) {
                    mPresenter.acceptOrder(mPelveZoBaseActivity, orderInfo.order_id);
                } else {
                    // No dialog is shown while the activity is finishing, so the tap then has no
                    // effect.
                    if (!mPelveZoBaseActivity.isFinishing()) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("打印机未连接成功")
                                .setMessage("确定接单?")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mPresenter.acceptOrder(mPelveZoBaseActivity, orderInfo.order_id);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }
                break;
            case R.id.order_item_deny:
                if (!mPelveZoBaseActivity.isFinishing()) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("作废订单")
                            .setMessage("确定作废?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // On success, destroyOrderOK shows the message, reloads the
                                    // list and updates the badge.
                                    mPresenter.destroyTable(mPelveZoBaseActivity, orderInfo.order_id);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
                break;
            case R.id.order_item_modify_goods:
                Log.v(LOG_TAG, "order_item_modify_goods");
                gotoOrderModify(orderInfo.order_id);
                break;
            case R.id.order_item_modify_append:
                Log.v(LOG_TAG, "order_item_modify_append");
                goAcrossToMenu(orderInfo);
                break;
            case R.id.order_item_counter:
                gotoOrderCounter(orderInfo.order_id);
                break;
            case R.id.order_item_print:
                gotoOrderDetailForPrinter(orderInfo.order_id);
                break;
            case R.id.order_item_show_detail:
                gotoOrderDetail(orderInfo.order_id);
                break;
            // The pay button opens the same counter screen as the counter button, and pay_print
            // opens the same print screen as print.
            case R.id.order_item_pay:
                gotoOrderCounter(orderInfo.order_id);
                break;
            case R.id.order_item_serve:
                gotoOrderServe(orderInfo.order_id);
                break;
            case R.id.order_item_pay_print:
                gotoOrderDetailForPrinter(orderInfo.order_id);
                break;
        }
    }

    public void setTableTypeFilter(String tableTypeID) {
        mTableTypeFilter = tableTypeID;
        // Only the fragment on the active tab pushes the filter to its adapter now, once its first
        // list has arrived. Other tabs keep mTableTypeFilter and apply it in refreshOrderManage on
        // their next load.
        if (((OrderManageActivity) mPelveZoBaseActivity).getActiveTabId() == mTabId
                && mOrderManageAdapter != null) {
            // The adapter gets the raw ID, so clearing to null or the all-types ID is passed on as
            // well.
            mOrderManageAdapter.setTableTypeFilter(tableTypeID);
        }
    }
}
