/*
 * Shows a shop's menu as a category list beside a dish list, and keeps a cart of chosen dishes in
 * mChooseGoodsList. Menu data comes through MenuPresenter on every resume or pull-to-refresh and
 * arrives in refreshMenu, which fills the header and, on the first load only, the categories. Taps
 * on dish rows add or remove units, or open the spec popup or the cart popup, and each cart change
 * ends in updateText, which recomputes the count badge and total price and refreshes both
 * adapters. The cart leaves through submitOrder to the order screen, or goes to the search screen
 * and back, where the returned list replaces the cart contents in onActivityResult.
 */
package com.pelvezo.app.menu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.main.view.HomeActivity;
import com.pelvezo.app.menu.adapter.MenuCategoryAdapter;
import com.pelvezo.app.menu.adapter.MenuDishAdapter;
import com.pelvezo.app.order.OrderSubmitActivity;
import com.pelvezo.model.pages.GoodsInfo;
import com.pelvezo.model.pages.OrderEntry;
import com.pelvezo.model.pages.ShopInfoMod;
import com.pelvezo.model.pages.ZXTableInfo;
import com.pelvezo.model.pages.menu.ChooseGoods;
import com.pelvezo.model.pages.menu.ChooseGoodsList;
import com.pelvezo.utils.ImageLoaderUtil;
import com.pelvezo.utils.RecyclerViewDivider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends PelveZoBaseActivity implements View.OnClickListener, IMenu.View, SwipeRefreshLayout.OnRefreshListener,
        ChooseSpecPopupWindow.IChooseSpecPopupWindow {

    /**
     * Result code set for this screen's caller after the order screen reports success, just before
     * this screen finishes.
     */
    public static final int RESULT_MENU_OK = 2000;
    public static final String EXTRA_GOODS = "extra_goods";
    public static final String EXTRA_GOOD_INFO = "extra_good_info";
    public static final String EXTRA_DISH_CHOOSE = "extra_dish_choose";
    public static final String EXTRA_GOOD_TOTAL_PRIZE = "extra_good_prize";
    public static final int REQUEST_ORDER = 100;
    public static final int REQUEST_SEARCH = 200;
    /**
     * The cart, where each distinct ChooseGoods carries its own count. The same list object is
     * handed to the dish adapter in initData, so the code here changes its contents in place
     * instead of replacing the list.
     */
    private List<ChooseGoods> mChooseGoodsList = new ArrayList<>();
    private RecyclerView mCategoryRV;
    private RecyclerView mDishRV;
    private MenuCategoryAdapter mMenuCategoryAdapter;
    private MenuDishAdapter mMenuDishAdapter;
    /**
     * Set by MenuPresenter's constructor through setPresenter, not by an assignment in this class.
     */
    IMenu.Presenter mPresenter;
    CartPopupWindow mCartPopupWindow;
    ChooseSpecPopupWindow mChooseSpecPopupWindow;
    private TextView mTotalCount;
    private TextView mTotalAmount;
    RelativeLayout mCartButton;
    String LOG_TAG = "MenuActivity";
    private SwipeRefreshLayout mSwipeRefreshLayoutMenu;
    private GoodsInfo mGoodsInfo;
    /**
     * False until the first successful menu load has filled the category adapter and selected
     * category 0.
     */
    private boolean mInitViewList = false;
    /**
     * Value of is_open that marks the shop as open; any other value, including null, shows it as
     * closed.
     */
    public static final String SHOP_OPEN_STATUS_OPEN = "1";
    OrderEntry.OrderInfo mOrderInfo;
    private String mTableType;
    private String mTableID;
    private ZXTableInfo mZXTableInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
    }

    @Override
    public void initViews() {
        // Order and table extras are optional. mOrderInfo stays null when absent, and submitOrder
        // forwards the table extras only when both id and type are non-empty.
        Serializable serializable = getIntent().getSerializableExtra("order_info");
        if (serializable != null) {
            mOrderInfo = (OrderEntry.OrderInfo) serializable;
        }
        mTableType = getIntent().getStringExtra("table_type");
        mTableID = getIntent().getStringExtra("table_id");
        mZXTableInfo = (ZXTableInfo) getIntent().getSerializableExtra("table_info");
        // The presenter registers itself through setPresenter, so the new instance needs no local
        // reference; mPresenter must be set before onResume calls onRefresh.
        new MenuPresenter(MenuReposSingleton.getInstance(), this);
        initToolBar(true, "店铺首页", null, R.drawable.icon_index_white, this);
        findViewById(R.id.toolbar).setBackgroundColor(Color.TRANSPARENT);
        mCategoryRV = (RecyclerView) findViewById(R.id.category_list);
        mCategoryRV.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCategoryRV.setLayoutManager(layoutManager);
        mCategoryRV.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.spacing_color)));
        mDishRV = (RecyclerView) findViewById(R.id.dish_list);
        mDishRV.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDishRV.setLayoutManager(layoutManager);
        mDishRV.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.spacing_color)));
        findViewById(R.id.menu_order_submit).setOnClickListener(this);
        findViewById(R.id.menu_search).setOnClickListener(this);
        mSwipeRefreshLayoutMenu = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_menu);
        mSwipeRefreshLayoutMenu.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeRefreshLayoutMenu.setOnRefreshListener(this);
        ((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_category_list)).setEnabled(false);
        ((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_dish_list)).setEnabled(false);
        mTotalCount = (TextView) findViewById(R.id.menu_dish_cart_tip);
        mTotalAmount = (TextView) findViewById(R.id.menu_total_amount);
        mCartButton = (RelativeLayout) findViewById(R.id.menu_dish_cart_container);
        mCartButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mMenuCategoryAdapter = new MenuCategoryAdapter(this);
        mCategoryRV.setAdapter(mMenuCategoryAdapter);
        mMenuDishAdapter = new MenuDishAdapter(this);
        mDishRV.setAdapter(mMenuDishAdapter);
        // Shares the cart list with the dish adapter; updateText calls notifyDataSetChanged after
        // each cart change so the adapter redraws.
        mMenuDishAdapter.setChooseGoods(mChooseGoodsList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_order_submit:
                submitOrder();
                break;
            case R.id.menu_search:
                // Sends the current cart, wrapped in ChooseGoodsList, together with the loaded
                // menu; the edited cart from the search screen comes back under REQUEST_SEARCH.
                Intent intent = new Intent(this, MenuSearchActivity.class);
                ChooseGoodsList chooseGoodsList = new ChooseGoodsList();
                chooseGoodsList.mChooseGoodsList = mChooseGoodsList;
                intent.putExtra(EXTRA_GOOD_INFO, mGoodsInfo);
                intent.putExtra(EXTRA_DISH_CHOOSE, chooseGoodsList);
                startActivityForResult(intent, REQUEST_SEARCH);
                break;
            case R.id.menu_dish_add_one:
                // a dish without tastes goes into the cart one at a time
                appendToOrder("", "", "1", "1", (GoodsInfo.GoodsItemMod) v.getTag(), "");
                break;
            case R.id.menu_dish_choose_spec:
                // Row buttons carry their GoodsItemMod in the view tag.
                GoodsInfo.GoodsItemMod goodsItemMod = (GoodsInfo.GoodsItemMod) v.getTag();
                // The popup is built on the first tap and reused afterwards, when it is given the
                // new dish and shown again; the choices come back through chooseByPopupWindow.
                if (mChooseSpecPopupWindow == null) {
                    mChooseSpecPopupWindow = new ChooseSpecPopupWindow(this,
                            goodsItemMod);
                } else {
                    mChooseSpecPopupWindow.setGoodsItemMod(goodsItemMod);
                    mChooseSpecPopupWindow.showWindow();
                }
                Log.v(LOG_TAG, goodsItemMod.goods_name);
                break;
            case R.id.menu_dish_remove_one:
                goodsItemMod = (GoodsInfo.GoodsItemMod) v.getTag();
                // The first cart entry with this goods id loses one, so one tap removes one unit.
                // Counts stop at 0, and entries left at 0 are removed by cartUpdate.
                for (ChooseGoods choose : mChooseGoodsList) {
                    if (choose.goodsid.equals(goodsItemMod.goods_id) && choose.count > 0) {
                        --choose.count;
                        break;
                    }
                }
                cartUpdate();
                break;
            case R.id.menu_dish_cart_container:
                // Built on the first tap and reused afterwards; either way it is handed the
                // current cart list.
                if (mCartPopupWindow == null) {
                    mCartPopupWindow = new CartPopupWindow(this);
                } else {
                    mCartPopupWindow.showWindow();
                }
                mCartPopupWindow.setData(mChooseGoodsList);
                break;
            case R.id.toolbar_button:
                showActivity(HomeActivity.class);
                break;
        }
    }

    /**
     * 提交订单
     */
    public void submitOrder() {
        // An empty cart does nothing. The extras carry the cart list itself, the menu and the
        // formatted total from getTotalCost; the order info goes along only when this screen
        // received one.
        if (!mChooseGoodsList.isEmpty()) {
            Intent intent = new Intent(MenuActivity.this, OrderSubmitActivity.class);
            intent.putExtra(EXTRA_GOODS, (Serializable) mChooseGoodsList);
            intent.putExtra(EXTRA_GOOD_INFO, mGoodsInfo);
            intent.putExtra(EXTRA_GOOD_TOTAL_PRIZE, getTotalCost(null));
            if (mOrderInfo != null) {
                intent.putExtra("order_info", mOrderInfo);
            }
            if (!TextUtils.isEmpty(mTableID) && !TextUtils.isEmpty(mTableType)) {
                intent.putExtra("table_type", mTableType);
                intent.putExtra("table_id", mTableID);
                intent.putExtra("table_info", mZXTableInfo);
            }
            startActivityForResult(intent, REQUEST_ORDER);
        }
    }

    /**
     * 追加到订单
     */
    private void appendToOrder(String taster, String tasterName, String total, String weight, GoodsInfo.GoodsItemMod goodItemMod, String comment) {
        // Builds a candidate entry, then merges by ChooseGoods equality: if an equal entry already
        // exists only its count grows, otherwise the candidate is appended. Example: adding "2"
        // when an equal entry with count 1 is present leaves that one entry at count 3.
        ChooseGoods chooseGoods = new ChooseGoods();
        int count;
        try {
            count = Integer.parseInt(total);
        } catch (NumberFormatException e) {
            // A count string that is not an integer, such as "abc", counts as one unit.
            count = 1;
        }
        chooseGoods.count = count;
        chooseGoods.goodsid = goodItemMod.goods_id;
        chooseGoods.taster = taster;
        chooseGoods.tastername = tasterName;
        chooseGoods.submit = "";
        chooseGoods.goodItemMod = goodItemMod;
        chooseGoods.weight = weight;
        chooseGoods.comment = comment;
        int index = mChooseGoodsList.indexOf(chooseGoods);
        if (index >= 0) {
            mChooseGoodsList.get(index).count += count;
        } else {
            mChooseGoodsList.add(chooseGoods);
        }
        updateText();
    }

    /**
     * 更新文本
     */
    private void updateText() {
        // Sums units across all entries, so counts 2 and 3 show a badge of 5. The price comes from
        // getTotalCost over the whole cart, the category adapter gets the cart through updateTip,
        // and the dish adapter is redrawn.
        int totalCount = 0;
        for (ChooseGoods choose : mChooseGoodsList) {
            totalCount += choose.count;
        }
        mTotalCount.setText(String.valueOf(totalCount));
        mTotalAmount.setText(getTotalCost(null));
        mMenuCategoryAdapter.updateTip(mChooseGoodsList);
        mMenuDishAdapter.notifyDataSetChanged();
    }

    /**
     * 自规格弹窗选好返回后
     */
    @Override
    public void chooseByPopupWindow(String taster, String tasterName, String count, String weight, GoodsInfo.GoodsItemMod goodsItemMod, String comment) {
        // Choices from the spec popup take the same merge path as the one-tap add.
        appendToOrder(taster, tasterName, count, weight, goodsItemMod, comment);
    }

    /**
     * 设置店铺顶部
     */
    public void setShopHeaderView(ShopInfoMod shopInfoMod) {
        ((TextView) findViewById(R.id.menu_shop_name)).setText(shopInfoMod.shop_name);
        ((TextView) findViewById(R.id.menu_shop_comment)).setText(shopInfoMod.shop_desc);
        if (SHOP_OPEN_STATUS_OPEN.equals(shopInfoMod.is_open)) {
            ((TextView) findViewById(R.id.menu_shop_open)).setText("正在营业");
        } else {
            ((TextView) findViewById(R.id.menu_shop_open)).setText("停业中");
        }
        // The logo is requested only when a URL is present; the listener sets the bitmap itself on
        // completion and only logs the other outcomes.
        if (!TextUtils.isEmpty(shopInfoMod.shop_image)) {
            final ImageView shopLogo = (ImageView) findViewById(R.id.menu_shop_logo);
            ImageLoader.getInstance().displayImage(shopInfoMod.shop_image, shopLogo, ImageLoaderUtil.getOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    Log.v(LOG_TAG, "onLoadingStarted");
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    Log.v(LOG_TAG, "onLoadingFailed");
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    Log.v(LOG_TAG, "onLoadingComplete");
                    shopLogo.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    Log.v(LOG_TAG, "onLoadingCancelled");
                }
            });
        }
    }

    @Override
    public void setPresenter(IMenu.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void refreshMenu(GoodsInfo goodsInfo) {
        Log.v(LOG_TAG, "ok");
        // Each load replaces mGoodsInfo, the header and the totals, but the category adapter is
        // filled and category 0 selected only once; later refreshes leave the chosen category and
        // its dish list as they are.
        mGoodsInfo = goodsInfo;
        mSwipeRefreshLayoutMenu.setRefreshing(false);
        setShopHeaderView(goodsInfo.shopinfo);
        if (!mInitViewList) {
            mMenuCategoryAdapter.setDataSource(goodsInfo.goodsCate);
        }
        updateText();
        if (!mInitViewList) {
            mInitViewList = true;
            // At least one category must exist, since setActiveCate indexes goodsCate directly.
            setActiveCate(0, 0);
        }
    }

    @Override
    public void getMenuFailed(String message) {
        Log.v(LOG_TAG, message);
        mSwipeRefreshLayoutMenu.setRefreshing(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the menu every time the screen comes back, including after returning from the
        // search or order screens.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        mPresenter.getMenu(this);
    }

    public void setActiveCate(int newIndex, int oldIndex) {
        // Requires a loaded mGoodsInfo and a valid newIndex. Dishes with an equal cate_id are
        // copied into a fresh list, and the rows at both the new and the old index are notified so
        // they rebind.
        GoodsInfo.GoodsCateMod goodsCateMod = mGoodsInfo.goodsCate.get(newIndex);
        List<GoodsInfo.GoodsItemMod> newSource = new ArrayList<>();
        for (GoodsInfo.GoodsItemMod item : mGoodsInfo.goodsList) {
            if (item.cate_id.equals(goodsCateMod.cate_id)) {
                newSource.add(item);
            }
        }
        mMenuDishAdapter.setDataSource(newSource);
        mMenuCategoryAdapter.notifyItemChanged(newIndex);
        mMenuCategoryAdapter.notifyItemChanged(oldIndex);
    }

    /**
     * 获取菜品总价
     */
    public String getTotalCost(List<ChooseGoods> list) {
        // A null argument means the cart itself; callers may pass another list to price it. Each
        // entry adds count × goods_amount × weight, and a weight that is null or can't be parsed
        // counts as 1. Example: count 2, amount "12.5" and weight "0.5" give 12.50.
        List<ChooseGoods> srcList = (list == null) ? mChooseGoodsList : list;
        double totalCost = 0;
        Double weight;
        for (ChooseGoods chooseGoods : srcList) {
            try {
                weight = Double.valueOf(chooseGoods.weight);
            } catch (Exception e) {
                weight = 1d;
            }
            try {
                totalCost += chooseGoods.count * Double.valueOf(chooseGoods.goodItemMod.goods_amount) * weight;
            } catch (Exception e) {
                showLongToast("解析问题");
            }
        }
        // Formats to two decimals, so 25.0 becomes "25.00".
        return String.format("%.2f", totalCost);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ORDER:
                // A successful order ends this screen too and passes RESULT_MENU_OK up to
                // whichever screen opened it.
                if (resultCode == RESULT_OK) {
                    //成功下单
                    setResult(RESULT_MENU_OK);
                    finish();
                }
                break;
            case REQUEST_SEARCH:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    ChooseGoodsList chooseGoodsList = (ChooseGoodsList) bundle.getSerializable(EXTRA_DISH_CHOOSE);
                    // Clears and refills rather than reassigning, so the list object shared with
                    // the dish adapter stays the same; cartUpdate then drops entries at count zero
                    // and refreshes the totals.
                    mChooseGoodsList.clear();
                    for (ChooseGoods choose : chooseGoodsList.mChooseGoodsList) {
                        mChooseGoodsList.add(choose);
                    }
                    cartUpdate();
                }
                break;
        }
    }

    /**
     * 移除购物车中数量为零的菜品
     */
    public void clearFixCart() {
        // Collects first and removes afterwards, because removing from an ArrayList inside its own
        // for-each loop throws ConcurrentModificationException.
        List<ChooseGoods> clearList = new ArrayList<>();
        for (ChooseGoods choose : mChooseGoodsList) {
            if (choose.count == 0) {
                clearList.add(choose);
            }
        }
        for (ChooseGoods choose : clearList) {
            mChooseGoodsList.remove(choose);
        }
    }

    /**
     * 购物车更新
     */
    public void cartUpdate() {
        // Order matters: entries at count zero are removed before updateText, so the badge, total
        // and adapters never include them.
        clearFixCart();
        updateText();
    }
}
