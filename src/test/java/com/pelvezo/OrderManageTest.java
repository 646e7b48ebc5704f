/*
 * Tests the order lists and the screens opened from their rows against the in-memory backend. Each
 * test opens the lists from a home tile, which picks the starting tab, waits for the ids the
 * active tab shows, then taps a row button or the table-type filter. The started screen is
 * launched by hand from the captured intent. Results are checked on screen and in the backend
 * store, which some tests edit directly to stand in for another device.
 */
package com.pelvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvezo.app.order.ModifyOrderActivity;
import com.pelvezo.app.order.OrderDetailActivity;
import com.pelvezo.app.order.OrderManageActivity;
import com.pelvezo.app.order.OrderServeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.Callable;

import orderhost.Store;

/** Issue 8: the order lists, table filter, accept, void, detail, serve and modify. */
public class OrderManageTest extends OrderTestBase {

    /**
     * Opens the filter popup, clicks the row whose name matches and checks that the filter label
     * now shows it; a name with no row fails the test.
     */
    private static void pickTableType(OrderManageActivity activity, String name) {
        click(activity, R.id.order_manage_filter);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView types = (RecyclerView) popup.getContentView().findViewById(R.id.table_type_list);
        for (View item : rows(types)) {
            if (((TextView) item.findViewById(R.id.table_type_name)).getText().toString().equals(name)) {
                assertTrue(item.performClick());
                assertEquals(name, text(activity, R.id.order_manage_filter));
                return;
            }
        }
        throw new AssertionError("no table type " + name);
    }

    @Test
    public void tabsListTheirOrdersAndReloadOnTap() throws Exception {
        OrderManageActivity orders = openOrders(R.id.home_grid_order_accept);
        // Opening from the accept tile starts on the raw tab, where rows show accept and void
        // buttons but not the in-process ones.
        assertTrue(orders.findViewById(R.id.order_raw).isSelected());
        waitShown(orders, "[9002, 9001]");
        View row = row(orders, "9001");
        assertEquals("2026-12-17 11:30:00", rowText(row, R.id.order_item_datetime));
        assertEquals("￥36.00", rowText(row, R.id.order_item_cost));
        assertEquals("A2", rowText(row, R.id.order_item_table_name));
        assertEquals("未支付", rowText(row, R.id.order_item_payment_status_text));
        assertEquals(View.VISIBLE, row.findViewById(R.id.order_item_raw_opr).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.order_item_process_opr).getVisibility());

        // another device accepted 9002: the in-process tab shows it after a tap
        order("9002").addProperty("state", Store.ORDER_IN_PROCESS);
        click(orders, R.id.order_process_container);
        assertTrue(orders.findViewById(R.id.order_process).isSelected());
        waitShown(orders, "[9002, 9003]");
        assertEquals(View.VISIBLE, row(orders, "9003").findViewById(R.id.order_item_process_opr).getVisibility());

