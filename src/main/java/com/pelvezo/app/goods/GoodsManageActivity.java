/*
 * Goods management screen with two tabs, each a FragmentGoodsList shown in a pager. initViews
 * reads the passed goods info and the tab to open from the intent, then binds the tab headers.
 * initData builds both fragments, attaches them to the pager and selects the start tab through
 * setActive. Tapping a tab header refreshes that tab's list before switching to it, and the
 * toolbar button opens the search screen.
 */
package com.pelvezo.app.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.goods.adapter.GoodsTabPagerAdapter;
import com.pelvezo.app.main.view.HomeActivity;
import com.pelvezo.model.pages.GoodsInfo;
import com.pelvezo.views.SwipeMenuRecyclerView.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class GoodsManageActivity extends PelveZoBaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

  private LinearLayout mUpContainer;
  private LinearLayout mDownContainer;
  private TextView mGoodsUp;
  private TextView mGoodsDown;
  private View mUpBar;
  private View mDownBar;
  private SwipeRefreshLayout mSwipeRefreshLayout;
  private FragmentGoodsList mFragmentGoodsUp;
  private FragmentGoodsList mFragmentGoodsDown;
  public NoScrollViewPager mViewPager;
  private List<Fragment> mFragments = new ArrayList<>();
  private GoodsTabPagerAdapter mPagerAdapter;
  private GoodsInfo mGoodsInfo;
  private int mDefaultSelTab;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_goods_manage);
  }

  @Override
  public void initViews() {
    // getSerializableExtra returns null when the caller sent no goods info, so getGoodsInfo can
    // return null.
    mGoodsInfo = (GoodsInfo) getIntent().getSerializableExtra(HomeActivity.EXTRA_GOODS_INFO);
    // Without the extra the screen opens on the first tab, because the default is the up
    // container's view id, which setActive recognises.
    mDefaultSelTab = getIntent().getIntExtra(HomeActivity.EXTRA_SEL_GOODS_MANAGE, R.id.goods_up_container);
    initToolBar(true, "菜品管理", "新增", null, this);
    mUpContainer = (LinearLayout) findViewById(R.id.goods_up_container);
    mDownContainer = (LinearLayout) findViewById(R.id.goods_down_container);
    mUpContainer.setOnClickListener(this);
    mDownContainer.setOnClickListener(this);
    mGoodsUp = (TextView) findViewById(R.id.goods_up);
    mGoodsDown = (TextView) findViewById(R.id.goods_down);
    mUpBar = findViewById(R.id.goods_up_bar);
    mDownBar = findViewById(R.id.goods_down_bar);

    mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_goods_manage_list);
    mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
    mSwipeRefreshLayout.setOnRefreshListener(this);
    // Pull-to-refresh is switched off here, so onRefresh runs only if something enables the layout
    // again.
    mSwipeRefreshLayout.setEnabled(false);
    mViewPager = (NoScrollViewPager) findViewById(R.id.goods_tab_viewpager);
  }

  public GoodsInfo getGoodsInfo() {
    return mGoodsInfo;
  }

  /**
   * Uses mViewPager and the tab views assigned in initViews, so initViews must have run first.
   */
  @Override
  public void initData() {
    mFragmentGoodsUp = new FragmentGoodsList();
    mFragments.add(mFragmentGoodsUp);
    mFragmentGoodsUp.setData("mFragmentGoodsUp");
    // Each fragment gets its goods type string before the pager attaches it: the up list gets "2"
    // and the down list "3".
    mFragmentGoodsUp.setGoodsType("2");

    mFragmentGoodsDown = new FragmentGoodsList();
    mFragments.add(mFragmentGoodsDown);
    mFragmentGoodsDown.setData("mFragmentGoodsDown");
    mFragmentGoodsDown.setGoodsType("3");

    mPagerAdapter = new GoodsTabPagerAdapter(getSupportFragmentManager(), mFragments);
    mViewPager.setAdapter(mPagerAdapter);
    // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
    // rebuild a list.
    mViewPager.setOffscreenPageLimit(2);
    setActive(mDefaultSelTab);
  }

  /**
   * Clears both headers and bars first, then marks one. The pager index follows the header: 0 for
   * the up container and 1 for the down container. Any other id leaves both tabs unselected and
   * the page unchanged.
   */
  private void setActive(int id) {
    mGoodsUp.setSelected(false);
    mGoodsDown.setSelected(false);
    mUpBar.setVisibility(View.INVISIBLE);
    mDownBar.setVisibility(View.INVISIBLE);
    switch (id) {
      case R.id.goods_up_container:
        mGoodsUp.setSelected(true);
        mUpBar.setVisibility(View.VISIBLE);
        mViewPager.setCurrentItem(0);
        break;
      case R.id.goods_down_container:
        mGoodsDown.setSelected(true);
        mDownBar.setVisibility(View.VISIBLE);
        mViewPager.setCurrentItem(1);
        break;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.goods_up_container:
        // The list is refreshed before its tab becomes visible, even when that tab is already
        // selected.
        mFragmentGoodsUp.onRefresh();
        setActive(v.getId());
        break;
      case R.id.goods_down_container:
        mFragmentGoodsDown.onRefresh();
        setActive(v.getId());
        break;
      case R.id.toolbar_button:
        showActivity(GoodsSearchActivity.class);
        break;
    }
  }

  @Override
  public void onRefresh() {
    showLoadingProgress("载入中...", false);
    // The swipe spinner stops at once, so only the base activity's loading progress stays on
    // screen.
    mSwipeRefreshLayout.setRefreshing(false);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
