/*
 * Lists table types with an extra "all" entry, id "0", placed first, and forwards row clicks to a
 * single listener set from outside. The constructor adds that entry to the caller's own list, so
 * the caller sees it too. Each bound row carries its TableType as the container's tag, which lets
 * the shared listener tell which row was tapped.
 */
package com.pelvezo.app.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvezo.R;
import com.pelvezo.model.pages.GoodsInfo;

import java.util.List;

/**
 * 桌类型列表adapter
 */

public class TableTypeAdapter extends RecyclerView.Adapter {
    private final String LOG_TAG = "TableTypeAdapter";
    private Context mContext;
    List<GoodsInfo.TableType> mData;
    private View.OnClickListener mOnClickListener;
    public static String TABLE_TYPE_ALL_ID = "0";
    public static String TABLE_TYPE_ALL_NAME = "全部餐桌";

    public TableTypeAdapter(Context context, List<GoodsInfo.TableType> data) {
        mContext = context;
        mData = data;

        GoodsInfo.TableType allTypeMod = new GoodsInfo.TableType();
        allTypeMod.table_type_id = TABLE_TYPE_ALL_ID;
        allTypeMod.table_type_name = TABLE_TYPE_ALL_NAME;
        // Inserting at index 0 changes the list passed in. A second adapter built on the same list
        // adds a second "all" entry.
        mData.add(0, allTypeMod);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_table_type_layout, parent, false);
        return new ViewHolderTableType(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GoodsInfo.TableType item = mData.get(position);
        final ViewHolderTableType viewHolder = (ViewHolderTableType) holder;
        viewHolder.table_type_name.setText(item.table_type_name);
        // Only rows bound after setOnlickCallback get the listener, so set it before the list is
        // shown or call notifyDataSetChanged afterwards.
        if(mOnClickListener != null) {
            viewHolder.item_table_type_container.setOnClickListener(mOnClickListener);
            viewHolder.item_table_type_container.setTag(item);
        }
    }

    /**
     * Replaces any earlier listener for rows bound from now on.
     */
    public void setOnlickCallback(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolderTableType extends RecyclerView.ViewHolder {
        TextView table_type_name;
        LinearLayout item_table_type_container;

        private ViewHolderTableType(View itemView) {
            super(itemView);
            this.table_type_name = (TextView) itemView.findViewById(R.id.table_type_name);
            this.item_table_type_container = (LinearLayout) itemView.findViewById(R.id.item_table_type_container);
        }
    }
}
