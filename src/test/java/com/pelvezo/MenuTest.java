/*
 * Robolectric tests of ordering. They cover browsing the menu, filling the cart through the spec
 * window, the cart sheet and search, submitting a new order on a chosen or scanned table, adding
 * dishes to an open order, and printing. The step helpers open the menu either from Home's menu
 * tile or from a given intent. They find list rows by the text of one field and settle the main
 * looper after each click so RecyclerViews lay out their rows. Tests check totals and texts on
 * screen, then the orders saved in the server's store.
 */
package com.pelvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvezo.app.main.view.HomeActivity;
import com.pelvezo.app.menu.MenuActivity;
import com.pelvezo.app.menu.MenuSearchActivity;
import com.pelvezo.app.order.OrderManageActivity;
import com.pelvezo.app.order.OrderSubmitActivity;
import com.pelvezo.model.pages.OrderEntry;
import com.pelvezo.app.zxing.ScanTicketsActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import orderhost.Store;

/**
 * The tall-screen qualifier gives the lists room to lay out more rows as child views. row and
 * names only search attached children.
 */
@Config(qualifiers = "h900dp")
public class MenuTest extends OrderTestBase {

    /**
     * Reused by startScan, so several scans in one test log in and open Home only once.
     */
    private HomeActivity homeScreen;
    /**
     * The menu screen the row, names and dishList helpers read. openMenu and scan replace it.
     */
    private MenuActivity menu;

    @Test
    public void browseTheMenuByCategory() throws Exception {
        openMenu(null);
        assertEquals("小满川菜馆", text(menu, R.id.menu_shop_name));
        assertEquals("正在营业", text(menu, R.id.menu_shop_open));
        // Categories are compared in screen order. The dish list shows only the first category's
        // dishes until another is chosen.
        assertEquals(list("热菜", "凉菜", "主食", "饮品"), names(R.id.category_list, R.id.category_name));
        assertEquals(list("宫保鸡丁", "麻婆豆腐"), names(R.id.dish_list, R.id.menu_dish_name));
        View dish = row(R.id.dish_list, R.id.menu_dish_name, "宫保鸡丁");
        assertEquals("56", ((TextView) dish.findViewById(R.id.menu_dish_sell)).getText().toString());
        // Prices are shown with two decimals.
        assertEquals("32.00", ((TextView) dish.findViewById(R.id.menu_dish_price)).getText().toString());
        assertEquals("/份", ((TextView) dish.findViewById(R.id.menu_dish_unit)).getText().toString());
        showCategory("饮品");
        assertEquals(list("酸梅汤"), names(R.id.dish_list, R.id.menu_dish_name));
    }

    @Test
    public void fillTheCartWithAndWithoutTastes() throws Exception {
        openMenu(null);
        addOne("凉菜", "拍黄瓜");
        // One cold dish at 12.00 gives a count of one and a total of 12.00.
        assertEquals("1", text(menu, R.id.menu_dish_cart_tip));
        assertEquals("12.00", text(menu, R.id.menu_total_amount));

        showCategory("热菜");
        click(row(R.id.dish_list, R.id.menu_dish_name, "宫保鸡丁"), R.id.menu_dish_choose_spec);
        View spec = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("宫保鸡丁", ((TextView) spec.findViewById(R.id.spec_dish_name)).getText().toString());
        RecyclerView tastes = (RecyclerView) spec.findViewById(R.id.choose_taste_list);
        // Chooses the second taste row before confirming.
        tastes.getChildAt(1).performClick();
        ((TextView) spec.findViewById(R.id.choose_spec_weight)).setText("abc");
        spec.findViewById(R.id.choose_spec_ok).performClick();
        // A non-numeric weight is refused with a toast, and the cart is left unchanged.
        assertEquals("请输入正确的数值", ShadowToast.getTextOfLatestToast());
        ((TextView) spec.findViewById(R.id.choose_spec_weight)).setText("1.5");
        spec.findViewById(R.id.choose_spec_ok).performClick();
        settle();
        assertEquals("2", text(menu, R.id.menu_dish_cart_tip));
        // A weight of 1.5 on the 32.00 dish adds 48.00. So 12.00 + 48.00 = 60.00, and the count
        // goes from 1 to 2.
        assertEquals("60.00", text(menu, R.id.menu_total_amount));
        View hot = row(R.id.category_list, R.id.category_name, "热菜");
        // The hot category's tip counts the one spec line added from it.
        assertEquals("1", ((TextView) hot.findViewById(R.id.menu_cate_tip)).getText().toString());

        click(row(R.id.dish_list, R.id.menu_dish_name, "宫保鸡丁"), R.id.menu_dish_remove_one);
        assertEquals("1", text(menu, R.id.menu_dish_cart_tip));
        // Removing one of the dish drops the spec line, returning the cart to the single 12.00
        // item.
        assertEquals("12.00", text(menu, R.id.menu_total_amount));
    }

