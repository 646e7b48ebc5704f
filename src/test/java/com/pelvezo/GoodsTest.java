/*
 * Drives the goods screens under Robolectric against a fresh OrderHostServer: the on-sale and
 * off-sale tabs of GoodsManageActivity, switching a good's sale state, adding a good with an album
 * picture, editing one with a camera picture, and a save refused for a missing name. Every test
 * reaches the goods screen through openManage, which stores the controller in manage and the login
 * intent in homeIntent for later reloads and for menu. Results are checked on screen rows read
 * from each tab's RecyclerView and in the server's goods and file stores. The camera path needs
 * the MediaScanner provider, whose static fields carry the output file path from the app to the
 * test.
 */
package com.pelvezo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvezo.app.goods.FragmentGoodsList;
import com.pelvezo.app.goods.GoodsAddActivity;
import com.pelvezo.app.goods.GoodsManageActivity;
import com.pelvezo.app.goods.GoodsSearchActivity;
import com.pelvezo.app.main.view.HomeActivity;
import com.pelvezo.model.pages.GoodsInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import orderhost.Store;

/**
 * A tall screen lets every good's row be laid out at once; rows and row see only laid-out
 * children.
 */
@Config(qualifiers = "h900dp")
public class GoodsTest extends AppTestBase {

    /**
     * Set by openManage; null until a test calls it.
     */
    private ActivityController<GoodsManageActivity> manage;

    @Test
    public void listsGoodsOnSaleAndOffSale() throws Exception {
        openManage();
        // Page 0 holds goods on sale, each showing the off-sale button; page 1 holds the one off
        // sale, showing the on-sale button.
        assertEquals(rowList("宫保鸡丁 热菜 下架", "麻婆豆腐 热菜 下架", "拍黄瓜 凉菜 下架", "米饭 主食 下架", "酸梅汤 饮品 下架"), rows(0));
        assertEquals(rowList("水煮鱼 热菜 上架"), rows(1));
    }

    @Test
    public void putsGoodsOffAndOnSale() throws Exception {
        openManage();
        row(0, "宫保鸡丁").findViewById(R.id.goods_item_down).performClick();
        waitForToast("修改成功");
        // The good taken off is id 101, now stored with is_sell 0.
        assertEquals("0", Store.str(good("101"), "is_sell"));
        waitForRows(0, rowList("麻婆豆腐 热菜 下架", "拍黄瓜 凉菜 下架", "米饭 主食 下架", "酸梅汤 饮品 下架"));

        // This container switches to the second tab, where the good just taken off is now listed
        // first.
        click(manage.get(), R.id.goods_down_container);
        waitForRows(1, rowList("宫保鸡丁 热菜 上架", "水煮鱼 热菜 上架"));
        row(1, "水煮鱼").findViewById(R.id.goods_item_up).performClick();
        waitForToast("修改成功");
        assertEquals("1", Store.str(good("106"), "is_sell"));
        waitForRows(1, rowList("宫保鸡丁 热菜 上架"));
        // Home's menu holds the five goods on sale, the one put back last, each as name, category
        // and comma-joined tastes, empty when it has none.
        assertEquals(rowList("麻婆豆腐 热菜 微辣,中辣", "拍黄瓜 凉菜 ", "米饭 主食 ", "酸梅汤 饮品 ", "水煮鱼 热菜 中辣,特辣"), menu());
    }

