/*
 * Robolectric tests of the order screens' Bluetooth printer: asking to enable Bluetooth,
 * connecting a paired printer from the fail bar, and forgetting it on logout. They also check the
 * text sent to the printer when an order is accepted, reprinted from the print screen, or settled
 * at the counter. Each test navigates with OrderTestBase and matches printed substrings against
 * the order's data in the test server's store.
 */
package com.pelvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelvezo.app.order.DeviceListActivity;
import com.pelvezo.app.order.OrderCounterActivity;
import com.pelvezo.app.order.OrderDetailForPrinterActivity;
import com.pelvezo.app.order.OrderManageActivity;
import com.pelvezo.utils.printer.bluetooth.PrinterHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import orderhost.Store;

/** Issue 9: connecting the Bluetooth printer, and printing the ticket and the kitchen memo. */
public class PrinterTest extends OrderTestBase {

    /**
     * The expected ticket line is taken from the store, so it matches whatever number the backend
     * holds.
     */
    private String number(String orderId) {
        return Store.str(order(orderId), "order_number");
    }

    private static void waitVisible(final Activity screen, final int id) throws Exception {
        waitFor("view visible", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void ordersScreenAsksToSwitchBluetoothOnWhenItIsOff() throws Exception {
        // Overrides the @Before step, which enabled the adapter, before the screen opens.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        OrderManageActivity orders = openOrders(R.id.home_grid_order_accept);
        ShadowActivity.IntentForResult ask = shadowOf(orders).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        // The screen must ask with request code 2 for the enable prompt.
        assertEquals(2, ask.requestCode);
    }

    @Test
    public void ordersScreenConnectsAPairedPrinterAndLogoutForgetsIt() throws Exception {
        OrderManageActivity orders = openOrders(R.id.home_grid_order_accept);
        assertEquals("打印机正在连接中…", text(orders, R.id.order_manage_printer_print_fail_text));
        // With nothing paired, the two-second auto-connect fails and the bar switches to its
        // tap-to-connect text.
        afterAutoConnect();
        assertEquals("打印机未连接,点击连接", text(orders, R.id.order_manage_printer_print_fail_text));

        click(orders, R.id.order_manage_printer_print_fail);
        DeviceListActivity none = launch(DeviceListActivity.class, waitForStarted(orders));
        ListView devices = (ListView) none.findViewById(R.id.paired_devices);
        // With no bonded devices the list holds a single placeholder entry, and clicking it must
        // leave the list open.
        assertEquals("没有已配对的设备", devices.getAdapter().getItem(0));
        devices.performItemClick(null, 0, 0);
        assertFalse(none.isFinishing());

        pairPrinter();
        connectPrinter(orders, R.id.order_manage_printer_print_fail, R.id.order_manage_printer_print);
        // Once connected, the fail bar is hidden and the print bar shown.
        assertEquals(View.GONE, orders.findViewById(R.id.order_manage_printer_print_fail).getVisibility());

        click(home.get(), R.id.home_grid_logout);
        confirm("退出");
        // Logging out through Home's confirm dialog must reset the saved printer address to an
        // empty string.
        assertEquals("", PrinterHelper.getPrefAddress(orders));
    }

    @Test
    public void acceptingPrintsTheTicketAndTheKitchenMemo() throws Exception {
        OrderManageActivity orders = openOrders(R.id.home_grid_order_accept);
        pairPrinter();
        connectPrinter(orders, R.id.order_manage_printer_print_fail, R.id.order_manage_printer_print);
        // The accept tab lists 9002 above 9001; accepting 9001 must set it in process, print both
        // the ticket and the kitchen memo with spice level and remark, and drop its row.
        waitShown(orders, "[9002, 9001]");
        tap(orders, "9001", R.id.order_item_accept);
        waitForToast("接单成功");
        assertEquals(Store.ORDER_IN_PROCESS, state("9001"));
        waitPrinted("结帐单", "订单号:" + number("9001"), "宫保鸡丁", "米饭", "大厅 A2", "宫保鸡丁 x1份", "微辣", "备注:少放辣");
        waitShown(orders, "[9002]");
    }

    @Test
    public void printScreenReconnectsTheSavedPrinterAndPrints() throws Exception {
        OrderManageActivity orders = openOrders(R.id.home_grid_order_counter);
        pairPrinter();
        connectPrinter(orders, R.id.order_manage_printer_print_fail, R.id.order_manage_printer_print);
        waitShown(orders, "[9003]");
        tap(orders, "9003", R.id.order_item_print);
        Intent intent = waitForStarted(orders);
        final OrderDetailForPrinterActivity print = launch(OrderDetailForPrinterActivity.class, intent);
        assertEquals(number("9003"), text(print, R.id.order_detail_number));
        assertEquals("打印机正在连接中…", text(print, R.id.order_printer_print_fail_text));
        // Waits for the progress dialog to close, so the order's print info has loaded before
        // auto-connect is run.
        waitFor("the print info", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !print.progress.isShowing();
            }
        });
        afterAutoConnect();
        waitVisible(print, R.id.order_printer_print);
        click(print, R.id.order_printer_print);
        waitPrinted("订单号:" + number("9003"), "宫保鸡丁", "酸梅汤", "大厅 A1", "酸梅汤 x2瓶");
    }

    @Test
    public void printScreenWithoutAnOrderCloses() {
        closesWithoutAnOrder(OrderDetailForPrinterActivity.class);
    }

    @Test
    public void settlingPrintsTheTicket() throws Exception {
        OrderCounterActivity counter = openCounter();
        assertEquals("打印机正在连接中…", text(counter, R.id.order_counter_print_fail_text));
        pairPrinter();
        connectPrinter(counter, R.id.order_counter_print_fail, R.id.order_counter_print);

        // Paying 50 against a total of 48 must print change of 2.00; choice 0 of the pay-type
        // dialog must print as cash.
        type(counter, R.id.order_counter_pay, "50");
        choose(counter, R.id.order_counter_pay_type, 0);
        click(counter, R.id.order_counter_pay_submit);
        waitForToast("结帐完成");
        assertTrue(counter.isFinishing());
        waitPrinted("订单号:" + number("9003"), "宫保鸡丁", "酸梅汤", "合计:48.00", "实收:50.00", "找零:2.00", "支付方式:现金");
    }
}
