/*
 * Goods import screen with a search box, an import button and a list of candidates shown through
 * GoodsImportAdapter. initViews binds the views and sets up a vertical list with a divider, and
 * initData fills the adapter with a fixed list of strings. Clicks from the search button, the
 * import button, the toolbar and the adapter all arrive at the one onClick. There the toolbar
 * button opens GoodsAddActivity.
 */
package com.pelvezo.app.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.goods.adapter.GoodsImportAdapter;
import com.pelvezo.utils.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

public class GoodsSearchActivity extends PelveZoBaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
  private GoodsImportAdapter mGoodsImportAdapter;
  private EditText mSearchEdit;
  private TextView mSearchBnt;
  private RecyclerView mImportList;
  private Button mImportBnt;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_goods_search);
  }

  @Override
  public void initViews() {
    initToolBar(true, "导入菜品", "手动新增", null, this);
    mSearchEdit = (EditText) findViewById(R.id.search_et);
    mSearchBnt = (TextView) findViewById(R.id.search_ok);
    mSearchBnt.setOnClickListener(this);
    mImportBnt = (Button) findViewById(R.id.goods_search_import);
    mImportBnt.setOnClickListener(this);
    mImportList = (RecyclerView) findViewById(R.id.gooods_import_list);
    // Fixed size tells RecyclerView that changes to the items do not change the list view's own
    // size, so it can skip relaying out the view itself.
    mImportList.setHasFixedSize(true);

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mImportList.setLayoutManager(layoutManager);
    // The divider uses horizontal orientation, height 2 and the spacing_color colour.
    mImportList.addItemDecoration(new RecyclerViewDivider(
            this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.spacing_color)));
  }

  @Override
  public void initData() {
    // Builds 300 entries: each of the 100 loop passes appends the same three strings in order.
    List<String> list = new ArrayList<>();
    for (int i = 0; i < 100; i++) {
      list.add("111");
      list.add("222");
      list.add("333");
    }
    // The adapter is created and attached only once; a later initData call replaces its data
    // through setData instead of attaching a new adapter.
    if (mGoodsImportAdapter == null) {
      mGoodsImportAdapter = new GoodsImportAdapter(this, list, "");
      mImportList.setAdapter(mGoodsImportAdapter);
      // The activity doubles as the adapter's click listener, so item clicks also come through
      // onClick.
      mGoodsImportAdapter.setOnClickListener(this);
    } else {
      mGoodsImportAdapter.setData(list);
    }
  }

  @Override
  public void onClick(View v) {
    // The toolbar's 手动新增 opens the add screen for a new good. Other ids fall through with no
    // action.
    switch (v.getId()) {
      case R.id.search_ok:

        break;
      case R.id.toolbar_button:
        Intent intent = new Intent(this, GoodsAddActivity.class);
        // The id extra is always present in this intent, set to an empty string, under the key
        // that FragmentGoodsList defines.
        intent.putExtra(FragmentGoodsList.EXTRA_GOODS_ID, "");
        startActivity(intent);
        break;

    }
  }

  @Override
  public void onRefresh() {
    showLoadingProgress("载入中...", false);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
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
