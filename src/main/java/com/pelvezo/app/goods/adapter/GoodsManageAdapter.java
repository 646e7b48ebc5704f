/*
 * Binds goods menu entries to rows showing the goods name and class name, with optional up and
 * down buttons. One shared click listener serves both the row body and the buttons, and the tag
 * tells them apart. The row body carries the goods_id, while a visible button carries the whole
 * MenuInfo entry. mGoodsType, fixed at construction, decides which button appears: "2" shows only
 * down, "3" shows only up, and any other value shows neither.
 */
package com.pelvezo.app.goods.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvezo.R;
import com.pelvezo.model.pages.GoodsEntry;

import java.util.ArrayList;
import java.util.List;

public class GoodsManageAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<GoodsEntry.MenuInfo> mData =  new ArrayList<>();
    private String mGoodsType;
    private View.OnClickListener mOnClickListener;

    private static final String LOG_TAG = "GoodsManageAdapter";

    /**
     * goodsType is compared with "2" and "3" on each bind; a null or other value hides both
     * buttons.
     */
    public GoodsManageAdapter(Context context, List<GoodsEntry.MenuInfo> data, String goodsType) {
        mContext = context;
        mData = data;
        mGoodsType = goodsType;
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void setData(List<GoodsEntry.MenuInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_manage_layout, parent, false);
        return new ViewHolderGoodesManage(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderGoodesManage viewHolder = (ViewHolderGoodesManage)holder;
        final GoodsEntry.MenuInfo goodsEntry = mData.get(position);
        // Handlers reached from the row body read the tag as a goods_id. Handlers reached from the
        // up or down button read the tag as a MenuInfo.
        viewHolder.goods_item_content.setTag(goodsEntry.goods_id);
        // Reads mOnClickListener at bind time. A listener set later through setOnClickListener
        // only reaches rows as they are bound again.
        viewHolder.goods_item_content.setOnClickListener(mOnClickListener);
        viewHolder.goods_item_name.setText(goodsEntry.goods_name);
        viewHolder.goods_item_class_name.setText(goodsEntry.class_name);

        // Every branch sets the visibility of both buttons, so a reused row view never keeps a
        // button from an earlier bind. For example, with goodsType "3", up is VISIBLE, down is
        // GONE, and only up is given the tag and listener.
        if("2".equals(mGoodsType)) {
            viewHolder.goods_item_up.setVisibility(View.GONE);
            viewHolder.goods_item_down.setVisibility(View.VISIBLE);
            viewHolder.goods_item_down.setTag(goodsEntry);
            viewHolder.goods_item_down.setOnClickListener(mOnClickListener);
        } else if("3".equals(mGoodsType)) {
            viewHolder.goods_item_up.setVisibility(View.VISIBLE);
            viewHolder.goods_item_down.setVisibility(View.GONE);
            viewHolder.goods_item_up.setTag(goodsEntry);
            viewHolder.goods_item_up.setOnClickListener(mOnClickListener);
        } else {
            viewHolder.goods_item_up.setVisibility(View.GONE);
            viewHolder.goods_item_down.setVisibility(View.GONE);
        }
    }

    /**
     * Should be called before the list is bound, because onBindViewHolder attaches whatever
     * listener is stored at that moment.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Finds each child view once when the row view is created; the order_item views are looked up
     * but not set during binding.
     */
    public class ViewHolderGoodesManage extends RecyclerView.ViewHolder {

        TextView order_item_datetime;

        TextView order_item_show_detail;

        LinearLayout order_item_modify_bar;

        LinearLayout goods_item_content;

        TextView goods_item_name;

        TextView goods_item_class_name;

        Button goods_item_up;

        Button goods_item_down;

        private ViewHolderGoodesManage(View itemView) {
            super(itemView);
            order_item_datetime = (TextView)itemView.findViewById(R.id.order_item_datetime);
            order_item_show_detail = (TextView)itemView.findViewById(R.id.order_item_show_detail);
            order_item_modify_bar = (LinearLayout)itemView.findViewById(R.id.order_item_modify_bar);
            goods_item_content = (LinearLayout)itemView.findViewById(R.id.goods_item_content);
            goods_item_name = (TextView)itemView.findViewById(R.id.goods_item_name);
            goods_item_class_name = (TextView)itemView.findViewById(R.id.goods_item_class_name);
            goods_item_up = (Button)itemView.findViewById(R.id.goods_item_up);
            goods_item_down = (Button)itemView.findViewById(R.id.goods_item_down);
        }
    }
}
