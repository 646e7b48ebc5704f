/*
 * Runs the counter checkout screen for one order: it reads the order and goods info from the
 * launching intent, shows the amounts, and recomputes cost and change in computeBill whenever the
 * discount or cash field changes or a VIP payment comes back. Submission and VIP cancelling go
 * through the presenter, which reports back through the counterSubmitOrders, cancelVipDiscount and
 * getOrderDetailForCounter callbacks. A successful submit prints a ticket when the printer helper
 * is not in STATE_NONE, then closes the screen. The PrinterHelper is created in initData and
 * driven by onStart, onResume, onPause and onDestroy. It reports connection changes through
 * connneted and disconnected, which swap the two print buttons, and initData depends on the list
 * view that initViews looks up.
 */
package com.pelvezo.app.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.main.view.HomeActivity;
import com.pelvezo.app.order.adapter.OrderDetailAdapter;
import com.pelvezo.model.pages.GoodsInfo;
import com.pelvezo.model.pages.OrderEntry;
import com.pelvezo.model.pages.VipEntry;
import com.pelvezo.utils.AppUtil;
import com.pelvezo.utils.RecyclerViewDivider;
import com.pelvezo.utils.printer.bluetooth.IPrinterHelperView;
import com.pelvezo.utils.printer.bluetooth.PrinterHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderCounterActivity extends PelveZoBaseActivity implements View.OnClickListener, IOrder.OrderCounterView,
        IPrinterHelperView {

    /**
     * Request code for the VIP screen; onActivityResult handles it alongside codes 1 and 2, which
     * belong to the printer.
     */
    public static final int REQUEST_VIP = 100;

    /**
     * Extra key under which the order info is passed to OrderCounterVipActivity.
     */
    public static String EXTRA_ORDER = "order";

    private TextView mHallName, mTableName, mOrderAmount, mOrderAmountTitle, mOrderOnlinePay;
    private EditText mOrderCounterDiscount;

    /**
     * Money state kept as plain doubles: mAmount is the order total, mDiscount and mPay follow the
     * discount and cash fields through their watchers, and mChange is the last rounded change from
     * computeBill, which submit checks.
     */
    private double mAmount = 0, mDiscount = 0, mPay = 0, mChange = 0;

    private EditText mOrderCounterPay;
    private TextView mOrderCost, mOrderChange;

    private RecyclerView mOrderCounterRV;
    private TextView mOrderCounterTypeSel, mOrderCounterWaiterSel, mOrderCounterVipSel;
    private Button mOrderCountSubmit;

    private OrderDetailAdapter mOrderCounterAdapter;
    private LinearLayout mPrintBnt, mPrintBntFail;
    private TextView mPrintBntFailText;
    private LinearLayout mDiscountContainer, mPayContainer, mVipContainer, mOrderVipAmountContainer,
            mPayCommentContainer;

    private EditText mPayCommentET;
    private TextView mVipPhone, mVipCancel;

    /**
     * Id and label of the placeholder entry kept at index 0 of the waiter lists; the id is also
     * sent on submit when no waiter is chosen.
     */
    private final String WAITER_NULL_ID = "0";
    private final String WAITER_NULL_NAME = "请选择";
    /**
     * Stays null until a payment type is confirmed in the dialog or preset for a paid order;
     * submit uses null to decide whether it must ask for a type.
     */
    private String mSelPaymentTypeId = null;
    /**
     * Null means no waiter was chosen, and submit then sends WAITER_NULL_ID.
     */
    private String mSelPaymentWaiterId;

    /**
     * Row indices into the payment and waiter arrays, shared between each dialog's row clicks and
     * its confirm button.
     */
    private int _curSel = 0, _curWaiterSel = 0;

    private AlertDialog mAlertDialogSingle, mAlertDialogSingleWaiter;

    private IOrder.OrderCounterPresenter mPresenter;

    private OrderEntry.OrderDetail mOrderDetail;

    private PrinterHelper mPrinterHelper;

    /**
     * Parallel lists in which the same index gives a waiter's id and name, with the placeholder at
     * index 0, so positions line up with the dialog rows.
     */
    private List<String> mWaiterId = new ArrayList<>();
    private List<String> mWaiterName = new ArrayList<>();

    private GoodsInfo mGoodsInfo;

    private TextView mOrderVipAmount;

    /**
     * Non-null means a VIP payment came back from the VIP screen; computeBill and submit then use
     * the VIP amount and parse mVipPay.
     */
    private VipEntry.VipInfo mVipInfo;
    private String mVipPay, mVipPhoneNum;

    /**
     * Runs the auto-connect that onResume posts; onPause drops it again.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_counter);
    }

    @Override
    public void initViews() {
        // The order arrives under the literal key order_detail, not under EXTRA_ORDER; the goods
        // info supplies the waiter list.
        mOrderDetail = (OrderEntry.OrderDetail) getIntent().getSerializableExtra("order_detail");
        mGoodsInfo = (GoodsInfo) getIntent().getSerializableExtra(HomeActivity.EXTRA_GOODS_INFO);

        mWaiterId.add(WAITER_NULL_ID);
        mWaiterName.add(WAITER_NULL_NAME);
        if(mGoodsInfo != null && mGoodsInfo.waiters != null){
            for(GoodsInfo.WaiterItem item : mGoodsInfo.waiters){
                mWaiterId.add(item.user_id);
                mWaiterName.add(item.name);
            }
        }
        // Without an order the screen closes at once, and none of the views below are looked up.
        if (mOrderDetail == null) {
            finish();
        } else {
            // The presenter receives this view; mPresenter is assigned only in setPresenter, and
            // the next lines already call it.
            new OrderCounterPresenterImpl(OrderReposSingleton.getInstance(), this);
            // Both VIP fields must parse as numbers or this throws. A positive sum means a VIP
            // discount is already on the order, so it is cancelled first; success refetches the
            // order and failure closes the screen.
            double vip = Double.valueOf(mOrderDetail.orderinfo.discount_vip)
                    + Double.valueOf(mOrderDetail.orderinfo.vip_amount);
            if (vip > 0) {
                mPresenter.cancelVipDiscount(this, mOrderDetail.orderinfo.order_id);
            }

            initToolBar(true, "结帐页面", null, R.drawable.icon_index_white, null);
            mHallName = (TextView) findViewById(R.id.order_counter_hall);
            mTableName = (TextView) findViewById(R.id.order_counter_table);
            mOrderAmount = (TextView) findViewById(R.id.order_counter_amount);
            mOrderAmountTitle = (TextView) findViewById(R.id.order_counter_amount_title);
            mOrderVipAmountContainer = (LinearLayout) findViewById(R.id.order_counter_vip_amount_container);
            mOrderVipAmount = (TextView) findViewById(R.id.order_counter_vip_amount);
            mOrderOnlinePay = (TextView) findViewById(R.id.order_counter_online_pay);
            mOrderCounterDiscount = (EditText) findViewById(R.id.order_counter_discount);
            mOrderCounterPay = (EditText) findViewById(R.id.order_counter_pay);
            mOrderCost = (TextView) findViewById(R.id.order_counter_cost);
            mOrderChange = (TextView) findViewById(R.id.order_counter_change);

            mOrderCounterRV = (RecyclerView) findViewById(R.id.order_counter_detail);
            // use this setting to improve performance if you know that changes in content do not change the
            // layout size of the RecyclerView
            mOrderCounterRV.setHasFixedSize(true);

            // use a linear layout manager, also can use GridLayoutManager or StaggeredGridLayoutManager
            final LinearLayoutManager orderCounterLLM = new LinearLayoutManager(this);
            orderCounterLLM.setOrientation(LinearLayoutManager.VERTICAL);
            mOrderCounterRV.setLayoutManager(orderCounterLLM);
            mOrderCounterRV.addItemDecoration(new RecyclerViewDivider(this,
                    LinearLayoutManager.HORIZONTAL, 2,
                    getResources().getColor(R.color.spacing_color)));

            mOrderCounterTypeSel = (TextView) findViewById(R.id.order_counter_pay_type);
            mOrderCounterTypeSel.setOnClickListener(this);
            mOrderCounterWaiterSel = (TextView) findViewById(R.id.order_counter_pay_waiter);
            mOrderCounterWaiterSel.setOnClickListener(this);
            // Preselects the order's current waiter if it is in the list; otherwise the
            // placeholder stays selected and mSelPaymentWaiterId stays null.
            _curWaiterSel = mWaiterId.indexOf(mOrderDetail.orderinfo.waiter);
            if(_curWaiterSel < 0){
                _curWaiterSel = 0;
            }else {
                mSelPaymentWaiterId = mOrderDetail.orderinfo.waiter;
                mOrderCounterWaiterSel.setText(mWaiterName.get(_curWaiterSel));
            }
            mOrderCounterVipSel = (TextView) findViewById(R.id.order_counter_vip);
            mOrderCounterVipSel.setOnClickListener(this);
            mOrderCountSubmit = (Button) findViewById(R.id.order_counter_pay_submit);
            mOrderCountSubmit.setOnClickListener(this);

            //swipe
            View refreshSwipe = findViewById(R.id.swipe_refresh_order_counter_detail);
            // The swipe container stays in the layout but is disabled, so the detail list cannot
            // be pulled to refresh.
            refreshSwipe.setEnabled(false);

            keyboardHideWhenTouch(findViewById(android.R.id.content));

            mPrintBnt = (LinearLayout) findViewById(R.id.order_counter_print);
            mPrintBnt.setOnClickListener(this);
            mPrintBntFail = (LinearLayout) findViewById(R.id.order_counter_print_fail);
            mPrintBntFail.setOnClickListener(this);
            mPrintBntFailText = (TextView) findViewById(R.id.order_counter_print_fail_text);

            mDiscountContainer = (LinearLayout) findViewById(R.id.order_counter_discount_container);
            mPayContainer = (LinearLayout) findViewById(R.id.order_counter_pay_container);
            mVipContainer = (LinearLayout) findViewById(R.id.order_counter_vip_container);
            mVipPhone = (TextView) findViewById(R.id.order_counter_vip_phone);
            mVipCancel = (TextView) findViewById(R.id.order_counter_vip_cancel);
            mVipCancel.setOnClickListener(this);
            mDiscountContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.displaySoftKeyboard2TheEnd(mOrderCounterDiscount);
                }
            });
            mPayContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.displaySoftKeyboard2TheEnd(mOrderCounterPay);
                }
            });

            mPayCommentContainer = (LinearLayout) findViewById(R.id.order_counter_pay_comment_container);
            mPayCommentET = (EditText) findViewById(R.id.order_counter_pay_comment);


            // set order info
            getOrderDetailForCounterOK(mOrderDetail);

            // Runs after the order info is shown, because that call attaches the discount watcher;
            // the setText below then fires it and recomputes the bill. A nonzero payment status
            // prefills the discount field with the sum of three discount amounts.
            if (Double.valueOf(mOrderDetail.orderinfo.payment_status) != 0) {
                double discount = 0;
                // Each amount is parsed in its own try, so a bad value is skipped without losing
                // the others: activity 5, discount 3 and an unparsable goods value give 8.0.
                try {
                    if (!TextUtils.isEmpty(mOrderDetail.orderinfo.activity_amount)) {
                        discount += Double.valueOf(mOrderDetail.orderinfo.activity_amount); // 全场折扣
                    }
                } catch (Exception e) {
                }
                try {
                    if (!TextUtils.isEmpty(mOrderDetail.orderinfo.discount_amount)) {
                        discount += Double.valueOf(mOrderDetail.orderinfo.discount_amount); // 满减折扣
                    }
                } catch (Exception e) {
                }
                try {
                    if (!TextUtils.isEmpty(mOrderDetail.orderinfo.discount_amount_goods)) {
                        discount += Double.valueOf(mOrderDetail.orderinfo.discount_amount_goods); // 单品折扣
                    }
                } catch (Exception e) {
                }
                mOrderCounterDiscount.setText(String.valueOf(discount));
                // Preselects payment row 2 and marks it as committed, so submit will not ask for a
                // type.
                _curSel = 2;
                mSelPaymentTypeId = OrderEntry.PAYMENT_IDS[_curSel];
                mOrderCounterTypeSel.setText(OrderEntry.PAYMENT_NAMES[_curSel]);
            }
        }
    }

    /**
     * Cost is the online amount plus cash, plus the VIP payment when there is one. Change is cost
     * minus the payable total plus the discount, where the total is the VIP amount if a VIP
     * payment exists and the order amount otherwise. For example, amount 100, online 20, cash 70
     * and discount 10 give cost 90.00 and change 0.00. online_pay_amount must parse as a number.
     */
    private void computeBill(){
        double yingshou = 0;
        yingshou = Double.valueOf(mOrderDetail.orderinfo.online_pay_amount) + mPay;

        if(mVipInfo != null){
            yingshou += Double.valueOf(mVipPay);
            mChange = yingshou - Double.valueOf(mVipInfo.vip_amount) + mDiscount;
        }else {
            mChange = yingshou - mAmount + mDiscount;
        }

        // Rounds the change to two decimals so float error cannot leak into the sign check at
        // submit. For example, 10.0 - 9.99 gives 0.00999… before rounding and 0.01 after. The
        // point is fixed, so the text parses back whatever the device's locale.
        mChange = Double.valueOf(String.format(Locale.US, "%.2f", mChange));
        // Adding zero turns negative zero into positive zero: -0.004 formats as -0.00 and parses
        // to -0.0, which would otherwise display as ￥-0.00.
        mChange += 0;
        mOrderCost.setText(String.format("￥%.2f", yingshou));
        if(mChange == 0){
            mChange = 0;
        }
        mOrderChange.setText(String.format("￥%.2f", mChange));
    }
    @Override
    public void initData() {
        // Without an order the screen is already finishing and has no list.
        if (mOrderDetail != null) {
            mOrderCounterAdapter = new OrderDetailAdapter(this, mOrderDetail.detaillist);
            mOrderCounterRV.setAdapter(mOrderCounterAdapter);
        }

        // Created with this activity as its view; onStart, onResume, onDestroy and the submit
        // callback all use it.
        mPrinterHelper = new PrinterHelper(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mPrinterHelper.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A false tag makes onClick ignore taps on the fail button while the delayed connect is
        // pending.
        mPrintBntFail.setTag(false);
        mPrintBntFailText.setText(R.string.printer_auto_connecting);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String address = PrinterHelper.getPrefAddress(OrderCounterActivity.this);
                // Tries a connect only when a printer address was saved. Whatever the outcome, it
                // then labels the button as no connection and lets taps through again.
                if (!TextUtils.isEmpty(address)) {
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
        // Drops every pending callback on the handler, so a pause within the 2000 ms delay cancels
        // the connect; the next onResume posts it again.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Single Menu
     **/
    private void showSingleAlertDialog(final View v, final String[] ids, final String[] data) {
        AlertDialog.Builder singleChoiceDialog =
                new AlertDialog.Builder(this);
        singleChoiceDialog.setTitle("结帐方式");
        // Nothing is preselected until a type has been committed, so the first open highlights
        // index 0. The index starts on the highlighted row.
        final int defaultCheck = (mSelPaymentTypeId == null) ? 0 : _curSel;
        _curSel = defaultCheck;
        singleChoiceDialog.setSingleChoiceItems(data, defaultCheck,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        _curSel = which;
                    }
                });
        singleChoiceDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes the selection only when it differs from the committed type, or
                        // when nothing was committed yet. Confirming index 0 on the first open
                        // still records it.
                        if (!ids[_curSel].equals(mSelPaymentTypeId)) {
                            mSelPaymentTypeId = ids[_curSel];
                            mOrderCounterTypeSel.setText(data[_curSel]);
                        }
                        // The comment row is shown only for the credit type; on submit its text is
                        // sent only on the credit path.
                        if(ids[_curSel] == OrderEntry.PAYMENT_TYPE_CREDIT){
                            mPayCommentContainer.setVisibility(View.VISIBLE);
                        }else {
                            mPayCommentContainer.setVisibility(View.GONE);
                        }
                        mAlertDialogSingle.dismiss();
                    }
                });
        singleChoiceDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mAlertDialogSingle.dismiss();
                    }
                });
        mAlertDialogSingle = singleChoiceDialog.create();
        mAlertDialogSingle.show();
    }

    private void showSingleAlertDialogForWaiter(final View v, final String[] ids, final String[] data) {
        AlertDialog.Builder singleChoiceDialog =
                new AlertDialog.Builder(this);
        singleChoiceDialog.setTitle("选择服务员");
        // Follows the payment dialog: until a waiter is chosen, the placeholder row 0 is
        // highlighted.
        final int defaultCheck = (mSelPaymentWaiterId == null) ? 0 : _curWaiterSel;
        _curWaiterSel = defaultCheck;
        singleChoiceDialog.setSingleChoiceItems(data, defaultCheck,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        _curWaiterSel = which;
                    }
                });
        singleChoiceDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming the placeholder stores WAITER_NULL_ID, which submit sends the
                        // same way it does when nothing was chosen.
                        if (!ids[_curWaiterSel].equals(mSelPaymentWaiterId)) {
                            mSelPaymentWaiterId = ids[_curWaiterSel];
                            mOrderCounterWaiterSel.setText(data[_curWaiterSel]);
                        }
                        mAlertDialogSingleWaiter.dismiss();
                    }
                });
        singleChoiceDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mAlertDialogSingleWaiter.dismiss();
                    }
                });
        mAlertDialogSingleWaiter = singleChoiceDialog.create();
        mAlertDialogSingleWaiter.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 returns from DeviceListActivity with the chosen printer address, code 2 only
        // shows a toast, and REQUEST_VIP returns from the VIP screen.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Get the device MAC address
                    String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    // Attempt to connect to the device
                    mPrinterHelper.invokeConnect(address);
                }
                break;

            case 2:
                if (resultCode == RESULT_OK) {
                    showShortToast("connected");
                } else {
                    showShortToast(R.string.none_paired);
                }
                break;
            case REQUEST_VIP:
                if (resultCode == RESULT_OK) {
                    // The VIP screen returns the member info, the amount paid from the VIP account
                    // as a string, and the phone; mVipPay must parse as a number for computeBill.
                    mVipInfo = (VipEntry.VipInfo) data.getExtras().getSerializable("vip_info");
                    mVipPay = data.getExtras().getString("vip_pay");
                    mVipPhoneNum = data.getExtras().getString("vip_phone");
                    mVipPhone.setText(String.format("会员%s,支付%s", mVipPhoneNum, mVipPay));
                    mOrderCounterVipSel.setVisibility(View.GONE);
                    mVipContainer.setVisibility(View.VISIBLE);
                    // setFlags replaces the paint flags with the strike-through bit alone;
                    // cancelVipDiscountOK later clears only that bit.
                    mOrderAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                    mOrderAmountTitle.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                    mOrderVipAmountContainer.setVisibility(View.VISIBLE);
                    // The VIP amount becomes the payable total in computeBill, which runs last so
                    // that the change reflects it.
                    mOrderVipAmount.setText(mVipInfo.vip_amount);
                    computeBill();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_counter_pay_type:
                showSingleAlertDialog(v, OrderEntry.PAYMENT_IDS, OrderEntry.PAYMENT_NAMES);
                break;
            case R.id.order_counter_pay_waiter:
                // The dialog opens only when the goods info listed at least one waiter; the arrays
                // are copied from the parallel lists, placeholder included.
                if(mGoodsInfo != null && mGoodsInfo.waiters != null && !mGoodsInfo.waiters.isEmpty()){
                    final String[] waiterIds = new String[mWaiterId.size()];
                    final String[] waiterNames = new String[mWaiterName.size()];
                    for(int ii=0; ii<mWaiterId.size(); ii++){
                        waiterIds[ii] = mWaiterId.get(ii);
                        waiterNames[ii] = mWaiterName.get(ii);
                    }
                    showSingleAlertDialogForWaiter(v, waiterIds, waiterNames);
                }
                break;
            case R.id.order_counter_vip:
                Intent vipIntent = new Intent();
                // Hands the order info to the VIP screen; its result comes back through
                // onActivityResult with REQUEST_VIP.
                vipIntent.putExtra(EXTRA_ORDER, mOrderDetail.orderinfo);
                vipIntent.setClass(this, OrderCounterVipActivity.class);
                startActivityForResult(vipIntent, REQUEST_VIP);
                break;
            case R.id.order_counter_vip_cancel:
                // Success clears the VIP state and refetches the order; failure closes the screen.
                mPresenter.cancelVipDiscount(this, mOrderDetail.orderinfo.order_id);
                break;
            case R.id.order_counter_pay_submit:
                String paymentId = null;

                // True when no cash was entered and the change is not negative, so online pay,
                // discount or VIP already cover the bill. For example, amount 50, online 50 and
                // cash 0 give change 0, so submit goes on without a chosen type and defaults to
                // credit.
                boolean coveredWithoutCash= Double.valueOf(mPay)==0 && mChange>=0;
                if (!coveredWithoutCash) {
                    // Cash was entered or the bill is not covered, so a payment type must have
                    // been confirmed.
                    if (mSelPaymentTypeId == null) {
                        showShortToast("请选择结帐方式");
                        break;
                    } else {
                        paymentId = mSelPaymentTypeId;
                    }
                }else {
                    paymentId = mSelPaymentTypeId == null? OrderEntry.PAYMENT_TYPE_CREDIT:mSelPaymentTypeId;
                }


                String vipPhoneNum = "";
                String vipPay = "0";
                double payTotal = 0;
                String payAmount ="0";


                // payAmount is the payable total minus the discount, so amount 100 and discount 10
                // give 90.00. With VIP, payTotal is the VIP payment plus cash and leaves out the
                // online amount that computeBill adds to the shown cost.
                if (mVipInfo != null) {
                    vipPay = mVipPay;
                    vipPhoneNum = mVipPhoneNum;
                    payAmount =String.format(Locale.US, "%.2f", Double.valueOf(mVipInfo.vip_amount)-mDiscount);
                    payTotal = Double.valueOf(mVipPay) + mPay;

                }else {
                    payAmount =String.format(Locale.US, "%.2f", mAmount  - mDiscount);
                    payTotal = mPay + Double.valueOf(mOrderDetail.orderinfo.online_pay_amount);

                }

                // The credit path skips the negative-change check and sends the comment text;
                // other types are refused while the change is below zero.
                if (OrderEntry.PAYMENT_TYPE_CREDIT.equals(paymentId)) {

                    String waiterId = WAITER_NULL_ID;
                    if (mSelPaymentWaiterId == null) {
                        waiterId = WAITER_NULL_ID;
                    } else {
                        waiterId = mSelPaymentWaiterId;
                    }
                    mPresenter.counterSubmitOrders(this, mOrderDetail.orderinfo.order_id, paymentId,
                            String.format(Locale.US, "%.2f", Double.valueOf(payTotal)),
                            payAmount,
                            String.valueOf(mDiscount),
                            mPayCommentET.getText().toString(),
                            vipPhoneNum,vipPay, waiterId);

                }else {
                    if (mChange < 0) {
                        showShortToast("金额填写不正确");
                        break;
                    }
                    String waiterId = WAITER_NULL_ID;
                    if (mSelPaymentWaiterId == null) {
                        waiterId = WAITER_NULL_ID;
                    } else {
                        waiterId = mSelPaymentWaiterId;
                    }
                    mPresenter.counterSubmitOrders(this, mOrderDetail.orderinfo.order_id, paymentId,
                            String.format(Locale.US, "%.2f", Double.valueOf(payTotal)),
                            payAmount,
                            String.valueOf(mDiscount),
                            "",
                            vipPhoneNum,vipPay, waiterId);
                }
                break;
            case R.id.order_counter_print:
                break;
            case R.id.order_counter_print_fail:
                // A false tag means the onResume auto-connect is still pending; a null tag is let
                // through.
                if (v.getTag() != null && !((Boolean) v.getTag())) {
                    break;
                }
                String address = PrinterHelper.getPrefAddress(this);
                // With no saved address the device picker opens, and its result under code 1
                // connects; otherwise a connect is tried only while the helper is idle in
                // STATE_NONE.
                if (TextUtils.isEmpty(address)) {
                    Intent serverIntent = new Intent(this, DeviceListActivity.class);
                    startActivityForResult(serverIntent, 1);
                } else {
                    if (mPrinterHelper != null && mPrinterHelper.getState() == PrinterHelper.STATE_NONE) {
                        mPrinterHelper.invokeConnect(address);
                    }
                }
                break;

        }
    }


    @Override
    public void setPresenter(IOrder.OrderCounterPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void counterSubmitOrdersOK(OrderEntry.OrderPrintDetail printDetail) {
        // Prints only when the helper is not in STATE_NONE, repacking the print detail into an
        // OrderDetail for printTicket; the screen finishes either way.
        if (mPrinterHelper.getState() != PrinterHelper.STATE_NONE) {
            OrderEntry.OrderDetail order = new OrderEntry.OrderDetail();
            order.orderinfo = printDetail.orderinfo;
            order.detaillist = printDetail.detaillist;
            mPrinterHelper.printTicket(order, mGoodsInfo);
        }
        showShortToast("结帐完成");
        finish();
    }

    @Override
    public void counterSubmitOrdersFailed(String msg) {
        // The screen stays open, so the submit can be tried again.
        showShortToast(msg);
    }

    @Override
    public void cancelVipDiscountOK(String msg) {
        // Clears the VIP state and asks for the order again; that callback resets the amount and
        // the cash field, which recomputes the bill. mVipPay and mVipPhoneNum keep their old
        // values but are read only while mVipInfo is non-null.
        mVipInfo = null;
        mOrderCounterVipSel.setVisibility(View.VISIBLE);
        mVipContainer.setVisibility(View.GONE);

        mPresenter.getOrderDetailForCounter(this, mOrderDetail.orderinfo.order_id);

        mOrderAmount.getPaint().setFlags(
                mOrderAmount.getPaint().getFlags() &~ Paint.STRIKE_THRU_TEXT_FLAG); //去中划线
        mOrderAmountTitle.getPaint().setFlags(
                mOrderAmountTitle.getPaint().getFlags() &~ Paint.STRIKE_THRU_TEXT_FLAG); //去中划线
        mOrderVipAmountContainer.setVisibility(View.GONE);
    }

    @Override
    public void cancelVipDiscountFailed(String error) {
        // This also runs when the cancel sent from initViews fails, so the screen closes before
        // checkout.
        showLongToast(error);
        finish();
    }

    @Override
    public void getOrderDetailForCounterOK(OrderEntry.OrderDetail order) {
        // Replaces the held order, so later submits use the refetched info.
        mOrderDetail = order;
        mHallName.setText(order.orderinfo.table_type_name);
        mTableName.setText(order.orderinfo.table_name);
        double amount = Double.valueOf(order.orderinfo.amount);
        mOrderAmount.setText(String.valueOf(amount));
        mOrderOnlinePay.setText(order.orderinfo.online_pay_amount);
        // Set before the cash field is reset below, because that reset fires the watcher and
        // computeBill reads mAmount.
        mAmount = amount;
        // Removing before adding keeps exactly one watcher per field across repeated calls, such
        // as the refetch after a VIP cancel.
        mOrderCounterDiscount.removeTextChangedListener(mOrderCounterDiscountTW);
        mOrderCounterDiscount.addTextChangedListener(mOrderCounterDiscountTW);
        mOrderCounterPay.removeTextChangedListener(mOrderCounterPayTW);
        mOrderCounterPay.addTextChangedListener(mOrderCounterPayTW);
        mOrderCost.setText("￥0");
        mOrderChange.setText("￥0");
        // Fires the cash watcher: mPay becomes 0 and computeBill overwrites the two ￥0
        // placeholders. The discount field is left as it is, so mDiscount carries over.
        mOrderCounterPay.setText("0");
    }

    @Override
    public void getOrderDetailForCounterFailed(String msg) {
        showLongToast(msg);
        finish();
    }

    /**
     * Keeps mDiscount in step with the discount field; text that does not parse, such as empty, -
     * or ., counts as 0, so clearing the field drops the discount to 0.
     */
    TextWatcher mOrderCounterDiscountTW = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            double p = 0;
            String str = String.valueOf(s);
            try {
                p = Double.valueOf(str);
            } catch (Exception e) {
                p = 0;
            }
            mDiscount = p;
            computeBill();
        }
    };

    /**
     * Works like the discount watcher for cash: mPay follows the field, with unparsable text as 0,
     * and computeBill then updates cost and change.
     */
    TextWatcher mOrderCounterPayTW = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            double p = 0;
            String str = String.valueOf(s);
            try {
                p = Double.valueOf(str);
            } catch (Exception e) {
                p = 0;
            }
            mPay = p;
            computeBill();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the printer helper created in initData.
        mPrinterHelper.destroy();
    }

    @Override
    public void connneted() {
        // Called by the printer helper: a live connection shows the print button and hides the
        // fail button, and disconnected does the reverse.
        mPrintBnt.setVisibility(View.VISIBLE);
        mPrintBntFail.setVisibility(View.GONE);
    }

    @Override
    public void disconnected() {
        mPrintBnt.setVisibility(View.GONE);
        mPrintBntFail.setVisibility(View.VISIBLE);
    }

}
