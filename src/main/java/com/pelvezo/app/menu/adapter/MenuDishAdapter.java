/*
 * Binds catalogue dishes into menu rows with picture, name, sales, price, unit and the number
 * already chosen. Rows wire their add, choose-spec and remove buttons to the context, which must
 * implement View.OnClickListener, and tag each button with the row's GoodsItemMod. The row count
 * comes from the shared chosen list set through setChooseGoods, summed over every entry with the
 * same goods id. setDataSource replaces the shown dishes, and the host filters by passing a new
 * list.
 */
package com.pelvezo.app.menu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelvezo.R;
import com.pelvezo.model.pages.GoodsInfo;
import com.pelvezo.model.pages.menu.ChooseGoods;
import com.pelvezo.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuDishAdapter extends RecyclerView.Adapter {
    private String LOG_TAG = "MenuDishAdapter";
    private Context mContext;
    List<GoodsInfo.GoodsItemMod> mDishList;

    /**
     * Shared with the host by reference, and null until setChooseGoods is called. While it is
     * null, every row shows no chosen count.
     */
    List<ChooseGoods> mChooseGoods;

    public MenuDishAdapter(Context context) {
        mContext = context;
        mDishList = new ArrayList<GoodsInfo.GoodsItemMod>();
    }

    public void setChooseGoods(List<ChooseGoods> chooseGoods) {
        mChooseGoods = chooseGoods;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        android.view.View view = LayoutInflater.from(mContext).inflate(R.layout.item_menu_dish_layout, parent, false);
        return new ViewHolderMenuDish(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderMenuDish viewHolder = (ViewHolderMenuDish) holder;
        GoodsInfo.GoodsItemMod data = mDishList.get(position);

        viewHolder.menu_dish_name.setText(data.goods_name);
        // sale_count is passed to setText as is.
        viewHolder.menu_dish_sell.setText(data.sale_count);

        viewHolder.menu_dish_price.setText(data.goods_amount);

        // A dish with no taste category gets a one-tap add button. Any other dish gets the spec
        // chooser, and only one of the two is visible. Clicks go to the context cast as a
        // listener.
        if(TextUtils.isEmpty(data.cate_taste_id)) {
            viewHolder.menu_dish_choose_spec.setVisibility(View.GONE);
            viewHolder.menu_dish_add_one.setVisibility(View.VISIBLE);
            viewHolder.menu_dish_add_one.setTag(data);
            viewHolder.menu_dish_add_one.setOnClickListener((View.OnClickListener)mContext);
        } else {
            viewHolder.menu_dish_choose_spec.setVisibility(View.VISIBLE);
            viewHolder.menu_dish_add_one.setVisibility(View.GONE);
            viewHolder.menu_dish_choose_spec.setTag(data);
            viewHolder.menu_dish_choose_spec.setOnClickListener((View.OnClickListener)mContext);
        }

        // Sums the chosen counts over every spec of this dish. With a total of zero, the remove
        // button and the count are hidden.
        int selgoods_count = selGoodsCount(data.goods_id);
        if (selgoods_count > 0) {
            viewHolder.menu_dish_remove_one.setVisibility(View.VISIBLE);
            viewHolder.menu_dish_remove_one.setTag(data);
            viewHolder.menu_dish_remove_one.setOnClickListener((View.OnClickListener)mContext);
            viewHolder.menu_dish_sel_count.setText(String.valueOf(selgoods_count));
            viewHolder.menu_dish_sel_count.setVisibility(View.VISIBLE);
        } else {
            viewHolder.menu_dish_remove_one.setVisibility(View.GONE);
            viewHolder.menu_dish_sel_count.setVisibility(View.GONE);
        }

        // The unit is shown after a slash, so "bowl" shows as "/bowl".
        if (!TextUtils.isEmpty(data.unit_name)) {
            viewHolder.menu_dish_sel_unit.setVisibility(View.VISIBLE);
            viewHolder.menu_dish_sel_unit.setText(String.format("/%s", data.unit_name));
        } else {
            viewHolder.menu_dish_sel_unit.setVisibility(View.GONE);
        }

        // No load is started when the picture URL is null or empty; the loader then shows the
        // placeholder, so a recycled row drops the picture, or the pending load, of its last dish.
        if (!TextUtils.isEmpty(data.goods_pictrue)) {
            // Kept final so the listener can set the loaded bitmap on this same view when loading
            // completes.
            final ImageView dishIv = viewHolder.menu_dish_picture;
            ImageLoader.getInstance().displayImage(data.goods_pictrue, dishIv, ImageLoaderUtil.getOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    Log.v(LOG_TAG, "onLoadingStarted");
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    Log.v(LOG_TAG, "onLoadingFailed");
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    Log.v(LOG_TAG, "onLoadingComplete");
                    dishIv.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    Log.v(LOG_TAG, "onLoadingCancelled");
                }
            });
        } else {
            ImageLoader.getInstance().displayImage(data.goods_pictrue, viewHolder.menu_dish_picture, ImageLoaderUtil.getOptions());
        }
    }

    @Override
    public int getItemCount() {
        return mDishList.size();
    }

    /**
     * Keeps the given list without copying it and redraws all rows.
     */
    public void setDataSource(List<GoodsInfo.GoodsItemMod> dishList) {
        mDishList = dishList;
        notifyDataSetChanged();
    }

    /**
     * Adds up the counts of every chosen entry with this goods id. For id "7" with entries of 2
     * and 1, the result is 3; with no list set, it is 0.
     */
    private int selGoodsCount(String goodsId) {
        int count = 0;
        if (mChooseGoods != null) {
            for (ChooseGoods chooseGood : mChooseGoods) {
                if (chooseGood.goodsid.equals(goodsId)) {
                    count += chooseGood.count;
                }
            }
        }

        return count;
    }

    public class ViewHolderMenuDish extends RecyclerView.ViewHolder {
        LinearLayout view;
        ImageView menu_dish_picture;
        TextView menu_dish_name;
        TextView menu_dish_sell;
        TextView menu_dish_price;
        TextView menu_dish_sel_count;
        TextView menu_dish_sel_unit;

        ImageView menu_dish_add_one;
        ImageView menu_dish_remove_one;

        LinearLayout menu_dish_choose_spec;

        private ViewHolderMenuDish(android.view.View itemView) {
            super(itemView);
            view = (LinearLayout) itemView.findViewById(R.id.menu_dish_item_view);
            menu_dish_picture = (ImageView) itemView.findViewById(R.id.menu_dish_picture);
            menu_dish_name = (TextView) itemView.findViewById(R.id.menu_dish_name);
            menu_dish_sell = (TextView) itemView.findViewById(R.id.menu_dish_sell);
            menu_dish_price = (TextView) itemView.findViewById(R.id.menu_dish_price);
            menu_dish_sel_count = (TextView) itemView.findViewById(R.id.menu_dish_sel_count);
            // The unit text is looked up by the menu_dish_unit id.
            menu_dish_sel_unit = (TextView) itemView.findViewById(R.id.menu_dish_unit);

            menu_dish_add_one = (ImageView) itemView.findViewById(R.id.menu_dish_add_one);
            menu_dish_remove_one = (ImageView) itemView.findViewById(R.id.menu_dish_remove_one);

            menu_dish_choose_spec = (LinearLayout) itemView.findViewById(R.id.menu_dish_choose_spec);
        }
    }
}
