/*
 * Lets the user search a list of dishes and edit a list of chosen dishes, then returns that list
 * to the activity that started it. initViews reads the dish catalogue and the current chosen list
 * from the intent and sets up the result list, the submit button and the search box. initData uses
 * mDishRV and mGoodsInfo, which initViews sets, so it depends on initViews having run first. Row
 * buttons from MenuDishAdapter and the popup callback add or remove entries in mChooseGoodsList.
 * Typing in the search box narrows the shown dishes by name, and submit sends the edited list back
 * with RESULT_OK.
 */
package com.pelvezo.app.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SearchView;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.menu.adapter.MenuDishAdapter;
import com.pelvezo.model.pages.GoodsInfo;
import com.pelvezo.model.pages.menu.ChooseGoods;
import com.pelvezo.model.pages.menu.ChooseGoodsList;
import com.pelvezo.utils.RecyclerViewDivider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuSearchActivity extends PelveZoBaseActivity implements View.OnClickListener, ChooseSpecPopupWindow.IChooseSpecPopupWindow, SearchView.OnQueryTextListener {

    String LOG_TAG = "MenuSearchActivity";

    private GoodsInfo mGoodsInfo;
    /**
     * Working list of chosen dishes. initViews replaces it with the list from the caller. The same
     * object is handed to MenuDishAdapter, so edits made here show up in the row counts after
     * notifyDataSetChanged.
     */
    private List<ChooseGoods> mChooseGoodsList = new ArrayList<ChooseGoods>();
    private RecyclerView mDishRV;
    private MenuDishAdapter mMenuDishAdapter;

    ChooseSpecPopupWindow mChooseSpecPopupWindow;

    private Button mSearchSubmit;
    private SearchView mSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_search);
    }

    @Override
    public void initViews() {

        // The dish catalogue extra decides whether the screen can run; without it the activity
        // finishes at once. When it is present, the chosen list passed in becomes the list that is
        // edited and later returned.
        Serializable goodsInfo = getIntent().getSerializableExtra("extra_good_info");
        if (goodsInfo != null) {
            ChooseGoodsList inputChooseGoodLIst = (ChooseGoodsList) getIntent().getSerializableExtra("extra_dish_choose");
            mChooseGoodsList = inputChooseGoodLIst.mChooseGoodsList;

            initToolBar(true, "菜单搜索", null, null, this);
            mGoodsInfo = (GoodsInfo)goodsInfo;
            mDishRV = (RecyclerView) findViewById(R.id.menu_search_result);
            mDishRV.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mDishRV.setLayoutManager(layoutManager);
            mDishRV.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, this.getResources().getColor(R.color.spacing_color)));

            // The submit button returns the result, and the search view filters the rows as the
            // text changes.
            mSearchSubmit = (Button) findViewById(R.id.menu_search_submit);
            mSearchSubmit.setOnClickListener(this);
            mSearchView = (SearchView) findViewById(R.id.menu_search_keywork);
            mSearchView.setOnQueryTextListener(this);

        } else {
            finish();
        }
    }

    @Override
    public void initData() {
        // The adapter starts with the full catalogue. It shares the chosen list so it can show a
        // count on each row.
        mMenuDishAdapter = new MenuDishAdapter(MenuSearchActivity.this);
        mDishRV.setAdapter(mMenuDishAdapter);
        mMenuDishAdapter.setDataSource(mGoodsInfo.goodsList);
        mMenuDishAdapter.setChooseGoods(mChooseGoodsList);

    }

    @Override
    public void onClick(View view) {
        // Besides the submit button, the clicks arrive from MenuDishAdapter rows, which set this
        // activity as their listener. Each of those row views carries its GoodsItemMod as its tag.
        switch (view.getId()) {
            case R.id.menu_dish_add_one:
                // a dish without tastes goes into the cart one at a time
                appendToOrder("", "", "1", "1", (GoodsInfo.GoodsItemMod) view.getTag(), "");
                break;
            case R.id.menu_dish_choose_spec:
                GoodsInfo.GoodsItemMod dishItemMod = (GoodsInfo.GoodsItemMod) view.getTag();

                // The spec popup is built on first use with the tapped dish. After that it is
                // reused by swapping in the new dish and showing it again.
                if (mChooseSpecPopupWindow == null) {
                    mChooseSpecPopupWindow = new ChooseSpecPopupWindow(MenuSearchActivity.this, dishItemMod);
                } else {
                    mChooseSpecPopupWindow.setGoodsItemMod(dishItemMod);
                    mChooseSpecPopupWindow.showWindow();
                }
                Log.v(LOG_TAG, dishItemMod.goods_name);
                break;
            case R.id.menu_dish_remove_one:
                dishItemMod = (GoodsInfo.GoodsItemMod) view.getTag();
                // The first entry with this goods id and a positive count loses one, so a dish
                // chosen in two specs drops by one.
                for(ChooseGoods chooseGoods: mChooseGoodsList) {
                    if(chooseGoods.goodsid.equals(dishItemMod.goods_id) && chooseGoods.count > 0) {
                        chooseGoods.count--;
                        break;
                    }
                }
                // cartUpdate drops any entry whose count has reached zero and redraws the rows.
                cartUpdate();
                break;
            case R.id.menu_search_submit:
                //返回ChooseList

                Intent intent = new Intent();

                // The edited list goes back under the same extra key it came in with, wrapped in a
                // new ChooseGoodsList.
                ChooseGoodsList chooseGoodsList = new ChooseGoodsList();
                chooseGoodsList.mChooseGoodsList = mChooseGoodsList;
                intent.putExtra("extra_dish_choose", chooseGoodsList);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void chooseByPopupWindow(String taster, String tastername, String number, String weight, GoodsInfo.GoodsItemMod goodItemMod, String custom_desc) {

        // The popup reports the chosen taste, count, weight and note, and these take the same
        // merge path as a plain add.
        appendToOrder(taster, tastername, number, weight, goodItemMod, custom_desc);
    }

    /**
     * Builds a chosen entry and merges it into mChooseGoodsList. List.indexOf finds a match
     * through ChooseGoods.equals. If an equal entry holds count 3 and number is "2", that entry
     * becomes 5 and the new object is dropped; otherwise the new entry is appended.
     */
    private void appendToOrder(String taster, String tastername, String number, String weight, GoodsInfo.GoodsItemMod goodItemMod, String custom_desc) {
        ChooseGoods good = new ChooseGoods();

        try {
            // A count that is not a number falls back to 1, so "abc" adds one item.
            good.count = Integer.parseInt(number);
        } catch (NumberFormatException e) {
            good.count = 1;
        }

        good.goodsid = goodItemMod.goods_id;
        good.taster = taster;
        good.tastername = tastername;
        good.submit = "";
        good.goodItemMod = goodItemMod;
        good.weight = weight;
        good.comment = custom_desc;

        //商品已存在，需要合并一下
        int index = mChooseGoodsList.indexOf(good);
        if (index >= 0) {
            ChooseGoods realGood = mChooseGoodsList.get(index);
            realGood.count+= good.count;
        } else {
            mChooseGoodsList.add(good);
        }

        // Redraws the rows so the per-dish counts include the new entry.
        mMenuDishAdapter.notifyDataSetChanged();
    }

    public void cartUpdate() {
        clearFixCart();
        mMenuDishAdapter.notifyDataSetChanged();
    }

    /**
     * Collects the zero-count entries first and removes them afterwards. Removing during the
     * for-each loop would throw ConcurrentModificationException. List.remove(Object) drops the
     * first entry equal to each collected one.
     */
    public void clearFixCart() {
        List<ChooseGoods> junkcard = new ArrayList<ChooseGoods>();
        for(ChooseGoods chooseGood: mChooseGoodsList) {
            if(chooseGood.count == 0) {
                junkcard.add(chooseGood);
            }
        }

        for(ChooseGoods chooseGoods: junkcard) {
            mChooseGoodsList.remove(chooseGoods);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returns false so the SearchView keeps its default submit handling; filtering is done in
        // onQueryTextChange.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Filters by a case-sensitive substring of the dish name, always starting from the full
        // catalogue. An empty query matches every dish, so clearing the box restores the whole
        // list. For example, "soup" keeps "Hot soup" but not "Soup".
        List<GoodsInfo.GoodsItemMod> dataSource = new ArrayList<GoodsInfo.GoodsItemMod>();
        for (GoodsInfo.GoodsItemMod goodsItemMod: mGoodsInfo.goodsList) {
            if(goodsItemMod.goods_name.contains(s)) {
                dataSource.add(goodsItemMod);
            }
        }
        mMenuDishAdapter.setDataSource(dataSource);
        mMenuDishAdapter.notifyDataSetChanged();
        return true;
    }
}