        click(orders, R.id.order_fin_container);
        // The finished tab lists only 9005 and 9004, so 9003 is still in process.
        waitShown(orders, "[9005, 9004]");
        assertEquals("已支付", rowText(row(orders, "9004"), R.id.order_item_payment_status_text));
        assertEquals(View.VISIBLE, row(orders, "9004").findViewById(R.id.order_item_fin_opr).getVisibility());
    }

    @Test
    public void tableFilterKeepsOneTypeAndFollowsReloads() throws Exception {
        OrderManageActivity orders = openOrders(R.id.home_grid_order_accept);
        waitShown(orders, "[9002, 9001]");
        // Private-room tables keep 9002 and hall tables keep 9001.
        pickTableType(orders, "包间");
        waitShown(orders, "[9002]");
        pickTableType(orders, "全部餐桌");
        waitShown(orders, "[9002, 9001]");

        pickTableType(orders, "大厅");
        waitShown(orders, "[9001]");
        // Voiding 9001 under the hall filter reloads the list and leaves it empty.
        tap(orders, "9001", R.id.order_item_deny);
        confirm("作废订单");
        waitForToast("作废成功");
        waitShown(orders, "[]");
        // the filter works on the reloaded orders, not on the first ones
        pickTableType(orders, "全部餐桌");
        waitShown(orders, "[9002]");
    }

    @Test
    public void tableFilterPickedBeforeTheFirstOrdersArriveAppliesToThem() throws Exception {
        home = openHome(login(OWNER, OWNER_PASSWORD));
        click(home.get(), R.id.home_grid_order_accept);
        Intent intent = waitForStarted(home.get());
        OrderManageActivity orders;
        // the backend answers no list while the test holds its state
        synchronized (server.store) {
            orderManage = controller(OrderManageActivity.class, intent);
            orders = orderManage.get();
            pickTableType(orders, "包间");
        }
        waitShown(orders, "[9002]");
    }

    @Test
    public void acceptMovesAnOrderInProcessAndDropsThePendingCount() throws Exception {
        OrderManageActivity orders = openOrders(R.id.home_grid_order_accept);
        waitFor("Home's pending count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The home tile counts the two raw orders.
                return "2".equals(text(home.get(), R.id.home_grid_order_accept_tip));
            }
        });
        waitShown(orders, "[9002, 9001]");
        tap(orders, "9001", R.id.order_item_accept);
        // Accepting asks for confirmation before the request is sent.
        assertEquals("确定接单?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm("打印机未连接成功");
        waitForToast("接单成功");
        // The accepted order leaves the raw tab at once.
        assertEquals(Store.ORDER_IN_PROCESS, state("9001"));
        waitShown(orders, "[9002]");

        // The home count updates only after home resumes.
        home.pause().resume();
        waitFor("Home's pending count 1", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(text(home.get(), R.id.home_grid_order_accept_tip));
            }
        });
    }

    @Test
    public void acceptRefusedShowsTheBackendsReason() throws Exception {
        OrderManageActivity orders = openOrders(R.id.home_grid_order_accept);
        waitShown(orders, "[9002, 9001]");
        // The order is voided behind the list's back, so the backend refuses the accept and its
        // message shows as the toast.
        order("9001").addProperty("state", Store.ORDER_VOID);
        tap(orders, "9001", R.id.order_item_accept);
        confirm("打印机未连接成功");
        waitForToast("订单已处理,不能接单");
        assertEquals(Store.ORDER_VOID, state("9001"));
    }

    @Test
    public void detailBinVoidsAnInProcessOrderAndFreesItsTable() throws Exception {
        OrderManageActivity orders = openOrders(R.id.home_grid_order_counter);
        // Opening from the counter tile shows the in-process tab, where 9003 is the only order.
        waitShown(orders, "[9003]");
        tap(orders, "9003", R.id.order_item_show_detail);
        Intent intent = waitForStarted(orders);
        OrderDetailActivity detail = launch(OrderDetailActivity.class, intent);
        // The trash button shows for an in-process order and is hidden for a finished one, as
        // checked further down.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_detail_trash).getVisibility());
        click(detail, R.id.order_detail_trash);
        confirm("作废订单");
        waitForToast("作废成功");
        assertTrue(detail.isFinishing());
        assertEquals(Store.ORDER_VOID, state("9003"));
        // Voiding also releases the table, so the store no longer has an open order on table 1.
        assertNull(server.store.openOrder("1"));

        // back on the lists, which reload on resume
        orderManage.pause().resume();
        waitShown(orders, "[]");
    }

    @Test
    public void detailShowsTheOrder() throws Exception {
        OrderManageActivity orders = openOrders(R.id.home_grid_order);
        // Opening from the order tile starts on the finished tab.
        assertTrue(orders.findViewById(R.id.order_fin).isSelected());
        waitShown(orders, "[9005, 9004]");
        tap(orders, "9004", R.id.order_item_show_detail);
        OrderDetailActivity detail = launch(OrderDetailActivity.class, waitForStarted(orders));
        assertEquals(Store.str(order("9004"), "order_number"), text(detail, R.id.order_detail_number));
        assertEquals("2026-12-15 12:00:00", text(detail, R.id.order_detail_create_time));
        assertEquals("大厅--A3", text(detail, R.id.order_detail_table));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_detail_payed).getVisibility());
        assertEquals("22.00", text(detail, R.id.order_detail_amount));
        assertEquals("2.00", text(detail, R.id.order_detail_discount));
        assertEquals("￥30.00", text(detail, R.id.order_detail_payment));
        // Worked figures: 22.00 less 2.00 discount leaves 20.00, and 30.00 paid gives 30.00 −
        // 20.00 = 10.00 change.
        assertEquals("10.00", text(detail, R.id.order_detail_change));
        assertEquals(View.GONE, detail.findViewById(R.id.order_detail_trash).getVisibility());
        List<View> dishes = rows((RecyclerView) detail.findViewById(R.id.order_detail));
        assertEquals(2, dishes.size());
        assertEquals("麻婆豆腐", rowText(dishes.get(0), R.id.order_detail_item_name));
        assertEquals("×2", rowText(dishes.get(1), R.id.order_detail_item_count));
        assertEquals("￥2.00", rowText(dishes.get(1), R.id.order_detail_item_prize));
    }

    @Test
    public void serveCountsOneMoreUntilAllAreServed() throws Exception {
        OrderManageActivity orders = openOrders(R.id.home_grid_order_counter);
        waitShown(orders, "[9003]");
        tap(orders, "9003", R.id.order_item_serve);
        final OrderServeActivity serve = launch(OrderServeActivity.class, waitForStarted(orders));
        assertEquals("大厅-A1", text(serve, R.id.order_serve_table_name));
        final RecyclerView dishes = (RecyclerView) serve.findViewById(R.id.order_serve_list);
        // Row 1 is the drink, ordered twice and not yet served.
        View drink = rows(dishes).get(1);
        assertEquals("酸梅汤", rowText(drink, R.id.order_serve_goods_name));
        assertEquals("2", rowText(drink, R.id.order_serve_count));
        assertEquals("0", rowText(drink, R.id.order_serve_count_deliver));

        // Each tap serves one more; the row is fetched again each time because the list may rebind
        // it after an update.
        for (final String served : new String[]{"1", "2"}) {
            assertTrue(rows(dishes).get(1).findViewById(R.id.order_serve_submit).performClick());
            waitFor("served " + served, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return served.equals(rowText(rows(dishes).get(1), R.id.order_serve_count_deliver));
                }
            });
            // The served count is stored per line on the backend.
            assertEquals(served, Store.str(order("9003").getAsJsonArray("lines").get(1).getAsJsonObject(), "delivered_count"));
        }
        // At 2 served out of 2 the row shows finished and hides its serve button.
        View done = rows(dishes).get(1);
        assertEquals(View.VISIBLE, done.findViewById(R.id.order_serve_fin).getVisibility());
        assertEquals("已完成", rowText(done, R.id.order_serve_fin));
        assertEquals(View.GONE, done.findViewById(R.id.order_serve_submit).getVisibility());
    }

    @Test
    public void modifySendsTheEditedLinesAndTheDetailShowsThem() throws Exception {
        OrderManageActivity orders = openOrders(R.id.home_grid_order_counter);
        waitShown(orders, "[9003]");
        // Only the first line gets a picture, so the recycling check below has a picture to leak.
        order("9003").getAsJsonArray("lines").get(0).getAsJsonObject().addProperty("goods_pictrue", picture());
        tap(orders, "9003", R.id.order_item_modify_goods);
        ModifyOrderActivity modify = launch(ModifyOrderActivity.class, waitForStarted(orders));
        RecyclerView lines = (RecyclerView) modify.findViewById(R.id.order_detail_modify);
        // a row recycled from the dish with a picture shows none for the drink without one
        assertFalse(showsPicture(rebind(lines, 0, 1, R.id.order_modify_item_pic)));
        View drink = rows(lines).get(1);
        ((EditText) drink.findViewById(R.id.order_modify_item_weight)).setText("3");
        ((EditText) drink.findViewById(R.id.order_modify_item_real_weight)).setText("4");
        click(modify, R.id.modify_order_save);
        waitForToast("改单成功");
        assertTrue(modify.isFinishing());
        JsonObject line = order("9003").getAsJsonArray("lines").get(1).getAsJsonObject();
        assertEquals("3", Store.str(line, "quantity"));
        assertEquals("4", Store.str(line, "quantity_num"));
        // The untouched first line keeps its quantity.
        assertEquals("1", Store.str(order("9003").getAsJsonArray("lines").get(0).getAsJsonObject(), "quantity"));
        // The backend recomputes the order total from the edited lines.
        assertEquals(64.0, Store.amount(order("9003")), 0.001);

        tap(orders, "9003", R.id.order_item_show_detail);
        OrderDetailActivity detail = launch(OrderDetailActivity.class, waitForStarted(orders));
        assertEquals("64.00", text(detail, R.id.order_detail_amount));
        // The detail count follows quantity_num, so it shows 4 rather than 3.
        assertEquals("×4", rowText(rows((RecyclerView) detail.findViewById(R.id.order_detail)).get(1), R.id.order_detail_item_count));
    }
}
