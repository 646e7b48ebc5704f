/*
 * Robolectric tests of the home screen that follows login. Each test logs in through the
 * base-class helpers and launches HomeActivity. It then checks what the screen shows and which
 * activity each tile starts. Tests edit the server's store (account tokens, order states, the
 * version entry) to steer what the screen receives, and use waitFor to poll until asynchronous
 * loads land. The shared shown helper picks the showing AlertDialogs with a given message out of
 * Robolectric's record of shown dialogs, and most dialog checks go through it.
 */
package com.pelvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvezo.app.base.PelveZoApplication;
import com.pelvezo.app.financial.FinancialManagementActivity;
import com.pelvezo.app.goods.GoodsManageActivity;
import com.pelvezo.app.login.LoginActivity;
import com.pelvezo.app.main.view.HomeActivity;
import com.pelvezo.app.menu.MenuActivity;
import com.pelvezo.app.order.OrderManageActivity;
import com.pelvezo.app.report.ReportSheetActivity;
import com.pelvezo.app.zxing.ScanTicketsActivity;
import com.pelvezo.utils.printer.bluetooth.PrinterHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import orderhost.Store;

public class HomeTest extends AppTestBase {

    /**
     * The HomeActivity opened most recently. assertOpens clicks on this screen, so openHome or
     * launch must set it before assertOpens is called.
     */
    private HomeActivity home;
    /**
     * Null until the first openHome in a test. JUnit 4 creates a new instance for every test
     * method, so each test logs in at least once and the cache never crosses tests.
     */
    private Intent homeIntent;

    /** Logs in once, then opens Home again with the same intent (the app stays logged in). */
    private HomeActivity openHome(String phone, String password) throws Exception {
        if (homeIntent == null) {
            homeIntent = login(phone, password);
        }
        // Each call launches a new HomeActivity from the cached intent.
        // anUpdateIsOfferedAndDownloaded depends on this to see the update dialog a second time
        // after changing the version entry.
        home = openHome(homeIntent).get();
        return home;
    }

