/*
 * Lets the user change the item counts of an order that arrives as a serialized intent extra. The
 * items are listed in a RecyclerView through OrderModifyAdapter. When Save is pressed, the
 * adapter's changed entries are turned into one comma-joined string and sent through the modify
 * presenter, and the screen closes once that succeeds. initData needs the RecyclerView that
 * initViews creates, so initViews has to run first.
 */
package com.pelvezo.app.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.main.view.HomeActivity;
import com.pelvezo.app.order.adapter.OrderModifyAdapter;
import com.pelvezo.model.pages.GoodsInfo;
import com.pelvezo.model.pages.OrderEntry;
import com.pelvezo.utils.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ModifyOrderActivity extends PelveZoBaseActivity implements View.OnClickListener,
        IOrder.OrderModifyView {

    /**
     * Set by setPresenter when OrderModifyPresenterImpl is constructed in initViews. It stays null
     * if initViews returns early.
     */
    private IOrder.OrderModifyPresenter mPresenter;

    RecyclerView mRecycle;
    Button mSaveButton;
    private TextView mTableName;
    private OrderEntry.OrderDetail mOrderDetail;

    private OrderModifyAdapter mOrderModifyAdapter;

    private GoodsInfo mGoodsInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_order);
    }

    @Override
    public void initViews() {

        mOrderDetail = (OrderEntry.OrderDetail) getIntent().getSerializableExtra("order_detail");
        mGoodsInfo = (GoodsInfo) getIntent().getSerializableExtra(HomeActivity.EXTRA_GOODS_INFO);

        // An order detail is required. Without one the screen closes, and initViews returns before
        // mRecycle is created.
        if (mOrderDetail == null) {
            finish();
            return;
        }

        // The new presenter is not kept here. Its constructor hands itself back through
        // setPresenter, which fills mPresenter.
        new OrderModifyPresenterImpl(OrderReposSingleton.getInstance(), this);

        initToolBar(true, "改单", null,
                R.drawable.icon_index_white, null);
        mRecycle = (RecyclerView) findViewById(R.id.order_detail_modify);
        mRecycle.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycle.setLayoutManager(linearLayoutManager);
        mRecycle.addItemDecoration(new RecyclerViewDivider(
                this, LinearLayoutManager.HORIZONTAL,
                2,
                getResources().getColor(R.color.spacing_color)));

        mTableName = (TextView) findViewById(R.id.order_detail_modift_table);
        mTableName.setText(mOrderDetail.orderinfo.table_type_name + "-"
                + mOrderDetail.orderinfo.table_name);

        mSaveButton = (Button) findViewById(R.id.modify_order_save);
        mSaveButton.setOnClickListener(this);

        // Turns off the refresh container in the layout, so pulling down does not trigger a reload
        // on this screen.
        findViewById(R.id.swipe_refresh_modify_order_detail).setEnabled(false);
    }

    @Override
    public void initData() {

        // This repeats the null check because initData can still run after initViews called
        // finish. In that case mRecycle would be null as well.
        if (mOrderDetail != null) {
            mOrderModifyAdapter = new OrderModifyAdapter(this, mOrderDetail.detaillist);
            mRecycle.setAdapter(mOrderModifyAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();

        switch (vid) {
            case R.id.modify_order_save:

                Map<Integer, OrderModifyAdapter.ModifyEntry> modifyMap = mOrderModifyAdapter.getModifyMap();

                // No changed items means no request is sent, and the screen stays open.
                if (modifyMap.size() == 0) {
                    return;
                }

                Iterator<Integer> iterator = modifyMap.keySet().iterator();
                List<String> list = new ArrayList<>();
                String str;

                // Each changed item is sent as "detailid,count,realcount"
                while (iterator.hasNext()) {
                    OrderModifyAdapter.ModifyEntry modifyEntry = modifyMap.get(iterator.next());
                    str = String.format("%s,%s,%s", modifyEntry.detailid,
                            modifyEntry.count, modifyEntry.realcount);
                    list.add(str);
                }

                // The triples are joined with the same comma that separates their own fields. For
                // example, item 12 with counts 2 and 2, plus item 15 with counts 1 and 0, gives
                // "12,2,2,15,1,0".
                str = TextUtils.join(",",  list);
                mPresenter.modifyOrder(this, mOrderDetail.orderinfo.order_id, str);

                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(IOrder.OrderModifyPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void modifyOrderOK(String act) {
        // The server's message is shown and the screen closes. On failure the message is shown but
        // the screen stays open, so the user can retry.
        showShortToast(act);
        finish();
    }

    @Override
    public void modifyOrderFailed(String msg) {
        showShortToast(msg);
    }

}
