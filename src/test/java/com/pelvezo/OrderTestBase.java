/*
 * Shared helpers for the order-screen tests. A @Before step turns the shadow Bluetooth adapter on
 * and grants BLUETOOTH_CONNECT. Navigation methods walk from login to the order-manage screen and
 * on to the counter screen. Lookups lay out a tab's RecyclerView and find rows by the OrderInfo
 * tag on each row's detail view. The fields home, orderManage and orders keep what navigation
 * opened; counterFor reads the orders field, which only openCounter assigns. Printer helpers pair
 * a device at PRINTER, carry the device-list pick back to the calling screen, and read the bytes
 * written to that device's RFCOMM socket, collected in printed.
 */
package com.pelvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvezo.app.main.view.HomeActivity;
import com.pelvezo.app.order.DeviceListActivity;
import com.pelvezo.app.order.OrderCounterActivity;
import com.pelvezo.app.order.OrderManageActivity;
import com.pelvezo.model.pages.OrderEntry;
import com.pelvezo.utils.printer.bluetooth.PrinterHelper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import orderhost.Store;

/** Shared steps of the order screens' tests: from Home to the order lists, rows, the paired printer. */
public abstract class OrderTestBase extends AppTestBase {

    /**
     * Address of the paired printer: pairPrinter registers it, connectPrinter expects it both
     * listed and saved in preferences, and waitPrinted opens a socket to it.
     */
    static final String PRINTER = "00:11:22:33:44:55";