    @Test
    public void addsGoodWithAlbumPicture() throws Exception {
        GoodsAddActivity add = openAddScreen();
        // With no good passed in, the add screen titles itself for a new good.
        assertEquals("新增菜品", ((Toolbar) add.findViewById(R.id.toolbar)).getTitle().toString());
        type(add, R.id.goods_add_name, "红烧肉");
        type(add, R.id.goods_add_price, "45");
        type(add, R.id.goods_add_cost, "20");
        type(add, R.id.goods_add_order, "7");
        choose(add, R.id.goods_add_type_container, 0);
        choose(add, R.id.goods_add_unit_container, 1);
        choose(add, R.id.goods_add_tag_container, 1);
        // The taste picker takes several ticks; items 0 and 2 show joined by a comma and space and
        // are stored as ids 11 and 13.
        choose(add, R.id.goods_add_taste_container, 0, 2);
        assertEquals("热菜", text(add, R.id.goods_add_type));
        assertEquals("碗", text(add, R.id.goods_add_unit));
        assertEquals("新品", text(add, R.id.goods_add_tag));
        assertEquals("微辣, 特辣", text(add, R.id.goods_add_taste));

        byte[] picture = png();
        final File file = write(File.createTempFile("album", ".png"), picture);
        // The ContentResolver shadow answers this Uri with the file's bytes; the supplier opens a
        // new stream on each read.
        Uri album = Uri.parse("content://com.example.gallery/pictures/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(album, new Supplier<InputStream>() {
            @Override
            public InputStream get() {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
        });
        // Entry 1 of the bottom list is the album, started as a pick action.
        Intent pick = pickPicture(add, 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The album's answer carries the picked Uri as its data.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(album));
        // the camera opened then and cancelled leaves the album picture to be sent
        shadowOf(add).receiveResult(openCamera(add), Activity.RESULT_CANCELED, null);

        saveAndWaitClosed(add);
        // The new good gets id 107, after the six the store starts with.
        JsonObject good = good("107");
        assertEquals("红烧肉", Store.str(good, "goods_name"));
        // Prices typed as whole numbers are stored with two decimals, 45 as 45.00.
        assertEquals("45.00", Store.str(good, "goods_amount"));
        assertEquals("20.00", Store.str(good, "cost"));
        assertEquals("7", Store.str(good, "sort"));
        // Picker indices map to store ids: type 0 to category 1, unit 1 to 22, tag 1 to 32.
        assertEquals("1", Store.str(good, "cate_id"));
        assertEquals("22", Store.str(good, "cate_unit_id"));
        assertEquals("[\"32\"]", good.get("tag_ids").toString());
        assertEquals("[\"11\",\"13\"]", good.get("taster_ids").toString());
        assertEquals("1", Store.str(good, "is_sell"));
        String url = Store.str(good, "goods_pictrue");
        // The stored file is keyed by the last segment of the picture URL and must hold exactly
        // the PNG bytes sent.
        assertArrayEquals(picture, server.store.files.get(url.substring(url.lastIndexOf('/') + 1)));

        // Pausing and resuming the goods screen makes it reload, and the new good joins the
        // on-sale tab last.
        manage.pause().resume();
        waitForRows(0, rowList("宫保鸡丁 热菜 下架", "麻婆豆腐 热菜 下架", "拍黄瓜 凉菜 下架", "米饭 主食 下架", "酸梅汤 饮品 下架", "红烧肉 热菜 下架"));
        assertTrue(menu().contains("红烧肉 热菜 微辣,特辣"));
    }

    @Test
    public void editsGoodWithCameraPicture() throws Exception {
        openManage();
        row(0, "宫保鸡丁").findViewById(R.id.goods_item_content).performClick();
        // The edit screen is started synchronously by the row's click, so the intent is taken
        // without waiting.
        final GoodsAddActivity edit = launch(GoodsAddActivity.class, shadowOf(manage.get()).getNextStartedActivity());
        // Details arrive from the server, so the name field fills only later.
        waitFor("the good's details", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(edit, R.id.goods_add_name).equals("宫保鸡丁");
            }
        });
        assertEquals("32.00", text(edit, R.id.goods_add_price));
        assertEquals("1", text(edit, R.id.goods_add_order));
        assertEquals("热菜", text(edit, R.id.goods_add_type));
        assertEquals("份", text(edit, R.id.goods_add_unit));
        assertEquals("招牌", text(edit, R.id.goods_add_tag));
        assertEquals("微辣, 中辣, 特辣", text(edit, R.id.goods_add_taste));

