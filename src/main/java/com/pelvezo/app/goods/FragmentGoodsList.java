/*
 * Lists goods of one type with pull-to-refresh, loading them through a goods presenter and opening
 * or toggling an item on tap. initView creates the presenter, which hands itself back through
 * setPresenter, and sets up the list. onResume fills a text view and refreshes, and a refresh asks
 * the presenter for the menu only once setGoodsType has given a type. getMenuOK creates the
 * adapter once and afterward only replaces its data, and a successful status change triggers
 * another refresh. Taps on an item's content, up and down views all arrive in onClick, which
 * routes them by view id.
 */
package com.pelvezo.app.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelvezo.R;
import com.pelvezo.app.base.BaseFragment;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.goods.adapter.GoodsManageAdapter;
import com.pelvezo.model.pages.GoodsEntry;
import com.pelvezo.utils.RecyclerViewDivider;

import java.util.List;

public class FragmentGoodsList extends BaseFragment implements IGoods.View, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Text put into the fragment_test view on each resume; set through setData.
     */
    private String mData;
    PelveZoBaseActivity mPelveZoBaseActivity;
    IGoods.Presenter mPresenter;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    private GoodsManageAdapter mGoodsManageAdapter;

    /**
     * Goods type sent to the presenter and the adapter; while it is null or empty, onRefresh does
     * nothing.
     */
    private String mGoodsType;

    private final String LOG_TAG = "FragmentGoodsList";


    public static FragmentGoodsList newInstance() {
        FragmentGoodsList fragment = new FragmentGoodsList();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be an PelveZoBaseActivity, or this cast throws
        // ClassCastException.
        mPelveZoBaseActivity = (PelveZoBaseActivity) context;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_goods_list;
    }

    @Override
    public boolean needNotReloadView() {
        return false;
    }

    @Override
    public void initView() {
        // The presenter registers itself through setPresenter
        new GoodsPresenterImpl(GoodsReposSingleton.getInstance(), this);


        mSwipeRefreshLayout = (SwipeRefreshLayout) mLayout.findViewById(R.id.swipe_refresh_goods_manage_list);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) mLayout.findViewById(R.id.goods_manage_list_view);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mPelveZoBaseActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(
                mPelveZoBaseActivity, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.spacing_color)));
    }

    public static String EXTRA_GOODS_ID = "extra_goods_id";

    public void setData(String data) {
        mData = data;
    }

    @Override
    public void onResume() {
        super.onResume();
        TextView textView = (TextView) mLayout.findViewById(R.id.fragment_test);
        textView.setText(mData);
        // Reloads every time the fragment returns, so changes made in GoodsAddActivity show up on
        // coming back.
        onRefresh();
    }

    @Override
    public void setPresenter(IGoods.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void getMenuOK(List<GoodsEntry.MenuInfo> menuList) {
        if (mGoodsManageAdapter == null) {
            // The type is captured when the adapter is created; a later setGoodsType does not
            // reach an existing adapter.
            mGoodsManageAdapter = new GoodsManageAdapter(mPelveZoBaseActivity, menuList, mGoodsType);
            mRecyclerView.setAdapter(mGoodsManageAdapter);
            // The fragment listens to the adapter's row views, so their taps arrive in onClick
            // below.
            mGoodsManageAdapter.setOnClickListener(this);
        } else {
            mGoodsManageAdapter.setData(menuList);
        }
    }

    @Override
    public void getMenuFailed(String info) {
        mPelveZoBaseActivity.showShortToast(info);
    }

    @Override
    public void setGoodsStatusOK(String str) {
        mPelveZoBaseActivity.showShortToast("修改成功");
        // Reloads the list so the changed status is shown.
        onRefresh();
    }

    @Override
    public void setGoodsStatusFailed(String info) {
        mPelveZoBaseActivity.showShortToast(info);
    }

    @Override
    public void onRefresh() {

        if (!TextUtils.isEmpty(mGoodsType)) {
            mPelveZoBaseActivity.showLoadingProgress("载入中...", false);
            // Stops the swipe spinner right away; the loading dialog above is the progress
            // indicator instead.
            mSwipeRefreshLayout.setRefreshing(false);
            mPresenter.getMenu(mPelveZoBaseActivity, mGoodsType);
        }
    }

    public void setGoodsType(String type) {
        mGoodsType = type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_item_content:
                // The content view's tag is the goods id string; a missing or empty id opens
                // nothing.
                String id = (String) v.getTag();
                if (!TextUtils.isEmpty(id)) {
                    Intent intent = new Intent(mPelveZoBaseActivity, GoodsAddActivity.class);
                    intent.putExtra(EXTRA_GOODS_ID, id);
                    startActivity(intent);
                }
                break;
            case R.id.goods_item_up:
                GoodsEntry.MenuInfo upInfo = (GoodsEntry.MenuInfo) v.getTag();
                // The up and down views carry the whole MenuInfo as their tag, not just an id; "1"
                // is sent for up and "0" for down.
                mPresenter.setGoodsStatus(mPelveZoBaseActivity, upInfo.goods_id, "1");
                break;
            case R.id.goods_item_down:
                GoodsEntry.MenuInfo downInfo = (GoodsEntry.MenuInfo) v.getTag();
                mPresenter.setGoodsStatus(mPelveZoBaseActivity, downInfo.goods_id, "0");
                break;
            default:
        }
    }
}
