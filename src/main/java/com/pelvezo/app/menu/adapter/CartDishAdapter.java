/*
 * Shows the chosen dishes as cart rows with name, spec, weight, line cost and count. Each row's
 * minus and plus buttons carry an ItemTag holding the entry and its position, and their clicks go
 * to a listener supplied from outside. setData swaps the list and redraws it.
 */
package com.pelvezo.app.menu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvezo.R;
import com.pelvezo.model.pages.menu.ChooseGoods;

import java.util.ArrayList;
import java.util.List;

public class CartDishAdapter extends RecyclerView.Adapter{
    Context mContext;
    private List<ChooseGoods> mGoods;
    /**
     * Set through setOnlickCallback. Rows bound before that call get a null listener on their
     * minus and plus buttons.
     */
    private android.view.View.OnClickListener mClickListener;


    public CartDishAdapter(Context context) {
        mContext = context;
        mGoods = new ArrayList<ChooseGoods>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        android.view.View view = LayoutInflater.from(mContext).inflate(R.layout.item_cart_good_layout, parent, false);
        return new ViewHolderCartGoods(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChooseGoods data = mGoods.get(position);
        ViewHolderCartGoods viewHolder = (ViewHolderCartGoods) holder;
        viewHolder.cart_item_good_name.setText(data.goodItemMod.goods_name);
        // The spec line appears only when a taste id is set, and it shows the taste name rather
        // than the id.
        if (TextUtils.isEmpty(data.taster)) {
            viewHolder.cart_item_good_cate.setVisibility(View.GONE);
        } else {
            viewHolder.cart_item_good_cate.setVisibility(View.VISIBLE);
            viewHolder.cart_item_good_cate.setText("规格: " + data.tastername);
        }
        viewHolder.cart_item_good_weight.setText("份量: " + data.weight);

        // Line cost is unit price × count × weight, where a weight that is not a number counts as
        // 1. For example, price "12.5", count 2 and weight "0.5" give 12.50; with weight "half"
        // the same entry gives 25.00.
        Double weight = 1D;
        try {
            weight =  Double.valueOf(data.weight);
        } catch (Exception e) {
            // non-numeric weight counts as 1
        }

        Double goodCost = Double.valueOf(data.goodItemMod.goods_amount) * data.count * weight;
        // Rounded to two decimals using the default locale's format.
        viewHolder.cart_item_good_cost.setText(String.format("%.2f",goodCost));
        viewHolder.cart_item_good_count.setText(String.valueOf(data.count));

        // One tag object is shared by both buttons, so the listener can tell which entry and row
        // were tapped from either of them.
        ItemTag itemTag = new ItemTag(data, position);
        viewHolder.cart_item_good_minus.setTag(itemTag);
        viewHolder.cart_item_good_plus.setTag(itemTag);

        viewHolder.cart_item_good_minus.setOnClickListener(mClickListener);
        viewHolder.cart_item_good_plus.setOnClickListener(mClickListener);

    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to that list show up on the
     * next redraw.
     */
    public void setData(List<ChooseGoods> datas) {
        mGoods = datas;
        notifyDataSetChanged();
    }

    public void setOnlickCallback(android.view.View.OnClickListener onlickCallback) {
        mClickListener = onlickCallback;
    }

    @Override
    public int getItemCount() {
        return mGoods.size();
    }

    public class ViewHolderCartGoods extends RecyclerView.ViewHolder {
        LinearLayout menu_cart_item_view;
        TextView cart_item_good_name;
        TextView cart_item_good_cate;
        TextView cart_item_good_weight;
        TextView cart_item_good_cost;
        ImageView cart_item_good_minus;
        TextView cart_item_good_count;
        ImageView cart_item_good_plus;

        private ViewHolderCartGoods(android.view.View itemView) {
            super(itemView);
            menu_cart_item_view = (LinearLayout) itemView.findViewById(R.id.menu_cart_item_view);
            cart_item_good_name = (TextView) itemView.findViewById(R.id.cart_item_good_name);
            cart_item_good_cate = (TextView) itemView.findViewById(R.id.cart_item_good_cate);
            cart_item_good_weight= (TextView) itemView.findViewById(R.id.cart_item_good_weight);
            cart_item_good_cost= (TextView) itemView.findViewById(R.id.cart_item_good_cost);
            cart_item_good_minus= (ImageView) itemView.findViewById(R.id.cart_item_good_minus);
            cart_item_good_count = (TextView) itemView.findViewById(R.id.cart_item_good_count);
            cart_item_good_plus = (ImageView) itemView.findViewById(R.id.cart_item_good_plus);
        }
    }

    /**
     * Pairs a cart entry with its adapter position at bind time. Once the list changes, the
     * position may no longer match.
     */
    public class ItemTag{
        public int position;
        public ChooseGoods chooseGoods;
        public ItemTag(ChooseGoods _chooseGoods, int _position) {
            position = _position;
            chooseGoods = _chooseGoods;
        }
    }
}
