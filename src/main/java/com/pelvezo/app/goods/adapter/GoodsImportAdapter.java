/*
 * Shows a list of goods names, each with a checkbox, and remembers which rows are checked. The
 * checked state lives in mCheckedMap, keyed by adapter position, rather than in the views.
 * RecyclerView reuses row views, so onBindViewHolder restores each row's checkbox from the map
 * every time it binds. setData swaps the list but keeps the map, so checks stay with positions
 * rather than with names.
 */
package com.pelvezo.app.goods.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelvezo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsImportAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<String> mData =  new ArrayList<>();
    private String mGoodsType;
    private View.OnClickListener mOnClickListener;
    private Map<Integer, Boolean> mCheckedMap;

    private static final String LOG_TAG = "GoodsImportAdapter";

    /**
     * Starts with an empty check map, so every row begins unchecked until its box is ticked.
     */
    public GoodsImportAdapter(Context context, List<String> data, String goodsType) {
        mContext = context;
        mData = data;
        mGoodsType = goodsType;
        mCheckedMap = new HashMap<>();
    }

    /**
     * Replaces the list reference and redraws every row; mCheckedMap is not cleared.
     */
    public void setData(List<String> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_import_layout, parent, false);
        // Only one layout is used; viewType is simply stored on the holder.
        return new ViewHolderGoodesImport(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderGoodesImport viewHolder = (ViewHolderGoodesImport)holder;
        final String goodsName = mData.get(position);
        viewHolder.mGoodsName.setText(goodsName);
        final Integer boxedPosition = position;
        // The new listener is attached before setChecked, so the reused view's previous listener
        // cannot record this row's state under the old row's position.
        viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCheckedMap.put(boxedPosition, isChecked);
            }
        });
        // A position with no entry, or with false, counts as unchecked. Both branches set the box
        // explicitly because a reused view still shows the last row's state.
        if(mCheckedMap.get(boxedPosition) != null && mCheckedMap.get(boxedPosition)) {
            viewHolder.mCheckBox.setChecked(true);
        } else {
            viewHolder.mCheckBox.setChecked(false);
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the checkbox and name views once per row view so that binding does not search the
     * layout again.
     */
    public class ViewHolderGoodesImport extends RecyclerView.ViewHolder {
        int mViewType;
        CheckBox mCheckBox;
        TextView mGoodsName;

        private ViewHolderGoodesImport(View itemView, int viewType) {
            super(itemView);
            mViewType = viewType;

            mCheckBox = (CheckBox)itemView.findViewById(R.id.goods_import_select);
            mGoodsName = (TextView)itemView.findViewById(R.id.goods_import_name);
        }
    }
}