        type(edit, R.id.goods_add_price, "35");
        type(edit, R.id.goods_add_cost, "15");
        // All three tastes were ticked, so tapping item 2 clears it and leaves ids 11 and 12.
        choose(edit, R.id.goods_add_taste_container, 2);
        Intent capture = openCamera(edit);
        byte[] picture = png();
        // The capture output is the provider's Uri, not a file Uri, so the app went through
        // MediaScanner's scan call.
        assertEquals(MediaScanner.URI, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Writing the PNG to the path the scan recorded does what the camera app would do.
        write(new File(MediaScanner.scanned), picture);
        // A successful capture brings an empty intent; the picture is read from the output file.
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, new Intent());

        saveAndWaitClosed(edit);
        JsonObject good = good("101");
        assertEquals("35.00", Store.str(good, "goods_amount"));
        assertEquals("15.00", Store.str(good, "cost"));
        assertEquals("[\"11\",\"12\"]", good.get("taster_ids").toString());
        // The tag was not touched, so its stored id stays 31.
        assertEquals("[\"31\"]", good.get("tag_ids").toString());
        // Editing changes good 101 in place; no new good is added.
        assertEquals(6, server.store.goods.size());
        String url = Store.str(good, "goods_pictrue");
        assertArrayEquals(picture, server.store.files.get(url.substring(url.lastIndexOf('/') + 1)));
    }

    @Test
    public void saveWithoutNameShowsTheFailure() throws Exception {
        GoodsAddActivity add = openAddScreen();
        type(add, R.id.goods_add_price, "45");
        // The toolbar button saves; without a name it toasts and neither closes nor sends
        // anything.
        click(add, R.id.toolbar_button);
        waitForToast("请输入菜品名称");
        assertFalse(add.isFinishing());
        assertEquals(6, server.store.goods.size());
    }

    // ---- shared steps ----------------------------------------------------------------------

    private Intent homeIntent;

    /** Logs in as the owner, waits for Home's shop and taps the goods tile. */
    private void openManage() throws Exception {
        // Kept for menu, which reopens Home with the same login.
        homeIntent = login(OWNER, OWNER_PASSWORD);
        HomeActivity home = openHome(homeIntent).get();
        click(home, R.id.home_grid_goods);
        manage = controller(GoodsManageActivity.class, waitForStarted(home));
        // Both tabs' fragments must have their lists and adapters before rows can be read.
        waitFor("both tabs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(0).getAdapter() != null && list(1).getAdapter() != null;
            }
        });
    }

    /** From the goods screen through 新增 and 手动新增 to the add screen with its attributes. */
    private GoodsAddActivity openAddScreen() throws Exception {
        openManage();
        // Checks the toolbar button's label before tapping it, since the same id saves on other
        // screens.
        assertEquals("新增", text(manage.get(), R.id.toolbar_button));
        click(manage.get(), R.id.toolbar_button);
        GoodsSearchActivity search = launch(GoodsSearchActivity.class, waitForStarted(manage.get()));
        // The search screen's toolbar button leads to manual adding.
        click(search, R.id.toolbar_button);
        final GoodsAddActivity add = launch(GoodsAddActivity.class, waitForStarted(search));
        waitFor("the goods attributes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The progress dialog hides once the attributes request is answered, so pickers
                // then have their items.
                return !add.progress.isShowing();
            }
        });
        return add;
    }

    private void saveAndWaitClosed(final GoodsAddActivity add) throws Exception {
        click(add, R.id.toolbar_button);
        waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screen finishes only once the server has answered, so the store can be read
                // right after.
                return add.isFinishing();
            }
        });
    }

    /** Opens a picker, ticks the given items and confirms. */
    private static void choose(Activity activity, int picker, int... items) {
        click(activity, picker);
        // Idling lets the picker be created and shown before the latest dialog is fetched.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int item : items) {
            // In a multi-choice picker each click toggles an item, so clicking a ticked one clears
            // it.
            shadowOf(dialog).clickOnItem(item);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the picture, picks an entry of the bottom list and returns the activity started. */
    private static Intent pickPicture(Activity activity, int entry) {
        click(activity, R.id.goods_add_camera);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView entries = (ListView) popup.getContentView().findViewById(R.id.pop_listview);
        // The entry's row is built through the adapter instead of searched among laid-out
        // children, and clicking its pop_layout runs the entry's handler.
        View item = entries.getAdapter().getView(entry, null, entries);
        assertTrue(item.findViewById(R.id.pop_layout).performClick());
        // The click must have started an activity; its intent is returned for the result.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    /** Installs a camera app and the media provider, then takes 拍摄 from the bottom list. */
    private static Intent openCamera(Activity activity) {
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter with the default category lets an image-capture intent resolve to the
        // registered camera.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, filter);
        // The public pictures folder is created so the app can place its output file there.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // Entry 0 of the bottom list is the camera.
        return pickPicture(activity, 0);
    }

    private RecyclerView list(int page) {
        // instantiateItem returns the page's fragment from the pager adapter; its mLayout stays
        // null until the fragment's view is built.
        FragmentGoodsList fragment = (FragmentGoodsList) manage.get().mViewPager.getAdapter().instantiateItem(manage.get().mViewPager, page);
        return fragment.mLayout == null ? null : (RecyclerView) fragment.mLayout.findViewById(R.id.goods_manage_list_view);
    }

    /** Each row as its name, class and visible button. */
    private List<String> rows(int page) {
        RecyclerView list = list(page);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The label is the visible button's text, both joined if both show, empty if neither
            // does.
            String button = row.findViewById(R.id.goods_item_up).getVisibility() == View.VISIBLE ? "上架" : "";
            button += row.findViewById(R.id.goods_item_down).getVisibility() == View.VISIBLE ? "下架" : "";
            rows.add(((TextView) row.findViewById(R.id.goods_item_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.goods_item_class_name)).getText() + " " + button);
        }
        return rows;
    }

    private View row(int page, String name) {
        RecyclerView list = list(page);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches the exact name among laid-out rows; a missing name fails the test.
            if (((TextView) list.getChildAt(i).findViewById(R.id.goods_item_name)).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private void waitForRows(final int page, final List<String> expected) throws Exception {
        waitFor("rows " + expected, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The comparison is ordered, so the rows must match in order, not just as a set.
                return rows(page).equals(expected);
            }
        });
    }

    private static List<String> rowList(String... rows) {
        List<String> list = new ArrayList<>();
        for (String row : rows) {
            list.add(row);
        }
        return list;
    }

    /** The menu Home loads (getgoods) and hands to the goods screen: "name category tastes". */
    private List<String> menu() throws Exception {
        HomeActivity home = openHome(homeIntent).get();
        click(home, R.id.home_grid_goods);
        // The goods info is read from the intent Home starts; the goods screen itself is not
        // launched.
        GoodsInfo info = (GoodsInfo) waitForStarted(home).getSerializableExtra(HomeActivity.EXTRA_GOODS_INFO);
        List<String> menu = new ArrayList<>();
        for (GoodsInfo.GoodsItemMod item : info.goodsList) {
            menu.add(item.goods_name + " " + item.cate_name + " " + item.taster_names);
        }
        return menu;
    }

    private JsonObject good(String id) {
        // Goods are looked up in the store by goods_id, compared as strings.
        return Store.find(server.store.goods, "goods_id", id);
    }

    private static File write(File file, byte[] content) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        return file;
    }

    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // A solid 8×8 bitmap compressed losslessly, small enough for the byte-for-byte comparisons
        // above.
        bitmap.eraseColor(0xFFE8541C);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * The phone's media provider as far as starting the camera needs it: Android turns the
     * file:// output of an app targeting SDK 23 into the content Uri the scan of that file
     * (scan_file) gives, and the camera writes to the file behind it.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * Every scan gets this one Uri, so the test can compare it with the capture output.
         */
        static final Uri URI = Uri.parse("content://media/external/images/media/1");
        /**
         * Static so the test can read the path after the call; each camera run sets it again.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The method name is ignored: the argument is taken as the scanned file's path and the
            // fixed Uri is returned under EXTRA_STREAM.
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, URI);
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true lets the provider count as loaded when Robolectric sets it up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Queries and the other operations are not used on the camera path, so they return
            // nothing.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
