/*
 * Drives one Bluetooth receipt printer for an activity that implements IPrinterHelperView.
 * Connect, write and close all run as tasks on one single-thread executor, so they happen in call
 * order and only that thread touches the socket and stream fields. Results reach the activity on
 * the UI thread through onUi. A successful connect stores the address in shared preferences for
 * later reconnects. printTicket and printMemo build bytes with the nested Ticket builder and queue
 * them for the current connection.
 */
package com.pelvezo.utils.printer.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pelvezo.model.pages.GoodsInfo;
import com.pelvezo.model.pages.OrderEntry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 蓝牙小票打印机：通过RFCOMM(SPP)连接，以ESC/POS指令打印GBK编码的小票和后厨单。
 * 连接和打印在同一个队列里依次执行。
 */
public class PrinterHelper {

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTED = 3;

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final String PREF_NAME = "bluetooth_printer";
    private static final String PREF_ADDRESS = "address";
    private static final int REQUEST_ENABLE_BT = 2;
    private static final Charset GBK = Charset.forName("GBK");
    private static final String LINE = "--------------------------------\n";

    private final Activity mActivity;
    private final IPrinterHelperView mView;
    private final BluetoothAdapter mAdapter;
    private final ExecutorService mQueue = Executors.newSingleThreadExecutor();
    private BluetoothSocket mSocket;
    private OutputStream mOut;
    /**
     * Volatile because the queue thread writes it and getState and invokeConnectOnResume read it
     * on the caller's thread.
     */
    private volatile int mState = STATE_NONE;
    /**
     * Set by destroy so that later connect requests return early instead of reaching the shut-down
     * executor.
     */
    private volatile boolean mDestroyed = false;
    /**
     * Makes start ask to enable Bluetooth at most once for this helper, even if the user declines.
     */
    private boolean mEnableAsked = false;

    public PrinterHelper(Activity activity) {
        mActivity = activity;
        // Throws ClassCastException at once if the activity does not implement IPrinterHelperView.
        mView = (IPrinterHelperView) activity;
        mAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public static String getPrefAddress(Context context) {
        // Gives an empty string until a connection has succeeded, and again after
        // clearBtPrefAddress.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(PREF_ADDRESS, "");
    }

    public static void clearBtPrefAddress(Context context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().remove(PREF_ADDRESS).apply();
    }

    private static void savePrefAddress(Context context, String address) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(PREF_ADDRESS, address).apply();
    }

    public int getState() {
        return mState;
    }

