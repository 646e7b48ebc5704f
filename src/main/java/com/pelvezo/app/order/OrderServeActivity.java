/*
 * Shows how many of each order line have been served and lets the user mark one more as served.
 * initViews reads the order detail from a serialized intent extra, builds the presenter, which
 * registers itself back here, and sets up the list and the table header. initData uses fields that
 * initViews sets, so it must run after it. A tap goes from serveOrder through the presenter to the
 * gateway, and on success the row's delivered_count is raised locally and only that row is
 * redrawn.
 */
package com.pelvezo.app.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.main.view.HomeActivity;
import com.pelvezo.app.order.adapter.OrderServeAdapter;
import com.pelvezo.model.pages.OrderEntry;
import com.pelvezo.utils.RecyclerViewDivider;

public class OrderServeActivity extends PelveZoBaseActivity implements IOrder.OrderServeView, View.OnClickListener {

    private IOrder.OrderServePresenter mPresenter;
    private RecyclerView mOrderServeRV;
    private OrderServeAdapter mOrderServeAdapter;
    private TextView mTableName;
    private OrderEntry.OrderDetail mOrderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_serve);
    }

    @Override
    public void initViews() {

        // The extra must be stored under "order_detail"; if it is missing the result is null and
        // the screen closes.
        mOrderDetail = (OrderEntry.OrderDetail) getIntent().getSerializableExtra("order_detail");       //订单详情

        if (null == mOrderDetail){
            finish();
        }else{

            // The instance is not kept here, because the presenter's constructor calls
            // setPresenter, and that is how mPresenter gets set.
            new OrderServePresenterImpl(OrderReposSingleton.getInstance(),this);

            initToolBar(true,"上菜情况",null,R.drawable.icon_index_white,this);

            // Pull-to-refresh is turned off because the list comes from the intent and nothing
            // here reloads it.
            findViewById(R.id.swipe_refresh_order_serve_list).setEnabled(false);

            mOrderServeRV = (RecyclerView) findViewById(R.id.order_serve_list);

            mOrderServeRV.setHasFixedSize(true);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            mOrderServeRV.setLayoutManager(linearLayoutManager);

            mOrderServeRV.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL,2, getResources().getColor(R.color.spacing_color)));

            mTableName = (TextView) findViewById(R.id.order_serve_table_name);

            // Joins the table type and the table name with a dash, so type "Hall" and name "A3"
            // give "Hall-A3".
            mTableName.setText(String.format("%s-%s",mOrderDetail.orderinfo.table_type_name,mOrderDetail.orderinfo.table_name));

        }
    }

    @Override
    public void initData() {
        mOrderServeAdapter = new OrderServeAdapter(this,mOrderDetail.detaillist);

        mOrderServeRV.setAdapter(mOrderServeAdapter);
    }

    @Override
    public void setPresenter(IOrder.OrderServePresenter presenter) {
        this.mPresenter = presenter;

    }

    @Override
    public void serveSubmitOrdersOK(OrderEntry.OrderDetailListItem orderdetail,int updatePos) {
        // delivered_count is a string, so it is parsed, raised by one and written back: "2"
        // becomes "3". A non-numeric value makes Integer.valueOf throw NumberFormatException.
        orderdetail.delivered_count = String.valueOf(Integer.valueOf(orderdetail.delivered_count) + 1);
        // Only this row rebinds, so updatePos must still be the item's adapter position when the
        // reply arrives.
        mOrderServeAdapter.notifyItemChanged(updatePos);
    }

    @Override
    public void serveSubmitOrdersFailed(String msg) {
        showShortToast(msg);
    }



    public void serveOrder(View view,int pos){
        // The row's view must carry its OrderDetailListItem as its tag; with no tag, no request is
        // sent.
        OrderEntry.OrderDetailListItem orderdetail = (OrderEntry.OrderDetailListItem)view.getTag();
        if(null != orderdetail){
            mPresenter.serveSubmitOrders(this,mOrderDetail.orderinfo.order_id,orderdetail,pos);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.toolbar_button){
            showActivity(HomeActivity.class);
        }
    }
}
