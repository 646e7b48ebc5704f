/*
 * Shows the same order details as OrderDetailActivity, but prints the order to a Bluetooth printer
 * through PrinterHelper instead of offering a void. initViews fills the header from the intent
 * extras and wires the print and retry buttons. initData binds the line items, creates the helper
 * and asks the presenter for memo data, which arrives in getPrintMemoInfoOK. The helper is started
 * in onStart and destroyed in onDestroy, and each onResume schedules an automatic reconnect two
 * seconds later. connneted and disconnected swap which of the two buttons is visible.
 */
package com.pelvezo.app.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.main.view.HomeActivity;
import com.pelvezo.app.order.adapter.OrderDetailAdapter;
import com.pelvezo.model.pages.GoodsInfo;
import com.pelvezo.model.pages.OrderEntry;
import com.pelvezo.utils.RecyclerViewDivider;
import com.pelvezo.utils.printer.bluetooth.IPrinterHelperView;
import com.pelvezo.utils.printer.bluetooth.PrinterHelper;

public class OrderDetailForPrinterActivity extends PelveZoBaseActivity implements View.OnClickListener, IPrinterHelperView, IOrder.OrderPrintMemoView {
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private RecyclerView mOrderDetailRV;
	private OrderDetailAdapter mOrderDetailAdapter;
	/**
	 * Created in initData and used by onStart, onClick, onActivityResult, the resume runnable and
	 * onDestroy, so initData must run before onStart.
	 */
	private PrinterHelper mPrinterHelper;

	private OrderEntry.OrderDetail mOrderDetail;
	/**
	 * Optional goods info from HomeActivity.EXTRA_GOODS_INFO, passed unchanged to printTicket; it
	 * is null when the extra is absent.
	 */
	private GoodsInfo mGoodsInfo;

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
	private LinearLayout mPrintBnt;
	private LinearLayout mPrintBntFail;
	private TextView mPrintBntFailText;

	/**
	 * Filled through setPresenter and used once, in initData, to request memo info.
	 */
	IOrder.OrderPrintMemoPresenter mPresenter;
	/**
	 * Null until getPrintMemoInfoOK runs, and stays null if that request fails.
	 */
	private OrderEntry.OrderPrintInfo mOrderPrintInfo;

