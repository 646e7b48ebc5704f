/*
 * Shows one order passed in through the "order_detail" intent extra and lets the user void it. The
 * screen shows the order's header fields, payment status, totals, change, online payment and its
 * line items. initViews reads the extras and fills the header, or finishes at once when no order
 * was passed. initData then binds the line items to the RecyclerView that initViews prepared.
 * Building OrderDetailPresenterImpl hands the presenter back through setPresenter, and the void
 * dialog calls it; the outcome returns through destroyOrderOK or destroyOrderFailed.
 */
package com.pelvezo.app.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.main.view.HomeActivity;
import com.pelvezo.app.order.adapter.OrderDetailAdapter;
import com.pelvezo.model.pages.OrderEntry;
import com.pelvezo.utils.RecyclerViewDivider;

public class OrderDetailActivity extends PelveZoBaseActivity implements View.OnClickListener, IOrder.OrderDetailView {

	private SwipeRefreshLayout mSwipeRefreshLayout;
	private RecyclerView mOrderDetailRV;
	private OrderDetailAdapter mOrderDetailAdapter;

	/**
	 * Order supplied by the caller; when it is null, initViews finishes the screen and initData
	 * skips binding.
	 */
	private OrderEntry.OrderDetail mOrderDetail;
	/**
	 * Raw "order_type" extra; the void button only gets a listener and becomes visible when it
	 * equals "2".
	 */
	private String mOrderType;

	private TextView mOrderNum;
	private TextView mOrderCreateTime;
	private TextView mOrderTableName;
	private TextView mStatusPayed;
	private TextView mStatusUnpayed;
	private TextView mStatusPayedPart;
	private TextView mAmount;
	private TextView mDiscount;
	private TextView mPayment;
	private TextView mChange;
	private LinearLayout mOnlinePayContainer;
	private TextView mOnlinePay;
	private Button mDenyOrder;