    /**
     * 蓝牙未打开时请求打开
     */
    public void start() {
        if (mAdapter != null && !mAdapter.isEnabled() && !mEnableAsked) {
            mEnableAsked = true;
            mActivity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
    }

    public void destroy() {
        mDestroyed = true;
        // The close is queued rather than run here so it waits behind any queued connect or print;
        // shutdown then lets those finish but refuses new tasks.
        mQueue.execute(new Runnable() {
            @Override
            public void run() {
                close();
            }
        });
        mQueue.shutdown();
    }

    public void invokeConnect(String address) {
        connect(address, true);
    }

    public void invokeConnectOnResume(String address) {
        // Resume path: it does nothing when destroyed or connected, and passes notify false so
        // there is no toast but the view callback still fires.
        if (mDestroyed || mState != STATE_NONE) {
            return;
        }
        connect(address, false);
    }

    private void connect(final String address, final boolean notify) {
        if (mDestroyed) {
            return;
        }
        mQueue.execute(new Runnable() {
            @Override
            public void run() {
                // Any previous socket is closed first, so connecting to another address replaces
                // the old connection.
                close();
                try {
                    BluetoothDevice device = mAdapter.getRemoteDevice(address);
                    // Discovery is cancelled first because an active scan slows down connection
                    // attempts.
                    mAdapter.cancelDiscovery();
                    BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    // connect blocks the queue thread until it succeeds or fails, so prints queued
                    // meanwhile run only after the attempt ends.
                    socket.connect();
                    mSocket = socket;
                    mOut = socket.getOutputStream();
                    mState = STATE_CONNECTED;
                    savePrefAddress(mActivity, address);
                    onUi(true, notify ? "打印机连接成功" : null);
                } catch (IOException | IllegalArgumentException | NullPointerException e) {
                    close();
                    onUi(false, notify ? "打印机连接失败" : null);
                }
            }
        });
    }

    private void onUi(final boolean connected, final String toast) {
        // Callbacks and toasts touch the UI, but this runs on the queue thread, so the work is
        // posted.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    Toast.makeText(mActivity, toast, Toast.LENGTH_SHORT).show();
                }
                if (connected) {
                    mView.connneted();
                } else {
                    mView.disconnected();
                }
            }
        });
    }

    private void close() {
        // Can run repeatedly: with no socket it only resets the state and fields, and close errors
        // are ignored because the connection is dropped anyway.
        mState = STATE_NONE;
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException ignored) {
            }
        }
        mSocket = null;
        mOut = null;
    }

    /**
     * 顾客小票
     */
    public void printTicket(OrderEntry.OrderDetail detail, GoodsInfo goodsInfo) {
        // detail, its orderinfo and its detaillist must be non-null. goodsInfo may be null, which
        // leaves out the shop name and leaves the waiter blank.
        OrderEntry.OrderDetailHeavy info = detail.orderinfo;
        Ticket t = new Ticket();
        t.center();
        if (goodsInfo != null && goodsInfo.shopinfo != null && goodsInfo.shopinfo.shop_name != null) {
            t.big().text(goodsInfo.shopinfo.shop_name + "\n").normal();
        }
        t.text("结帐单\n").left();
        t.text("订单号:" + info.order_number + "\n");
        t.text("桌台:" + info.table_type_name + " " + info.table_name + "\n");
        t.text("人数:" + info.people_num + "\n");
        t.text("时间:" + info.create_time + "\n");
        t.text(LINE);
        t.text("菜品            数量      单价\n");
        for (OrderEntry.OrderDetailListItem item : detail.detaillist) {
            t.text(item.goods_name + "\n");
            // Each item prints its name on one line, then a line of 16 spaces, the quantity padded
            // to 10 characters and the price, e.g. quantity 2 and price 18.00 give 16 spaces, "2"
            // plus 9 spaces, then 18.00.
            t.text("                " + pad(item.quantity, 10) + item.goods_price + "\n");
        }
        t.text(LINE);
        t.text("合计:" + info.amount + "\n");
        t.text("优惠:" + info.discount_amount + "\n");
        t.text("实收:" + info.actual_payment + "\n");
        t.text("找零:" + change(info) + "\n");
        t.text("支付方式:" + paymentName(info.payment_type) + "\n");
        t.text("服务员:" + waiterName(goodsInfo, info.waiter) + "\n");
        t.text("备注:" + info.remark + "\n");
        print(t.end());
    }

    /**
     * 后厨单
     */
    public void printMemo(OrderEntry.OrderPrintInfo printInfo) {
        Ticket t = new Ticket();
        t.center().big().text(printInfo.orderinfo.tablename + "\n").normal().left();
        t.text("日期:" + printInfo.orderinfo.orderdate + "\n");
        t.text(LINE);
        for (OrderEntry.OrderPrintOrderDetailInfo item : printInfo.detailinfo) {
            // e.g. goodsname 米饭, printcount 2 and unitname 碗 print 米饭 x2碗 in large type, and
            // normal() then resets the size for the category line.
            t.big().text(item.goodsname + " x" + item.printcount + item.unitname + "\n").normal();
            t.text("  " + item.goodscate + "\n");
        }
        t.text(LINE);
        t.text("备注:" + printInfo.orderinfo.remark + "\n");
        print(t.end());
    }

    private void print(final byte[] bytes) {
        // After destroy the job is dropped instead of being submitted to the shut-down executor.
        if (mQueue.isShutdown()) {
            return;
        }
        mQueue.execute(new Runnable() {
            @Override
            public void run() {
                // When not connected the bytes are discarded; nothing is kept for a later
                // connection.
                if (mOut == null) {
                    return;
                }
                try {
                    mOut.write(bytes);
                    mOut.flush();
                } catch (IOException e) {
                    // A write failure counts as a lost connection: the socket is closed and the
                    // view is told it is disconnected.
                    close();
                    onUi(false, "打印失败,打印机已断开");
                }
            }
        });
    }

    private static String change(OrderEntry.OrderDetailHeavy info) {
        try {
            // e.g. paid 100 against an amount of 86.5 gives 13.50; underpayment gives 0.00, as do
            // unparsable or null values.
            double change = Double.valueOf(info.actual_payment) - Double.valueOf(info.amount);
            return String.format("%.2f", change > 0 ? change : 0.0);
        } catch (NumberFormatException | NullPointerException e) {
            return "0.00";
        }
    }

    private static String paymentName(String type) {
        // The type is looked up by index across the parallel PAYMENT_IDS and PAYMENT_NAMES arrays;
        // an unknown or null type gives an empty name.
        for (int i = 0; i < OrderEntry.PAYMENT_IDS.length; i++) {
            if (OrderEntry.PAYMENT_IDS[i].equals(type)) {
                return OrderEntry.PAYMENT_NAMES[i];
            }
        }
        return "";
    }

    private static String waiterName(GoodsInfo goodsInfo, String waiterId) {
        if (goodsInfo != null && goodsInfo.waiters != null) {
            for (GoodsInfo.WaiterItem waiter : goodsInfo.waiters) {
                // Waiters are matched by user_id; with no list or no match the waiter name is
                // empty.
                if (waiter.user_id.equals(waiterId)) {
                    return waiter.name;
                }
            }
        }
        return "";
    }

    private static String pad(String text, int width) {
        // Pads on the right with spaces up to width and never truncates, e.g. "12" at width 10
        // becomes "12" plus 8 spaces; null counts as empty.
        StringBuilder sb = new StringBuilder(text == null ? "" : text);
        while (sb.length() < width) {
            sb.append(' ');
        }
        return sb.toString();
    }

    /**
     * ESC/POS指令
     */
    private static class Ticket {
        /**
         * Collects commands and text in call order; each builder method returns this so calls can
         * chain.
         */
        private final ByteArrayOutputStream mBytes = new ByteArrayOutputStream();

        Ticket() {
            cmd(0x1B, 0x40);
        }

        Ticket center() {
            return cmd(0x1B, 0x61, 1);
        }

        Ticket left() {
            return cmd(0x1B, 0x61, 0);
        }

        Ticket big() {
            return cmd(0x1D, 0x21, 0x11);
        }

        Ticket normal() {
            return cmd(0x1D, 0x21, 0x00);
        }

        Ticket text(String text) {
            // Text is encoded as GBK so Chinese characters reach the printer in that charset;
            // characters that GBK cannot encode are replaced, and null adds nothing.
            byte[] b = (text == null ? "" : text).getBytes(GBK);
            mBytes.write(b, 0, b.length);
            return this;
        }

        byte[] end() {
            // Appends two closing commands after the content and returns a copy of all bytes;
            // calling it again would append them a second time.
            cmd(0x1B, 0x64, 4);
            cmd(0x1D, 0x56, 0x42, 0);
            return mBytes.toByteArray();
        }

        private Ticket cmd(int... codes) {
            for (int c : codes) {
                // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so each code must be
                // between 0 and 255.
                mBytes.write(c);
            }
            return this;
        }
    }
}