    @Test
    public void showsTheShopNameAndLogo() throws Exception {
        openHome(OWNER, OWNER_PASSWORD);
        // the placeholder is shown until the picture, stretched to the view, replaces it
        final ImageView logo = (ImageView) home.findViewById(R.id.home_shop_logo);
        // Checks that the placeholder's intrinsic width differs from the view's layout width.
        // Without this, the width equality in the wait below could pass while the placeholder is
        // still shown.
        assertFalse(home.getResources().getDrawable(R.drawable.namecard2_icon).getIntrinsicWidth() == logo.getLayoutParams().width);
        final String url = Store.str(server.store.shop, "shop_image");
        // Done only when the disk cache holds a file for the shop image URL with the same byte
        // length as the stored shop_logo.png, and the view's drawable has taken the layout width.
        waitFor("the logo", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                File cached = ImageLoader.getInstance().getDiskCache().get(url);
                return cached != null && cached.length() == server.store.files.get("shop_logo.png").length
                        && logo.getDrawable().getIntrinsicWidth() == logo.getLayoutParams().width;
            }
        });
    }

    @Test
    public void aFailedShopLoadOffersRetry() throws Exception {
        Intent intent = login(OWNER, OWNER_PASSWORD);
        JsonObject account = Store.find(server.store.accounts, "username", OWNER);
        String token = Store.str(account, "token");
        // The real token is kept in a local so it can be restored later. Replacing it makes the
        // screen's shop requests fail, which is what brings up the retry dialogs.
        account.addProperty("token", "stale");
        home = launch(HomeActivity.class, intent);
        waitFor("the retry dialogs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly two retry dialogs must be showing at once. A count check, unlike a
                // presence check, also catches a missing or extra dialog.
                return shown("数据加载失败,请重试.").size() == 2;
            }
        });
        assertFalse(text(home, R.id.home_shop_name).equals("小满川菜馆"));
        // without the shop, a goods tile offers the retry too
        click(home, R.id.home_grid_goods);
        // Tapping the goods tile adds a third retry dialog. The null next-started check below
        // shows the tap started no activity.
        assertEquals(3, shown("数据加载失败,请重试.").size());
        assertNull(shadowOf(home).getNextStartedActivity());
        // the token is valid again: a retry loads the shop
        account.addProperty("token", token);
        // shown builds its list before the loop, so clicking (and dismissing) dialogs does not
        // change the collection being iterated.
        for (AlertDialog dialog : shown("数据加载失败,请重试.")) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        waitFor("the shop", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(home, R.id.home_shop_name).equals("小满川菜馆");
            }
        });
    }

    @Test
    public void pendingOrdersShowOnTheAcceptTileAndTheBadge() throws Exception {
        // A controller is kept, instead of just the activity, so the test can pause and resume the
        // same screen later.
        ActivityController<HomeActivity> controller = controller(HomeActivity.class, login(OWNER, OWNER_PASSWORD));
        home = controller.get();
        waitFor("the count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Expects the store's initial data to hold two pending orders.
                return text(home, R.id.home_grid_order_accept_tip).equals("2");
            }
        });
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_grid_order_accept_tip).getVisibility());
        // Takes the first broadcast the application sent, so any earlier broadcast would make this
        // read the wrong intent. The -1 default in the next check makes a missing badge_count
        // extra fail.
        Intent badge = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(2, badge.getIntExtra("badge_count", -1));

        // Every order in the store is set to finished. After pause and resume, the tip must become
        // GONE, not merely show zero.
        for (int i = 0; i < server.store.orders.size(); i++) {
            server.store.orders.get(i).getAsJsonObject().addProperty("state", Store.ORDER_FINISHED);
        }
        controller.pause().resume();
        waitFor("no pending order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.findViewById(R.id.home_grid_order_accept_tip).getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void aWaiterSeesTheWaiterGrid() throws Exception {
        openHome(WAITER, WAITER_PASSWORD);
        // A waiter sees the opposite of the owner checks in
        // anOwnerSeesTheFullGridAndEachTileOpensItsScreen: row 1 hidden, row 4 shown, and the
        // waiter bottom navigation in place of the normal one.
        assertEquals(View.GONE, home.findViewById(R.id.grid_row_1).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.grid_row_4).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.index_bottom_navi_waiter).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.index_bottom_navi).getVisibility());
    }

    @Test
    public void anUpdateIsOfferedAndDownloaded() throws Exception {
        // The downloads provider package is installed in the shadow package manager before Home
        // opens. The positive button is then expected to queue a DownloadManager request.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
        openHome(OWNER, OWNER_PASSWORD);
        AlertDialog dialog = updateDialog();
        assertEquals("点餐管家更新", shadowOf(dialog).getTitle().toString());
        assertEquals(Store.str(server.store.version, "content"), shadowOf(dialog).getMessage().toString());
        assertEquals("下次再说", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the click, so the request exists before the manager is queried.
        ShadowLooper.idleMainLooper();
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // getRequest(0) is the first request queued since the test began.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        assertEquals("http://api.orderhost.example/files/pelvezo-1.1.0.apk", request.getUri().toString());
        assertEquals("点餐管家", request.getTitle().toString());

        // With isforce set to 1, the second Home shows the same dialog without its negative button
        // and not cancelable.
        server.store.version.addProperty("isforce", 1);
        openHome(OWNER, OWNER_PASSWORD);
        dialog = updateDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    /**
     * Polls until some showing dialog carries the version's content as its message, then returns
     * the first such dialog.
     */
    private AlertDialog updateDialog() throws Exception {
        waitFor("the update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shown(Store.str(server.store.version, "content")).isEmpty();
            }
        });
        return shown(Store.str(server.store.version, "content")).get(0);
    }

    /** The dialogs on screen that show this message. */
    private static List<AlertDialog> shown(String message) {
        List<AlertDialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs stay in Robolectric's shown list after they are dismissed, hence the
            // isShowing check. String.valueOf turns a missing message into the text "null" instead
            // of throwing.
            if (dialog.isShowing() && dialog instanceof AlertDialog
                    && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                found.add((AlertDialog) dialog);
            }
        }
        return found;
    }

    @Test
    public void logoutClearsTheAccountAndShowsTheLoginForm() throws Exception {
        openHome(OWNER, OWNER_PASSWORD);
        // A printer address is saved under the preference file PrinterHelper reads, so the test
        // can check that logout clears it.
        home.getSharedPreferences("bluetooth_printer", Context.MODE_PRIVATE).edit().putString("address", "00:11:22:33:44:55").commit();
        click(home, R.id.home_grid_logout);
        AlertDialog dialog = shown("是否清除帐号").get(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // Logout empties the in-memory loginid as well as the saved printer address.
        assertEquals("", home.mchApp.userInfo.loginid);
        assertEquals("", PrinterHelper.getPrefAddress(home));

        ((PelveZoApplication) RuntimeEnvironment.getApplication()).onCreate();
        LoginActivity login = launch(LoginActivity.class, intent);
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_phone_container).getVisibility());
        assertEquals(OWNER, text(login, R.id.login_account_et));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anOwnerSeesTheFullGridAndEachTileOpensItsScreen() throws Exception {
        openHome(OWNER, OWNER_PASSWORD);
        assertEquals(View.VISIBLE, home.findViewById(R.id.grid_row_1).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.grid_row_4).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.index_bottom_navi).getVisibility());

        assertOpens(R.id.home_grid_goods, GoodsManageActivity.class);
        assertOpens(R.id.home_grid_menu, MenuActivity.class);
        // assertOpens returns the started intent, so its EXTRA_SEL_ORDER_COUNTER can be read. A
        // missing extra yields 0 and fails. The order tile and ddgl both select
        // order_fin_container.
        assertEquals(R.id.order_fin_container, assertOpens(R.id.home_grid_order, OrderManageActivity.class).getIntExtra(HomeActivity.EXTRA_SEL_ORDER_COUNTER, 0));
        assertEquals(R.id.order_fin_container, assertOpens(R.id.ddgl, OrderManageActivity.class).getIntExtra(HomeActivity.EXTRA_SEL_ORDER_COUNTER, 0));
        assertEquals(R.id.order_process_container, assertOpens(R.id.home_grid_order_counter, OrderManageActivity.class).getIntExtra(HomeActivity.EXTRA_SEL_ORDER_COUNTER, 0));
        assertEquals(R.id.order_raw_container, assertOpens(R.id.home_grid_order_accept, OrderManageActivity.class).getIntExtra(HomeActivity.EXTRA_SEL_ORDER_COUNTER, 0));
        assertOpens(R.id.home_grid_report, ReportSheetActivity.class);
        // The financial bottom-navigation item opens ReportSheetActivity, not
        // FinancialManagementActivity.
        assertOpens(R.id.index_bottom_navi_financial, ReportSheetActivity.class);
        assertOpens(R.id.home_grid_financial_management, FinancialManagementActivity.class);
        assertOpens(R.id.home_grid_camera, ScanTicketsActivity.class);
    }

    /**
     * Clicks a tile on home and pops the next started intent. Because getNextStartedActivity
     * removes the intent from the queue, each call sees only the activity its own click started.
     */
    private Intent assertOpens(int tile, Class<?> screen) {
        click(home, tile);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