	/**
	 * Filled from the OrderDetailPresenterImpl constructor through setPresenter; the void
	 * confirmation is its only caller in this class.
	 */
	private IOrder.OrderDetailPresenter mPresenter;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
	}

	@Override public void initViews() {
		mOrderDetail = (OrderEntry.OrderDetail) getIntent().getSerializableExtra("order_detail");
		mOrderType = getIntent().getStringExtra("order_type");

		// With no order there is nothing to show, so the screen closes and none of the views below
		// are looked up.
		if (mOrderDetail == null) {
			finish();
		} else {
			// The instance is not kept here: the constructor calls setPresenter, which stores it
			// in mPresenter.
			new OrderDetailPresenterImpl(OrderReposSingleton.getInstance(), this);
			initToolBar(true, "订单详情", null, R.drawable.icon_index_white, this);

			mDenyOrder = (Button) findViewById(R.id.order_detail_trash);
			// For any other type the button is left untouched and gets no click listener.
			if ("2".equals(mOrderType)) {
				mDenyOrder.setOnClickListener(this);
				mDenyOrder.setVisibility(View.VISIBLE);
			}

			mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_order_detail);
			// Pull-to-refresh is switched off; everything shown comes from the intent extras.
			mSwipeRefreshLayout.setEnabled(false);

			mOrderNum = (TextView) findViewById(R.id.order_detail_number);
			mOrderCreateTime = (TextView) findViewById(R.id.order_detail_create_time);
			mOrderTableName = (TextView) findViewById(R.id.order_detail_table);
			mStatusPayed = (TextView) findViewById(R.id.order_detail_payed);
			mStatusUnpayed = (TextView) findViewById(R.id.order_detail_unpayed);
			mStatusPayedPart = (TextView) findViewById(R.id.order_detail_payed_part);
			mAmount = (TextView) findViewById(R.id.order_detail_amount);
			mDiscount = (TextView) findViewById(R.id.order_detail_discount);
			mPayment = (TextView) findViewById(R.id.order_detail_payment);
			mChange = (TextView) findViewById(R.id.order_detail_change);
			mOnlinePayContainer = (LinearLayout) findViewById(R.id.order_detail_online_pay_container);
			mOnlinePay = (TextView) findViewById(R.id.order_detail_online_pay);

			mOrderNum.setText(mOrderDetail.orderinfo.order_number);
			mOrderCreateTime.setText(mOrderDetail.orderinfo.create_time);
			mOrderTableName.setText(String.format("%s--%s", mOrderDetail.orderinfo.table_type_name, mOrderDetail.orderinfo.table_name));
			// The constant is the receiver, so a null payment_status does not throw; like any
			// status other than UNP or PAY, it falls through to the partly-paid label.
			if (OrderEntry.ORDER_PAYMENT_STATUS_UNP.equals(mOrderDetail.orderinfo.payment_status)) {
				mStatusPayed.setVisibility(View.GONE);
				mStatusUnpayed.setVisibility(View.VISIBLE);
				mStatusPayedPart.setVisibility(View.GONE);
			} else if (OrderEntry.ORDER_PAYMENT_STATUS_PAY.equals(mOrderDetail.orderinfo.payment_status)) {
				mStatusPayed.setVisibility(View.VISIBLE);
				mStatusUnpayed.setVisibility(View.GONE);
				mStatusPayedPart.setVisibility(View.GONE);
			} else {
				mStatusPayed.setVisibility(View.GONE);
				mStatusUnpayed.setVisibility(View.GONE);
				mStatusPayedPart.setVisibility(View.VISIBLE);
			}
			mDiscount.setText(mOrderDetail.orderinfo.discount_amount);

			// Amounts arrive as strings and are parsed with Double.valueOf, which throws on a null
			// or non-numeric value.
			Double amountDouble = 0.00;
			Double changeDouble = 0.00;
			// For a successful order the shown amount adds the discount back, and change is
			// payment minus amount. For example, amount "86.5", discount "10" and actual_payment
			// "100" show 96.50, ￥100.00 and change 13.50.
			if (mOrderDetail.orderinfo.successful_flag.equals(OrderEntry.SUCCESSFUL_FLAG_OK)) {
				amountDouble = Double.valueOf(mOrderDetail.orderinfo.amount) + Double.valueOf(mOrderDetail.orderinfo.discount_amount);
				mAmount.setText(String.format("%.2f", amountDouble));

				Double paymentDouble = Double.valueOf(mOrderDetail.orderinfo.actual_payment);
				mPayment.setText(String.format("￥%.2f", paymentDouble));
				changeDouble = paymentDouble - Double.valueOf(mOrderDetail.orderinfo.amount);
			} else {
				// Otherwise the raw strings are shown as given, the payment line shows the online
				// amount, and change nets all four figures: actual 50, amount 90, discount 10 and
				// online 30 give 50-90+10+30 = 0.00.
				mAmount.setText(mOrderDetail.orderinfo.amount);

				mPayment.setText(String.format("￥%s", mOrderDetail.orderinfo.online_pay_amount));
				changeDouble = Double.valueOf(mOrderDetail.orderinfo.actual_payment) - Double.valueOf(mOrderDetail.orderinfo.amount) + Double.valueOf(mOrderDetail.orderinfo.discount_amount) + Double.valueOf(mOrderDetail.orderinfo.online_pay_amount);
			}

			// normalize negative zero so it is not shown as "-0.00"
			if (changeDouble != 0.0 && changeDouble != -0.0) {
			} else {
				changeDouble = 0.0;
			}
			mChange.setText(String.format("%.2f", changeDouble));

			// The online-pay row appears only for a strictly positive amount; "0" or "0.00" hides
			// it.
			if (Double.valueOf(mOrderDetail.orderinfo.online_pay_amount) > 0) {
				mOnlinePayContainer.setVisibility(View.VISIBLE);
				mOnlinePay.setText(String.format("￥%s", mOrderDetail.orderinfo.online_pay_amount));
			} else {
				mOnlinePayContainer.setVisibility(View.GONE);
			}

			mOrderDetailRV = (RecyclerView) findViewById(R.id.order_detail);
			mOrderDetailRV.setHasFixedSize(true);
			LinearLayoutManager layoutManager = new LinearLayoutManager(this);
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			mOrderDetailRV.setLayoutManager(layoutManager);
			mOrderDetailRV.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.spacing_color)));
		}
	}

	/**
	 * Relies on initViews having run first, since that is where mOrderDetailRV is assigned; with
	 * no order nothing is bound.
	 */
	@Override public void initData() {
		if (mOrderDetail != null) {
			mOrderDetailAdapter = new OrderDetailAdapter(this, mOrderDetail.detaillist);
			mOrderDetailRV.setAdapter(mOrderDetailAdapter);
		}
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.toolbar_button:
				showActivity(HomeActivity.class);
				break;
			case R.id.order_detail_trash:
				// A dialog shown from an activity that is finishing can fail to attach to its
				// window, so the prompt is skipped then.
				if (!isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
					builder.setTitle("作废订单")
							.setMessage("确定作废?")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// Sends the order id to the presenter; the screen stays open
									// until destroyOrderOK finishes it.
									mPresenter.destroyTable(OrderDetailActivity.this, mOrderDetail.orderinfo.order_id);
								}
							})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							})
							.show();
				}
				break;
			default:
				break;
		}
	}

	@Override public void setPresenter(IOrder.OrderDetailPresenter presenter) {
		mPresenter = presenter;
	}

	/**
	 * Shows the server's message and closes the screen once the void has succeeded.
	 */
	@Override public void destroyOrderOK(String info) {
		showLongToast(info);
		finish();
	}

	/**
	 * Leaves the screen open, so the user can open the void dialog again.
	 */
	@Override public void destroyOrderFailed(String info) {
		showLongToast(info);
	}
}
