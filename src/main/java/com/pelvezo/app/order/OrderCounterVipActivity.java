/*
 * Screen that applies a member discount to an order at the counter. The order comes in as an
 * intent extra. The user enters a member phone and looks it up; the lookup fills in level, balance
 * and member price and pre-fills the amount to pay. The user can then request an SMS code and
 * submit that code with the amount and a computed discount. A successful submit returns the member
 * info, the amount used and the phone as RESULT_OK. Every other exit leaves the canceled result
 * that initViews sets. mVipInfo, mLookupPhone and mSmsPhone together make sure the SMS and submit
 * steps only ever use a phone that matched a member.
 */
package com.pelvezo.app.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.model.pages.OrderEntry;
import com.pelvezo.model.pages.VipEntry;
import com.pelvezo.utils.AppUtil;

import java.util.Locale;

public class OrderCounterVipActivity extends PelveZoBaseActivity implements View.OnClickListener,
        IOrder.OrderCounterVipView {

    private IOrder.OrderCounterVipPresenter mPresenter;

    /**
     * The order being paid. Its order_id identifies the order in every request, and its amount is
     * both shown and used to compute the discount.
     */
    private OrderEntry.OrderDetailHeavy mOrder;

    private EditText mVipPhone;
    private TextView mVipLevel;
    private TextView mVipBalance;
    private TextView mVipConsume;
    private TextView mVipCost;
    private EditText mVipSpent;
    private EditText mVipSMSCode;
    private TextView mVipGet;
    private TextView mVipSMSSend;
    private Button mSubmit;

    /**
     * mSmsPhone holds the phone of the last successful lookup, not the live field. It is reset to
     * "" when a lookup fails.
     */
    private String mSmsPhone = "";
    private String mSmsPay = "";
    /**
     * The phone sent with the last lookup, taken when it was asked for.
     */
    private String mLookupPhone = "";

    /**
     * Null until a lookup succeeds, and set back to null when a lookup fails. It gates both the
     * SMS request and the submit.
     */
    private VipEntry.VipInfo mVipInfo;

    /**
     * Keys of the extras placed on the RESULT_OK intent in setVipDiscountOK.
     */
    public final static String EXTRA_VIP_INFO = "vip_info";
    public final static String EXTRA_VIP_PHONE = "vip_phone";
    public final static String EXTRA_VIP_USE_MONEY = "vip_pay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_counter_vip);
    }

    @Override
    public void initViews() {
        // Canceled is the default result, so going back or closing early reports no discount. Only
        // setVipDiscountOK replaces it.
        setResult(Activity.RESULT_CANCELED);

        mOrder = (OrderEntry.OrderDetailHeavy) getIntent().getSerializableExtra(OrderCounterActivity.EXTRA_ORDER);

        if (mOrder == null) {
            finish();
            return;
        }

        // The presenter's constructor fills mPresenter through setPresenter.
        new OrderCounterVipPresenterImpl(OrderReposSingleton.getInstance(), this);

        initToolBar(true, "会员优惠", null,
                null, null);

        mVipPhone = (EditText) findViewById(R.id.order_counter_vip_phone);
        mVipLevel = (TextView) findViewById(R.id.order_counter_vip_level);
        mVipBalance = (TextView) findViewById(R.id.order_counter_vip_balance);
        mVipConsume = (TextView) findViewById(R.id.order_counter_vip_consume);
        mVipCost = (TextView) findViewById(R.id.order_counter_vip_cost);
        mVipSpent = (EditText) findViewById(R.id.order_counter_vip_real_spent);
        mVipSMSCode = (EditText) findViewById(R.id.order_counter_vip_sms_code);
        mVipGet = (TextView) findViewById(R.id.order_counter_vip_get_vip);
        mVipGet.setOnClickListener(this);
        mVipSMSSend = (TextView) findViewById(R.id.order_counter_vip_sms_send);
        mVipSMSSend.setOnClickListener(this);
        mSubmit = (Button) findViewById(R.id.order_counter_vip_submit);
        mSubmit.setOnClickListener(this);

        keyboardHideWhenTouch(findViewById(android.R.id.content));

        // Tapping anywhere in a field's row calls AppUtil.displaySoftKeyboard2TheEnd for the field
        // inside that row.
        findViewById(R.id.order_counter_vip_real_spent_container).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtil.displaySoftKeyboard2TheEnd(mVipSpent);
                    }
                }
        );

        findViewById(R.id.order_counter_vip_sms_code_container).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtil.displaySoftKeyboard2TheEnd(mVipSMSCode);
                    }
                }
        );

        findViewById(R.id.order_counter_vip_phone_container).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtil.displaySoftKeyboard2TheEnd(mVipPhone);
                    }
                }
        );

        mVipPhone.requestFocus();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.order_counter_vip_get_vip:
                // The phone is recorded when the lookup is requested. If the field is edited while
                // the request is running, the phone saved on success is still the one that was
                // looked up.
                mLookupPhone = mVipPhone.getText().toString();
                mPresenter.getVipInfo(this, mLookupPhone, mOrder.order_id);
                break;
            case R.id.order_counter_vip_sms_send:
                // The SMS request uses the phone from the last successful lookup and the amount
                // field's current text. Nothing happens until a member has been found.
                if (mVipInfo != null) {
                    mPresenter.sendMsgCode(this, mSmsPhone, mVipSpent.getText().toString());
                }
                break;
            case R.id.order_counter_vip_submit:
                if (mVipInfo == null) {
                    showLongToast("请填写正确会员手机号");
                } else {
                    // Double.valueOf throws NumberFormatException if either string is not a
                    // number. Locale.US makes the decimal separator a dot whatever the device
                    // locale. For example, an amount of "120.00" and a member price of "96.50"
                    // give 23.5, which is sent as "23.50".
                    Double discount_money = Double.valueOf(mOrder.amount) -
                            Double.valueOf(mVipInfo.vip_amount);
                    mPresenter.setVipDiscount(this,
                            mSmsPhone, mVipSMSCode.getText().toString(),
                            mOrder.order_id, mVipSpent.getText().toString(),
                            String.format(Locale.US, "%.2f", discount_money));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setPresenter(IOrder.OrderCounterVipPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * With a null member, the info fields show "-" and the amount to pay is cleared. Otherwise the
     * info fields are filled from the member and the order.
     */
    private void setViewText(VipEntry.VipInfo vipInfo) {

        if (vipInfo == null) {
            mVipLevel.setText("-");
            mVipBalance.setText("-");
            mVipCost.setText("-");
            mVipConsume.setText("-");
            mVipSpent.setText("");

        } else {
            mVipLevel.setText(vipInfo.level);
            mVipBalance.setText(vipInfo.money);
            mVipCost.setText(vipInfo.vip_amount);
            mVipConsume.setText(mOrder.amount);

            // Pre-fill the amount to pay with the smaller of balance and member price
            String real_spent = "";
            // For example, balance "50.00" and price "96.50" give "50.00", while balance "200"
            // gives "96.50". When the two are equal the balance is used, which is the same value.
            if (Double.valueOf(vipInfo.money) > Double.valueOf(vipInfo.vip_amount)) {
                real_spent = vipInfo.vip_amount;
            } else {
                real_spent = vipInfo.money;
            }

            mVipSpent.setText(real_spent);
        }
    }

    @Override
    public void getVipInfoOK(VipEntry.VipInfo vipInfo) {
        // The phone is captured only on success, so sendMsgCode and setVipDiscount always use a
        // phone that matched a member. It is the phone looked up, not the field's text now.
        mSmsPhone = mLookupPhone;

        mVipInfo = vipInfo;
        setViewText(mVipInfo);
    }

    @Override
    public void getVipInfoFailed(String msg) {

        // Clearing the member blocks the SMS and submit steps until a new lookup succeeds. The
        // toast is always the fixed "member does not exist" text, and the message from the
        // presenter is not shown.
        mVipInfo = null;
        setViewText(mVipInfo);
        showLongToast("会员不存在");
        mSmsPhone = "";
    }

    @Override
    public void sendMsgCodeOK(String act) {
        showLongToast(act);
    }

    @Override
    public void sendMsgCodeFailed(String msg) {
        showLongToast(msg);
    }

    @Override
    public void setVipDiscountOK(String act) {
        showLongToast(act);

        // The amount put in the result is the amount field's text at this moment. If mVipInfo is
        // null, no result intent is set and the screen still finishes as canceled.
        if (mVipInfo != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_VIP_INFO, mVipInfo);
            intent.putExtra(EXTRA_VIP_USE_MONEY, mVipSpent.getText().toString());
            intent.putExtra(EXTRA_VIP_PHONE, mSmsPhone);
            setResult(Activity.RESULT_OK, intent);
        }

        finish();
    }

    @Override
    public void setVipDiscountFailed(String msg) {
        showLongToast(msg);
    }
}