    @Test
    public void theSpecWindowKeepsTheTypedCount() throws Exception {
        openMenu(null);
        click(row(R.id.dish_list, R.id.menu_dish_name, "宫保鸡丁"), R.id.menu_dish_choose_spec);
        View spec = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) spec.findViewById(R.id.choose_spec_count)).setText("3");
        spec.findViewById(R.id.choose_spec_ok).performClick();
        settle();
        assertEquals("3", text(menu, R.id.menu_dish_cart_tip));
        // A typed count of 3 on the 32.00 dish gives 3 × 32.00 = 96.00 and a tip of 3.
        assertEquals("96.00", text(menu, R.id.menu_total_amount));
    }

    @Test
    public void aDishWithoutPictureShowsThePlaceholderInARecycledRow() throws Exception {
        // Goods 101 and 102 get the shop image URL as their picture, so both hot-category rows
        // should load a real image.
        String picture = Store.str(server.store.shop, "shop_image");
        Store.find(server.store.goods, "goods_id", "101").addProperty("goods_pictrue", picture);
        Store.find(server.store.goods, "goods_id", "102").addProperty("goods_pictrue", picture);
        openMenu(null);
        waitFor("the dish pictures", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pictureShown("宫保鸡丁") && pictureShown("麻婆豆腐");
            }
        });
        showCategory("饮品");
        // After switching category the drink reuses a row that showed a picture. It must show the
        // placeholder, not the leftover image.
        assertFalse(pictureShown("酸梅汤"));
    }

    @Test
    public void theCartSheetEditsAndClearsTheCart() throws Exception {
        openMenu(null);
        addOne("凉菜", "拍黄瓜");
        addOne("主食", "米饭");
        click(menu, R.id.menu_dish_cart_container);
        settle();
        // The sheet is found through the latest dialog's view tree, starting from its total field.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.cart_total_amount).getRootView();
        assertEquals("14.00", ((TextView) sheet.findViewById(R.id.cart_total_amount)).getText().toString());
        RecyclerView rows = (RecyclerView) sheet.findViewById(R.id.cart_popup_goods_list);
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(1).findViewById(R.id.cart_item_good_plus).performClick();
        // The first total 14.00 is 12.00 plus 2.00. One more of the second row raises it to 16.00,
        // so that row holds the 2.00 item.
        assertEquals("16.00", ((TextView) sheet.findViewById(R.id.cart_total_amount)).getText().toString());
        sheet.findViewById(R.id.cart_popup_clear_all).performClick();
        assertEquals("0.00", ((TextView) sheet.findViewById(R.id.cart_total_amount)).getText().toString());
        // a submit with nothing in the cart does nothing
        sheet.findViewById(R.id.cart_order_submit).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();
        settle();
        // Once the sheet is dismissed, the menu's own count reflects the cleared cart.
        assertEquals("0", text(menu, R.id.menu_dish_cart_tip));
    }

    @Test
    public void searchTheMenuAndBringTheCartBack() throws Exception {
        openMenu(null);
        addOne("凉菜", "拍黄瓜");
        click(menu, R.id.menu_search);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // The search screen gets a parcelled copy, as a real start would give it, so it works on
        // its own cart. The result is parcelled the same way before being handed back.
        ActivityController<MenuSearchActivity> controller = controller(MenuSearchActivity.class, parcelled(intent));
        MenuSearchActivity search = controller.get();
        ((SearchView) search.findViewById(R.id.menu_search_keywork)).setQuery("米", false);
        settle();
        assertEquals(list("米饭"), names(search, R.id.menu_search_result, R.id.menu_dish_name));
        click(row(search, R.id.menu_search_result, R.id.menu_dish_name, "米饭"), R.id.menu_dish_add_one);
        click(search, R.id.menu_search_submit);
        shadowOf(menu).receiveResult(intent, Activity.RESULT_OK, parcelled(shadowOf(search).getResultIntent()));
        // The result merges the searched item into the menu's cart: 12.00 + 2.00 = 14.00 across
        // two items.
        assertEquals("2", text(menu, R.id.menu_dish_cart_tip));
        assertEquals("14.00", text(menu, R.id.menu_total_amount));
    }

    @Test
    public void submitANewOrderOnAChosenTable() throws Exception {
        // Goods 103 gets a picture, so the submit list holds one dish with a picture and one
        // without.
        Store.find(server.store.goods, "goods_id", "103").addProperty("goods_pictrue", picture());
        openMenu(null);
        addOne("凉菜", "拍黄瓜");
        addOne("主食", "米饭");
        click(menu, R.id.menu_order_submit);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        OrderSubmitActivity submit = launch(OrderSubmitActivity.class, intent);
        assertEquals("14.00", text(submit, R.id.total_customer_price));
        // a row recycled from the dish with a picture shows none for the dish without one
        RecyclerView dishes = (RecyclerView) submit.findViewById(R.id.order_submit_list);
        rows(dishes);
        assertFalse(showsPicture(rebind(dishes,
                dishes.getChildAdapterPosition(row(submit, R.id.order_submit_list, R.id.order_detail_item_name, "拍黄瓜")),
                dishes.getChildAdapterPosition(row(submit, R.id.order_submit_list, R.id.order_detail_item_name, "米饭")),
                R.id.order_detail_dish_pic)));
        click(submit, R.id.submit_order);
        // Submitting with no seat chosen is refused first.
        assertEquals("请选择座位", ShadowToast.getTextOfLatestToast());
        choose(submit, R.id.order_submit_hall, 0);
        choose(submit, R.id.order_submit_table, 0);
        assertEquals("A1", text(submit, R.id.order_submit_table_name));
        // the dialog reopens on a row tapped and cancelled; confirming it takes that row
        answer(submit, R.id.order_submit_hall, 1, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("大厅", text(submit, R.id.order_submit_hall_name));
        answer(submit, R.id.order_submit_hall, -1, DialogInterface.BUTTON_POSITIVE);
        assertEquals("包间", text(submit, R.id.order_submit_hall_name));
        // Changing the hall resets the table to its prompt text, so a table must be chosen again.
        assertEquals("请选择", text(submit, R.id.order_submit_table_name));
        choose(submit, R.id.order_submit_table, 1);
        assertEquals("包间", text(submit, R.id.order_submit_hall_name));
        assertEquals("雅间2", text(submit, R.id.order_submit_table_name));
        click(submit, R.id.submit_order);
        // With a seat chosen, a missing people count is the next refusal.
        assertEquals("输入用餐人数", ShadowToast.getTextOfLatestToast());
        type(submit, R.id.table_custom_count, "3");
        type(submit, R.id.order_submit_comment, "不要葱");
        click(submit, R.id.submit_order);
        waitForToast("订单提交成功");
        assertTrue(submit.isFinishing());
        // The submit screen's result code is passed back to the menu, which finishes on it.
        shadowOf(menu).receiveResult(intent, shadowOf(submit).getResultCode(), null);
        assertTrue(menu.isFinishing());

        JsonObject order = lastOrder();
        // The stored order records the second table of the second hall, the typed count and
        // remark, an in-process state, and the 14.00 total.
        assertEquals("5", Store.str(order, "table_id"));
        assertEquals("3", Store.str(order, "people_num"));
        assertEquals("不要葱", Store.str(order, "remark"));
        assertEquals(Store.ORDER_IN_PROCESS, order.get("state").getAsInt());
        assertEquals("14.00", Store.money(Store.amount(order)));
    }

    @Test
    public void scanATableToOrderOnItOrAddToItsOpenOrder() throws Exception {
        // table 3 is free: a new order on it
        MenuActivity scanned = scan("1,3");
        menu = scanned;
        addOne("凉菜", "拍黄瓜");
        click(menu, R.id.menu_order_submit);
        OrderSubmitActivity submit = launch(OrderSubmitActivity.class, shadowOf(menu).getNextStartedActivity());
        assertEquals("大厅", text(submit, R.id.order_submit_hall_name));
        assertEquals("A3", text(submit, R.id.order_submit_table_name));
        type(submit, R.id.table_custom_count, "2");
        click(submit, R.id.submit_order);
        waitForToast("订单提交成功");
        assertEquals("3", Store.str(lastOrder(), "table_id"));

        // table 1 has order 9003 in process: the dishes are added to it
        menu = scan("1,1");
        addOne("主食", "米饭");
        click(menu, R.id.menu_order_submit);
        submit = launch(OrderSubmitActivity.class, shadowOf(menu).getNextStartedActivity());
        // The open order's people count is filled in on the submit screen.
        assertEquals("3", text(submit, R.id.table_custom_count));
        click(submit, R.id.submit_order);
        waitForToast("订单提交成功");
        assertTrue(submit.isFinishing());
        JsonObject order = Store.find(server.store.orders, "order_id", "9003");
        // The added dish becomes a third line of 9003, bringing its total to 50.00.
        assertEquals(3, order.getAsJsonArray("lines").size());
        assertEquals("50.00", Store.money(Store.amount(order)));

        // a code whose table is of another type now: the seat is picked by hand
        menu = scan("1,5");
        addOne("主食", "米饭");
        click(menu, R.id.menu_order_submit);
        submit = launch(OrderSubmitActivity.class, shadowOf(menu).getNextStartedActivity());
        type(submit, R.id.table_custom_count, "2");
        click(submit, R.id.submit_order);
        assertEquals("请选择座位", ShadowToast.getTextOfLatestToast());

        // an unknown table
        ScanTicketsActivity scan = startScan("1,99");
        waitForToast("桌台不存在");
        assertTrue(scan.isFinishing());
    }

    @Test
    public void addDishesToAnUnpaidOrderFromTheOrderList() throws Exception {
        OrderManageActivity orders = openOrders(R.id.home_grid_order_counter);
        waitShown(orders, "[9003]");
        tap(orders, "9003", R.id.order_item_modify_append);
        Intent intent = shadowOf(orders).getNextStartedActivity();
        // The order is handed to the menu as a Serializable extra under order_info.
        assertEquals("9003", ((OrderEntry.OrderInfo) intent.getSerializableExtra("order_info")).order_id);
        openMenu(intent);
        addOne("主食", "米饭");
        click(menu, R.id.menu_order_submit);
        OrderSubmitActivity submit = launch(OrderSubmitActivity.class, shadowOf(menu).getNextStartedActivity());
        assertEquals("A1", text(submit, R.id.order_submit_table_name));
        // When dishes are added to an existing order, the people count cannot be edited.
        assertFalse(submit.findViewById(R.id.table_custom_count).isEnabled());
        click(submit, R.id.submit_order);
        waitForToast("订单提交成功");
        JsonObject order = order("9003");
        assertEquals(3, order.getAsJsonArray("lines").size());
        assertEquals("50.00", Store.money(Store.amount(order)));
        // Five orders remain in the store, so the dishes went into 9003 rather than a new order.
        assertEquals(5, server.store.orders.size());
    }

    @Test
    public void aSubmittedOrderPrintsItsTicketAndKitchenMemo() throws Exception {
        openMenu(null);
        addOne("凉菜", "拍黄瓜");
        click(menu, R.id.menu_order_submit);
        OrderSubmitActivity submit = launch(OrderSubmitActivity.class, shadowOf(menu).getNextStartedActivity());
        // The printer is paired and connected before submitting, so the print happens after the
        // order is saved.
        pairPrinter();
        connectPrinter(submit, R.id.order_submit_printer_print_fail, R.id.order_submit_printer_print);
        choose(submit, R.id.order_submit_hall, 0);
        choose(submit, R.id.order_submit_table, 2);
        type(submit, R.id.table_custom_count, "2");
        click(submit, R.id.submit_order);
        waitForToast("订单提交成功");
        // The printed output must contain the ticket title, the new order's number read back from
        // the store, the dish, the seat, and the kitchen memo line.
        waitPrinted("结帐单", "订单号:" + Store.str(lastOrder(), "order_number"), "拍黄瓜", "大厅 A3", "拍黄瓜 x1份");
    }

    // ---- steps -----------------------------------------------------------------------------

    private void openMenu(Intent intent) throws Exception {
        // A null intent means start from Home's menu tile, which logs in first. Otherwise the
        // given intent, from a scan or the order list, opens the menu directly.
        if (intent == null) {
            homeScreen = launch(HomeActivity.class, login(OWNER, OWNER_PASSWORD));
            click(homeScreen, R.id.home_grid_menu);
            intent = shadowOf(homeScreen).getNextStartedActivity();
        }
        menu = launch(MenuActivity.class, intent);
        // The menu counts as loaded once the dish list has laid out at least one row.
        waitFor("the menu", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dishList().getChildCount() > 0;
            }
        });
    }

    private ScanTicketsActivity startScan(String code) throws Exception {
        // Later scans in the same test reuse the Home screen opened here.
        if (homeScreen == null) {
            homeScreen = launch(HomeActivity.class, login(OWNER, OWNER_PASSWORD));
        }
        click(homeScreen, R.id.home_grid_camera);
        ScanTicketsActivity scan = launch(ScanTicketsActivity.class, shadowOf(homeScreen).getNextStartedActivity());
        // ScanTicketsActivity starts the ZXing scan action at once. The test answers that request
        // with a SCAN_RESULT extra instead of a camera read.
        Intent scanner = shadowOf(scan).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        shadowOf(scan).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        return scan;
    }

    private MenuActivity scan(String code) throws Exception {
        ScanTicketsActivity scan = startScan(code);
        // A known table makes the scan screen start the menu and finish itself. The started intent
        // then opens the menu.
        Intent intent = waitForStarted(scan);
        assertTrue(scan.isFinishing());
        openMenu(intent);
        return menu;
    }

    private void addOne(String category, String dish) {
        // The dish list shows only the chosen category's rows, so the category is selected before
        // searching for the dish.
        showCategory(category);
        click(row(R.id.dish_list, R.id.menu_dish_name, dish), R.id.menu_dish_add_one);
    }

    private void showCategory(String category) {
        row(R.id.category_list, R.id.category_name, category).performClick();
        settle();
    }

    private JsonObject lastOrder() {
        // New orders are appended to the store's array, so the last element is the most recent
        // one.
        JsonElement last = server.store.orders.get(server.store.orders.size() - 1);
        return last.getAsJsonObject();
    }

    /** Whether the dish's row shows a loaded picture, stretched to the view, not the placeholder. */
    private boolean pictureShown(String dish) {
        ImageView picture = (ImageView) row(R.id.dish_list, R.id.menu_dish_name, dish).findViewById(R.id.menu_dish_picture);
        // The loaded picture is scaled to the view's layout width, while the placeholder keeps a
        // different intrinsic width.
        return picture.getDrawable().getIntrinsicWidth() == picture.getLayoutParams().width;
    }

    private RecyclerView dishList() {
        return (RecyclerView) menu.findViewById(R.id.dish_list);
    }

    private View row(int list, int field, String text) {
        return row(menu, list, field, text);
    }

    private static View row(Activity activity, int list, int field, String text) {
        // Only child views that exist are searched. A row scrolled out of view is reported as not
        // listed.
        ViewGroup rows = (ViewGroup) activity.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = (TextView) rows.getChildAt(i).findViewById(field);
            if (name != null && text.equals(name.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        // Failing with the missing text names the absent row in the test report.
        throw new AssertionError(text + " is not listed");
    }

    private List<String> names(int list, int field) {
        return names(menu, list, field);
    }

    private static List<String> names(Activity activity, int list, int field) {
        // Settles first so rows from a category change or query are laid out before they are read.
        settle();
        ViewGroup rows = (ViewGroup) activity.findViewById(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(field)).getText().toString());
        }
        return names;
    }

    private static List<String> list(String... items) {
        // Builds an ArrayList so List.equals compares it element by element, in order, with the
        // result of names.
        List<String> list = new ArrayList<>();
        for (String item : items) {
            list.add(item);
        }
        return list;
    }

    /** Runs what is posted, and the next frames (lists lay their rows out on a frame). */
    private static void settle() {
        // Advances the looper clock by 100 ms, running every task due by then, including the frame
        // callbacks that lay out rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The intent as the receiving activity gets it: its extras parcelled, not shared. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The read position is reset to zero; reading would otherwise start at the end of the
        // written data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static void click(View row, int id) {
        View view = row.findViewById(id);
        assertNotNull(view);
        // performClick returns true only when a click listener ran, so a view without one fails
        // here.
        assertTrue(view.performClick());
        settle();
    }
}
