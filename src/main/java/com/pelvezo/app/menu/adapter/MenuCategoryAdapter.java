/*
 * Shows the menu categories in a side list, marks the selected one, and puts a badge on each
 * category with the number of chosen items in it. setDataSource builds a map from category id to
 * position, and updateTip uses that map to add up chosen counts per category. Tapping a different
 * row updates the selection and calls MenuActivity.setActiveCate, so the context must be a
 * MenuActivity.
 */
package com.pelvezo.app.menu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvezo.R;
import com.pelvezo.app.menu.MenuActivity;
import com.pelvezo.model.pages.GoodsInfo;
import com.pelvezo.model.pages.menu.ChooseGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuCategoryAdapter extends RecyclerView.Adapter implements android.view.View.OnClickListener {
    private Context mContext;
    List<GoodsInfo.GoodsCateMod> mCategoryList;
    /**
     * Maps cate_id to list position and is rebuilt on each setDataSource. If a cate_id appears
     * twice, the later position wins.
     */
    Map<String, Integer> mKeyPosMap = new HashMap<String, Integer>();

    /**
     * Position of the highlighted category; it starts at the first row.
     */
    int mSelectedIndex = 0;

    public MenuCategoryAdapter(Context context) {
        mContext = context;
        mCategoryList = new ArrayList<GoodsInfo.GoodsCateMod>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        android.view.View view = LayoutInflater.from(mContext).inflate(R.layout.item_menu_category_layout, parent, false);
        return new ViewHolderMenuCategory(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderMenuCategory viewHolder = (ViewHolderMenuCategory) holder;
        GoodsInfo.GoodsCateMod data = mCategoryList.get(position);
        viewHolder.category_name.setText(data.cate_name);
        // The hot tag is always hidden, whatever the data says.
        viewHolder.category_hot_tag.setVisibility(View.GONE);

        // The selected row shows its marker on white, and the other rows have a grey background.
        if (position == mSelectedIndex) {
            viewHolder.category_sel.setVisibility(View.VISIBLE);
            viewHolder.category_list_container.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            viewHolder.category_sel.setVisibility(View.GONE);
            viewHolder.category_list_container.setBackgroundColor(Color.parseColor("#efefef"));
        }

        // _tip_count is filled in by updateTip; with zero the badge is hidden.
        if (data._tip_count > 0) {
            viewHolder.menu_cate_tip_container.setVisibility(View.VISIBLE);
            viewHolder.menu_cate_tip.setText(String.valueOf(data._tip_count));
        } else {
            viewHolder.menu_cate_tip_container.setVisibility(View.GONE);
        }

        // The row's position is stored as its tag so onClick can find which category was tapped.
        viewHolder.view.setOnClickListener(this);
        viewHolder.view.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mCategoryList.size();
    }

    public void setDataSource(List<GoodsInfo.GoodsCateMod> categoryList) {
        mCategoryList = categoryList;
        mKeyPosMap.clear();
        Integer pos = 0;
        for (GoodsInfo.GoodsCateMod goodsCateMod : mCategoryList) {
            mKeyPosMap.put(goodsCateMod.cate_id, pos);
            pos++;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(android.view.View view) {
        switch (view.getId()) {

            case R.id.menu_category_item_view:
                // Tapping the row that is already selected does nothing. Otherwise only
                // mSelectedIndex changes here, and no redraw is triggered from this adapter.
                int position = (Integer) view.getTag();
                if (position == mSelectedIndex) {
                    Log.v("click","the same");
                    return;
                } else {
                    int lastIndex = mSelectedIndex;
                    mSelectedIndex = position;

                    ((MenuActivity) mContext).setActiveCate(position, lastIndex);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Only moves the selection index, so the highlight changes after the next redraw.
     */
    public void setSelect(int pos) {
        mSelectedIndex = pos;
    }

    /**
     * Rebuilds every badge from scratch: all counts go to zero, then each chosen entry adds its
     * count to its dish's category. For example, entries of 2 and 3 in the category at position 1
     * give that badge 5.
     */
    public void updateTip(List<ChooseGoods> chooseGoods) {
        //先全部清空
        for (GoodsInfo.GoodsCateMod goodsCateMod : mCategoryList) {
            goodsCateMod._tip_count = 0;
        }

        for (ChooseGoods chooseGood : chooseGoods) {

            Integer pos = mKeyPosMap.get(chooseGood.goodItemMod.cate_id);
            GoodsInfo.GoodsCateMod goodsCateMod = mCategoryList.get(pos);

            goodsCateMod._tip_count+=chooseGood.count;
        }

        notifyDataSetChanged();
    }

    public class ViewHolderMenuCategory extends RecyclerView.ViewHolder {
        LinearLayout view;
        TextView category_name;
        ImageView category_hot_tag;
        View category_sel;
        LinearLayout category_list_container;
        LinearLayout menu_cate_tip_container;
        TextView menu_cate_tip;

        private ViewHolderMenuCategory(android.view.View itemView) {
            super(itemView);
            view = (LinearLayout) itemView.findViewById(R.id.menu_category_item_view);
            category_name = (TextView) itemView.findViewById(R.id.category_name);
            category_hot_tag = (ImageView) itemView.findViewById(R.id.category_hot_tag);
            category_sel = itemView.findViewById(R.id.category_sel);
            category_list_container= (LinearLayout) itemView.findViewById(R.id.category_list_container);
            menu_cate_tip_container = (LinearLayout) itemView.findViewById(R.id.menu_cate_tip_container);
            menu_cate_tip= (TextView) itemView.findViewById(R.id.menu_cate_tip);
        }
    }
}
