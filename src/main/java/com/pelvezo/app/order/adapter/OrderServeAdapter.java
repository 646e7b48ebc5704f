/*
 * Lists order lines with their ordered and delivered counts and lets the user mark a line as
 * served. A line whose delivered_count string equals its quantity string shows the finished label.
 * Any other line shows a submit button that passes the click, with the bound position, to the
 * hosting OrderServeActivity.
 */
package com.pelvezo.app.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelvezo.R;
import com.pelvezo.app.order.OrderServeActivity;
import com.pelvezo.model.pages.OrderEntry;

import java.util.List;

public class OrderServeAdapter extends RecyclerView.Adapter {
    private final String LOG_TAG = "OrderDetailAdapter";
    private Context mContext;
    List<OrderEntry.OrderDetailListItem> mData;

    public OrderServeAdapter(Context context, List<OrderEntry.OrderDetailListItem> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_detail_serve_layout, parent, false);
        return new ViewHolderOrderDetailServe(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final OrderEntry.OrderDetailListItem item = mData.get(position);
        final ViewHolderOrderDetailServe viewHolder = (ViewHolderOrderDetailServe) holder;

        viewHolder.order_serve_goods_name.setText(item.goods_name);
        viewHolder.order_serve_count.setText(item.quantity);
        viewHolder.order_serve_count_deliver.setText(item.delivered_count);
        // Compared as strings, so "2" and "2.0" count as different. delivered_count must not be
        // null, or this throws.
        if(item.delivered_count.equals(item.quantity)) {
            // Each branch sets both visibilities, because a recycled holder may carry the other
            // state.
            viewHolder.order_serve_submit.setVisibility(View.GONE);
            viewHolder.order_serve_fin.setVisibility(View.VISIBLE);
        }else{
            viewHolder.order_serve_fin.setVisibility(View.GONE);
            viewHolder.order_serve_submit.setVisibility(View.VISIBLE);
            // The item is stored as the button's tag, so serveOrder can read it from the clicked
            // view.
            viewHolder.order_serve_submit.setTag(item);

            viewHolder.order_serve_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mContext must be an OrderServeActivity, or this cast throws
                    // ClassCastException on click.
                    OrderServeActivity activity = (OrderServeActivity)mContext;
                    // Uses the position captured when this row was bound.
                    activity.serveOrder(view, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolderOrderDetailServe extends RecyclerView.ViewHolder {
        TextView order_serve_goods_name;        //菜名
        TextView order_serve_count;
        TextView order_serve_count_deliver;
        Button order_serve_submit;
        TextView order_serve_fin;

        private ViewHolderOrderDetailServe(View itemView) {
            super(itemView);
            order_serve_goods_name = (TextView) itemView.findViewById(R.id.order_serve_goods_name);
            order_serve_count = (TextView) itemView.findViewById(R.id.order_serve_count);
            order_serve_count_deliver = (TextView) itemView.findViewById(R.id.order_serve_count_deliver);
            order_serve_submit = (Button) itemView.findViewById(R.id.order_serve_submit);
            order_serve_fin = (TextView) itemView.findViewById(R.id.order_serve_fin);

        }
    }
}