	/**
	 * Runs the auto-connect that onResume posts; onPause drops it again.
	 */
	private final Handler mHandler = new Handler();

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail_for_printer);
	}

	@Override public void initViews() {
		mOrderDetail = (OrderEntry.OrderDetail) getIntent().getSerializableExtra("order_detail");
		mGoodsInfo = (GoodsInfo) getIntent().getSerializableExtra(HomeActivity.EXTRA_GOODS_INFO);

		// Without an order the screen finishes before any view is looked up.
		if (mOrderDetail == null) {
			finish();
		} else {
			// The instance is not kept here; mPresenter is filled only through setPresenter.
			new OrderPrintMemoPresenterImpl(OrderReposSingleton.getInstance(), this);
			initToolBar(true, "订单详情", null, R.drawable.icon_index_white, this);

			mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_order_detail);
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

			Double amountDouble = 0.00;
			Double changeDouble = 0.00;
			// For a successful order the amount is shown as is, with two decimals, and change is
			// payment minus amount. For example, amount "86.5" and actual_payment "100" show
			// 86.50, ￥100.00 and change 13.50.
			if (mOrderDetail.orderinfo.successful_flag.equals(OrderEntry.SUCCESSFUL_FLAG_OK)) {
				amountDouble = Double.valueOf(mOrderDetail.orderinfo.amount);
				mAmount.setText(String.format("%.2f", amountDouble));

				Double paymentDouble = Double.valueOf(mOrderDetail.orderinfo.actual_payment);
				mPayment.setText(String.format("￥%.2f", paymentDouble));
				changeDouble = paymentDouble - Double.valueOf(mOrderDetail.orderinfo.amount);
			} else {
				// Otherwise the raw strings are shown, the payment line shows the online amount,
				// and change nets all four figures: actual 50, amount 90, discount 10 and online
				// 30 give 0.00.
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

			// The online-pay row appears only for a strictly positive amount.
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

			// Both buttons route to onClick; connneted and disconnected decide which one is
			// visible.
			mPrintBnt = (LinearLayout) findViewById(R.id.order_printer_print);
			mPrintBnt.setOnClickListener(this);
			mPrintBntFail = (LinearLayout) findViewById(R.id.order_printer_print_fail);
			mPrintBntFail.setOnClickListener(this);
			mPrintBntFailText = (TextView) findViewById(R.id.order_printer_print_fail_text);
		}
	}

	@Override public void initData() {
		if (mOrderDetail != null) {
			mOrderDetailAdapter = new OrderDetailAdapter(this, mOrderDetail.detaillist);
			mOrderDetailRV.setAdapter(mOrderDetailAdapter);
		}

		// Created whether or not an order exists, so onStart and onDestroy find the helper even
		// while the screen is finishing.
		mPrinterHelper = new PrinterHelper(this);
		// The memo info arrives asynchronously. Until getPrintMemoInfoOK runs, printing gives the
		// ticket only. Without an order the screen is already finishing and has no presenter.
		if (mOrderDetail != null) {
			mPresenter.getPrintMemoInfo(this, mOrderDetail.orderinfo.order_id);
		}
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.toolbar_button:
				showActivity(HomeActivity.class);
				break;
			case R.id.order_printer_print:
				if (mOrderDetail != null) {
					// The ticket prints on every click; the memo follows only once memo info has
					// arrived with a non-empty detail list.
					mPrinterHelper.printTicket(mOrderDetail, mGoodsInfo);
					if (mOrderPrintInfo != null && !mOrderPrintInfo.detailinfo.isEmpty()) {
						mPrinterHelper.printMemo(mOrderPrintInfo);
					}
				}
				break;
			case R.id.order_printer_print_fail:
				// the tag is false while the automatic reconnect is still pending
				if (v.getTag() == null || (Boolean) v.getTag()) {
					// With no saved printer address the user is sent to DeviceListActivity to pick
					// one; the choice comes back in onActivityResult under request code 1.
					String printerAddress = PrinterHelper.getPrefAddress(this);
					if (TextUtils.isEmpty(printerAddress)) {
						Intent serverIntent = new Intent(this, DeviceListActivity.class);
						startActivityForResult(serverIntent, 1);
					} else {
						// Connects only from STATE_NONE, so a click does nothing while the helper
						// is in any other state.
						if (mPrinterHelper != null && mPrinterHelper.getState() == PrinterHelper.STATE_NONE)
							mPrinterHelper.invokeConnect(printerAddress);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Shows the print button and hides the retry button.
	 */
	@Override public void connneted() {
		mPrintBnt.setVisibility(View.VISIBLE);
		mPrintBntFail.setVisibility(View.GONE);
	}

	/**
	 * Reverse of connneted: hides the print button and shows the retry button.
	 */
	@Override public void disconnected() {
		mPrintBnt.setVisibility(View.GONE);
		mPrintBntFail.setVisibility(View.VISIBLE);
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					// The chosen device's address comes back under EXTRA_DEVICE_ADDRESS and is
					// connected to at once.
					String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
					mPrinterHelper.invokeConnect(address);
				}
				break;
			case 2:
				// Request code 2 only reports its outcome as a toast.
				if (resultCode == Activity.RESULT_OK) {
					showShortToast("connected");
				} else {
					showShortToast(R.string.none_paired);
				}
				break;
		}
	}

	@Override public void onStart() {
		super.onStart();
		// Relies on initData having already created mPrinterHelper.
		mPrinterHelper.start();
	}

	@Override protected void onResume() {
		super.onResume();
		// A false tag makes onClick ignore the retry button while the delayed auto-connect is
		// pending; the runnable sets it back to true.
		mPrintBntFail.setTag(false);
		mPrintBntFailText.setText(R.string.printer_auto_connecting);
		// After 2000 ms the runnable connects to the saved address, if there is one, then switches
		// the retry text to no-connection and re-enables manual retry. If onPause comes within
		// those two seconds it removes the runnable, and the tag stays false until the next
		// onResume posts it again.
		mHandler.postDelayed(new Runnable() {
			@Override public void run() {
				String mDeviceAddress = PrinterHelper.getPrefAddress(OrderDetailForPrinterActivity.this);
				if (!TextUtils.isEmpty(mDeviceAddress))
					mPrinterHelper.invokeConnectOnResume(mDeviceAddress);
				mPrintBntFailText.setText(R.string.printer_no_connection);
				mPrintBntFail.setTag(true);
			}
		}, 2000);
	}

	@Override protected void onPause() {
		super.onPause();
		// Passing null removes every pending callback and message on this handler, which drops a
		// pending auto-connect.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override public void onDestroy() {
		super.onDestroy();
		// Counterpart of the start call in onStart.
		mPrinterHelper.destroy();
	}

	@Override public void setPresenter(IOrder.OrderPrintMemoPresenter presenter) {
		mPresenter = presenter;
	}

	/**
	 * Kept for the next print click; nothing is printed here.
	 */
	@Override public void getPrintMemoInfoOK(OrderEntry.OrderPrintInfo orderPrintInfo) {
		mOrderPrintInfo = orderPrintInfo;
	}

	/**
	 * Only the message is shown; mOrderPrintInfo keeps its previous value.
	 */
	@Override public void getPrintMemoInfoFailed(String errinfo) {
		showShortToast(errinfo);
	}
}