    /**
     * Runs before every test, so screens start with an enabled adapter and the connect permission;
     * a test that needs Bluetooth off must switch it off in its own body, after this has run.
     */
    @Before
    public void bluetoothOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    }

    /**
     * Kept after openOrders returns, so a test can act on Home again later, for example to log
     * out.
     */
    ActivityController<HomeActivity> home;
    ActivityController<OrderManageActivity> orderManage;

    /** Logs in as the owner, waits for Home's goods and tables, taps the tile, opens its intent. */
    OrderManageActivity openOrders(int tile) throws Exception {
        home = openHome(login(OWNER, OWNER_PASSWORD));
        HomeActivity activity = home.get();
        click(activity, tile);
        // The tile's click must have started OrderManageActivity; building the controller from
        // that started intent carries whatever extras Home put in.
        Intent intent = waitForStarted(activity);
        assertEquals(OrderManageActivity.class.getName(), intent.getComponent().getClassName());
        orderManage = controller(OrderManageActivity.class, intent);
        final OrderManageActivity orders = orderManage.get();
        // Counts a page as loaded once its RecyclerView has an adapter; list() reads each page
        // fragment's view, so the wait also needs every page's fragment to exist.
        waitFor("every tab's first orders", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int page = 0; page < orders.mViewPager.getAdapter().getCount(); page++) {
                    if (list(orders, page).getAdapter() == null) {
                        return false;
                    }
                }
                return true;
            }
        });
        return orders;
    }

    OrderManageActivity orders;

    /** From Home's counter tile, 结帐 on the in-process order 9003. */
    OrderCounterActivity openCounter() throws Exception {
        // Assigns the orders field, which counterFor and its row lookups depend on.
        orders = openOrders(R.id.home_grid_order_counter);
        // waitShown compares the whole list text, so the counter tab must show exactly the one row
        // 9003 before the tap.
        waitShown(orders, "[9003]");
        return counterFor("9003", R.id.order_item_counter);
    }

    /**
     * Taps button on the row of orderId in the orders field, requires that tap to start
     * OrderCounterActivity, and launches it with the started intent.
     */
    OrderCounterActivity counterFor(String orderId, int button) throws Exception {
        tap(orders, orderId, button);
        Intent intent = waitForStarted(orders);
        assertEquals(OrderCounterActivity.class.getName(), intent.getComponent().getClassName());
        return launch(OrderCounterActivity.class, intent);
    }

    /**
     * The casts assume a FragmentPagerAdapter and a page fragment that already has its view; a
     * missing view gives a NullPointerException rather than an empty list.
     */
    static RecyclerView list(OrderManageActivity activity, int page) {
        FragmentPagerAdapter pages = (FragmentPagerAdapter) activity.mViewPager.getAdapter();
        return (RecyclerView) pages.getItem(page).getView().findViewById(R.id.order_manage_list_view);
    }

    static RecyclerView list(OrderManageActivity activity) {
        return list(activity, activity.mViewPager.getCurrentItem());
    }

    /**
     * A RecyclerView has child views only for rows a layout pass has placed, so the list is
     * measured and laid out at a fixed 1080 by 5000 pixels first; rows that do not fit in 5000
     * pixels are not returned.
     */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The order ids the current tab shows, top to bottom. */
    static String shown(OrderManageActivity activity) {
        List<String> ids = new ArrayList<>();
        for (View row : rows(list(activity))) {
            ids.add(((OrderEntry.OrderInfo) row.findViewById(R.id.order_item_show_detail).getTag()).order_id);
        }
        return ids.toString();
    }

    /**
     * The match is exact, so both the order of rows and their count must agree with ids.
     */
    static void waitShown(final OrderManageActivity activity, final String ids) throws Exception {
        waitFor("orders " + ids, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(activity).equals(ids);
            }
        });
    }

    /**
     * Only rows inside the laid-out area are searched; when none carries orderId the test fails
     * with an AssertionError.
     */
    static View row(OrderManageActivity activity, String orderId) {
        for (View row : rows(list(activity))) {
            if (((OrderEntry.OrderInfo) row.findViewById(R.id.order_item_show_detail).getTag()).order_id.equals(orderId)) {
                return row;
            }
        }
        throw new AssertionError("no row for order " + orderId);
    }

    static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * performClick returns true only when a click listener ran, so a visible button with no
     * listener also fails.
     */
    static void tap(OrderManageActivity activity, String orderId, int button) {
        View view = row(activity, orderId).findViewById(button);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(view.performClick());
    }

    /**
     * Uses the latest dialog, so the action that raised it must come just before; idling the main
     * looper lets work posted by the positive button run before the test goes on.
     */
    static void confirm(String title) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the order from the test server's store, so assertions see backend state rather than
     * what the screen shows.
     */
    JsonObject order(String id) {
        return Store.find(server.store.orders, "order_id", id);
    }

    /**
     * An order id absent from the store ends in a NullPointerException.
     */
    int state(String id) {
        return order(id).get("state").getAsInt();
    }

    /** Opens the screen with no order extra: it finishes, and is destroyed without a crash. */
    static void closesWithoutAnOrder(Class<? extends Activity> type) {
        // create() runs only onCreate, which must already call finish() when there is no order;
        // destroy() then checks teardown of that half-built screen.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, new Intent()).create();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }

    /** Picks item index in the single-choice dialog the view opens. */
    static void choose(Activity screen, int view, int index) {
        answer(screen, view, index, DialogInterface.BUTTON_POSITIVE);
    }

    /** Opens the view's single-choice dialog, taps item index (none when -1) and presses button. */
    static void answer(Activity screen, int view, int index, int button) {
        // An index of -1 skips the item tap, so a button can be pressed with nothing picked.
        click(screen, view);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (index >= 0) {
            shadowOf(dialog).clickOnItem(index);
        }
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The address of a picture the backend serves (the shop's logo), to give a dish. */
    String picture() {
        return Store.str(server.store.shop, "shop_image");
    }

    /**
     * Counts the picture as loaded when the drawable's intrinsic width equals the view's layout
     * width, e.g. a 120-pixel image in a view laid out at 120; a drawable of another size, or a
     * WRAP_CONTENT width (-2), gives false.
     */
    static boolean showsPicture(ImageView view) {
        return view.getDrawable().getIntrinsicWidth() == view.getLayoutParams().width;
    }

    /**
     * Binds row from of the list into a new holder and waits for its picture, then binds row to
     * into the same holder, as a recycled row; returns the holder's picture view.
     */
    static ImageView rebind(RecyclerView list, int from, int to, int pictureId) throws Exception {
        // Creating and binding the holder by hand, outside any layout pass, lets one holder be
        // reused for two positions the way recycling does.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(from));
        adapter.bindViewHolder(holder, from);
        final ImageView picture = (ImageView) holder.itemView.findViewById(pictureId);
        waitFor("the picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return showsPicture(picture);
            }
        });
        // Binding to only after from's picture has shown, then idling the looper, runs any work
        // posted by either bind before the caller inspects the view.
        adapter.bindViewHolder(holder, to);
        ShadowLooper.idleMainLooper();
        return picture;
    }

    /** Lets the screen's two-second printer auto-connect run. */
    static void afterAutoConnect() {
        // Advances the main looper's clock by two seconds and runs whatever falls due by then.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /**
     * Makes this device the adapter's only bonded one; its name and address are exactly what
     * connectPrinter expects as the device list's first entry.
     */
    static void pairPrinter() {
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(PRINTER);
        shadowOf(printer).setName("票据打印机");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
    }

    /** Taps the screen's fail bar, which opens the device list, and picks the paired printer. */
    static void connectPrinter(final Activity screen, int failBar, final int printBar) throws Exception {
        // Lets the auto-connect attempt finish first, so the fail bar is tapped after it.
        afterAutoConnect();
        click(screen, failBar);
        Intent pick = waitForStarted(screen);
        assertEquals(DeviceListActivity.class.getName(), pick.getComponent().getClassName());
        DeviceListActivity list = launch(DeviceListActivity.class, pick);
        ListView devices = (ListView) list.findViewById(R.id.paired_devices);
        assertEquals("票据打印机\n" + PRINTER, devices.getAdapter().getItem(0));
        // Picking row 0 must finish the device list; the two activities are built separately, so
        // its result is handed to screen by hand, with pick as the request.
        devices.performItemClick(null, 0, 0);
        assertTrue(list.isFinishing());
        shadowOf(screen).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        waitFor("the print bar", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.findViewById(printBar).getVisibility() == View.VISIBLE;
            }
        });
        // The pick must also be stored as the app's saved printer address.
        assertEquals(PRINTER, PrinterHelper.getPrefAddress(screen));
    }

    /**
     * Collects every byte read from the socket during the test, so a later waitPrinted still sees
     * what was printed earlier.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    /** Waits until the printer has received every part, and returns all it received (GBK). */
    String waitPrinted(final String... parts) throws Exception {
        // The UUID is the standard serial-port profile; the shadow socket's output-stream sink
        // holds the bytes written to that socket.
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PRINTER)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        final InputStream sink = shadowOf(socket).getOutputStreamSink();
        final String[] text = new String[1];
        waitFor("printed " + java.util.Arrays.toString(parts), new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                byte[] buffer = new byte[4096];
                // Each check drains what the sink holds into printed and decodes everything
                // received as GBK, so a part split across two reads still matches once both halves
                // arrive.
                while (sink.available() > 0) {
                    printed.write(buffer, 0, sink.read(buffer));
                }
                text[0] = new String(printed.toByteArray(), Charset.forName("GBK"));
                // Every part must appear, in any order; one missing part keeps the wait going.
                for (String part : parts) {
                    if (!text[0].contains(part)) {
                        return false;
                    }
                }
                return true;
            }
        });
        return text[0];
    }
}
