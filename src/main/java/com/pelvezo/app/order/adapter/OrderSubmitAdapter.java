/*
 * Flattens dishes grouped by category into one list in which each category header is followed by
 * its dishes, and shows them with two row layouts. setDataSource stores both maps, rebuilds
 * mItemObjList through extractToList and refreshes the view. Each list entry's type serves as the
 * view type and as the switch in onBindViewHolder. Header rows show the category name and the
 * number of dishes in its list. Dish rows show the name with an optional taste, the count, weight,
 * price and picture.
 */
package com.pelvezo.app.order.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelvezo.R;
import com.pelvezo.model.pages.GoodsInfo;
import com.pelvezo.model.pages.menu.ChooseGoods;
import com.pelvezo.utils.ImageLoaderUtil;
import com.pelvezo.utils.TextParserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订单详情列表adapter
 */

public class OrderSubmitAdapter extends RecyclerView.Adapter {
    private final String LOG_TAG = "OrderSubmitAdapter";
    private Context mContext;
    Map<String, List<ChooseGoods>> mDishMap;
    Map<String, GoodsInfo.GoodsCateMod> mCategoryMap;
    List<_ItemObject> mItemObjList;

    /**
     * Both values are returned from getItemViewType, so they must stay distinct.
     */
    int VIEW_TYPE_CATE = 1;
    int VIEW_TYPE_DISH = 2;

    public OrderSubmitAdapter(Context context) {
        mContext = context;
        mItemObjList = new ArrayList<_ItemObject>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CATE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_detail_category_layout, parent, false);
            return new ViewHolderOrderSubmitCategory(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_detail_dish_layout, parent, false);
            return new ViewHolderOrderSubmitDish(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (mItemObjList.get(position).type == VIEW_TYPE_CATE) {
            ViewHolderOrderSubmitCategory cateHolder = (ViewHolderOrderSubmitCategory) holder;
            GoodsInfo.GoodsCateMod category = mItemObjList.get(position).menuCategoryMod;
            cateHolder.item_category_name.setText(category.cate_name);
            // Shows how many ChooseGoods entries the category has, not the sum of their counts.
            // For example, two entries with count 3 each show 2.
            cateHolder.item_category_count.setText(String.valueOf(mDishMap.get(category.cate_id).size()));
        } else {
            ViewHolderOrderSubmitDish dishHolder = (ViewHolderOrderSubmitDish) holder;
            ChooseGoods dish = mItemObjList.get(position).menuDishMod;
            if(TextUtils.isEmpty(dish.taster)) {
                dishHolder.order_detail_item_name.setText(dish.goodItemMod.goods_name);
            }else{
                //口味转换
                Map<String, String> tasterMap = TextParserUtil.makeOne2One(TextParserUtil.splitDot(dish.goodItemMod.cate_taste_id), TextParserUtil.splitDot(dish.goodItemMod.taster_names));
                dishHolder.order_detail_item_name.setText(dish.goodItemMod.goods_name + String.format("(%s)", tasterMap.get(dish.taster)));
            }
            dishHolder.order_detail_item_count.setText(String.valueOf(dish.count));
            dishHolder.order_detail_item_weight.setText(String.valueOf(dish.weight));

            //计算价格
            Double price = dish.count * Double.valueOf(dish.goodItemMod.goods_amount);
            dishHolder.order_detail_item_price.setText(String.format("%.2f", price));
            if (!TextUtils.isEmpty(dish.goodItemMod.goods_pictrue)) {
                final ImageView dishLogo = dishHolder.order_detail_dish_pic;
                ImageLoader.getInstance().displayImage(dish.goodItemMod.goods_pictrue, dishHolder.order_detail_dish_pic, ImageLoaderUtil.getOptions(),
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                Log.v(LOG_TAG, "onLoadingStarted");
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                Log.v(LOG_TAG, "onLoadingFailed");
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                Log.v(LOG_TAG, "onLoadingComplete");
                                dishLogo.setImageBitmap(loadedImage);

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                Log.v(LOG_TAG, "onLoadingCancelled");
                            }
                        });
            } else {
                // A recycled row may still show another dish's picture or wait for its load. The
                // empty address cancels that load and shows the placeholder.
                ImageLoader.getInstance().displayImage(null, dishHolder.order_detail_dish_pic, ImageLoaderUtil.getOptions());
            }

        }

    }

    @Override
    public int getItemCount() {
        return mItemObjList.size();
    }

    public class ViewHolderOrderSubmitCategory extends RecyclerView.ViewHolder {
        TextView item_category_name;
        TextView item_category_count;

        private ViewHolderOrderSubmitCategory(View itemView) {
            super(itemView);
            this.item_category_name = (TextView) itemView.findViewById(R.id.item_category_name);
            this.item_category_count = (TextView) itemView.findViewById(R.id.item_category_count);
        }
    }

    public class ViewHolderOrderSubmitDish extends RecyclerView.ViewHolder {
        ImageView order_detail_dish_pic;        //菜图片
        TextView order_detail_item_name;        //菜名
        TextView order_detail_item_price;
        TextView order_detail_item_count;
        TextView order_detail_item_weight;

        private ViewHolderOrderSubmitDish(View itemView) {
            super(itemView);
            order_detail_dish_pic = (ImageView) itemView.findViewById(R.id.order_detail_dish_pic);
            order_detail_item_name = (TextView) itemView.findViewById(R.id.order_detail_item_name);
            order_detail_item_price = (TextView) itemView.findViewById(R.id.order_detail_item_price);
            order_detail_item_count = (TextView) itemView.findViewById(R.id.order_detail_item_count);
            order_detail_item_weight = (TextView) itemView.findViewById(R.id.order_detail_item_weight);
        }
    }

    /**
     * Must run before any row is bound, because onBindViewHolder reads mDishMap for the header
     * counts.
     */
    public void setDataSource(Map<String, List<ChooseGoods>> dishMap, Map<String, GoodsInfo.GoodsCateMod> categoryMap) {
        mCategoryMap = categoryMap;
        mDishMap = dishMap;
        extractToList();
        notifyDataSetChanged();

    }

    @Override
    public int getItemViewType(int position) {
        return mItemObjList.get(position).type;
    }

    private void extractToList() {
        // Clears in place, so the adapter keeps the same list instance across reloads.
        if(mItemObjList == null) {
            mItemObjList = new ArrayList<_ItemObject>();
        }else{
            mItemObjList.clear();
        }
        if (mDishMap != null) {
            // Headers follow the key order of the map passed in. For example, {"a": [d1, d2], "b":
            // [d3]} becomes header a, d1, d2, header b, d3, which is five rows.
            for (String cateId : mDishMap.keySet()) {
                _ItemObject itemObject;
                itemObject = new _ItemObject();
                itemObject.type = VIEW_TYPE_CATE;
                // Every cateId in dishMap needs a matching entry in categoryMap. Otherwise the
                // header holds null and binding it throws.
                itemObject.menuCategoryMod = mCategoryMap.get(cateId);
                mItemObjList.add(itemObject);
                List<ChooseGoods> dishList = mDishMap.get(cateId);
                for (ChooseGoods dish : dishList) {
                    itemObject = new _ItemObject();
                    itemObject.type = VIEW_TYPE_DISH;
                    itemObject.menuDishMod = dish;
                    mItemObjList.add(itemObject);
                }
            }
        }
    }

    /**
     * One list row. Only the model field matching type is set.
     */
    class _ItemObject {
        int type;
        GoodsInfo.GoodsCateMod menuCategoryMod;
        ChooseGoods menuDishMod;
    }

}
