/*
 * Fills an order's detail list with one row per dish, showing its picture, name, count and price.
 * The adapter reads straight from the list passed to its constructor and never replaces it, so the
 * row count and contents follow that list. Each bind either starts an image load through the
 * shared ImageLoader or clears the picture. It then picks the count text by comparing two quantity
 * fields and prints the price after a currency sign.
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
import com.pelvezo.model.pages.OrderEntry;
import com.pelvezo.utils.ImageLoaderUtil;

import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter {
    private final String LOG_TAG = "OrderDetailAdapter";

    private Context mContext;
    /**
     * Kept by reference, not copied, so changes made by the caller show here once the adapter is
     * notified.
     */
    List<OrderEntry.OrderDetailListItem> mData;

    public OrderDetailAdapter(Context context, List<OrderEntry.OrderDetailListItem> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_detail_layout, parent, false);

        return new ViewHolderOrderDetailDish(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderEntry.OrderDetailListItem item = mData.get(position);

        ViewHolderOrderDetailDish vh = (ViewHolderOrderDetailDish) holder;

        // Rows without a picture URL load nothing and show the placeholder.
        if (!TextUtils.isEmpty(item.goods_pictrue)) {
            // Captured so the completion callback sets the bitmap on this row's ImageView.
            final ImageView dishLogo = vh.order_detail_item_pic;
            ImageLoader.getInstance().displayImage(item.goods_pictrue, dishLogo,
                    ImageLoaderUtil.getOptions(), new ImageLoadingListener() {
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
                            // Only this callback touches the view; the other three just log.
                            dishLogo.setImageBitmap(loadedImage);
                        }
                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            Log.v(LOG_TAG, "onLoadingCancelled");
                        }
                    });
        } else {
            // A recycled row may still show another dish's picture or wait for its load. The empty
            // address cancels that load and shows the placeholder.
            ImageLoader.getInstance().displayImage(null, vh.order_detail_item_pic, ImageLoaderUtil.getOptions());
        }

        // Both quantities are compared as Double values, so 2 and 2.0 count as equal and the row
        // shows quantity. If they differ, say 2 against 3, the row shows quantity_num, giving ×3.
        if (Double.valueOf(item.quantity).equals(Double.valueOf(item.quantity_num))) {
            vh.order_detail_item_count.setText(String.format("×%s", item.quantity));
        } else {
            vh.order_detail_item_count.setText(String.format("×%s", item.quantity_num));
        }
        vh.order_detail_item_name.setText(item.goods_name);
        // The price is printed as goods_price stands, after the currency sign, with no rounding or
        // formatting.
        vh.order_detail_item_prize.setText(String.format("￥%s", item.goods_price));
    }

    @Override
    public int getItemCount() {
        // Row count is the live size of mData.
        return mData.size();
    }

    /**
     * Looks up the four row views once per inflated row so that rebinding skips findViewById.
     */
    public class ViewHolderOrderDetailDish extends RecyclerView.ViewHolder {
        ImageView order_detail_item_pic;
        TextView order_detail_item_name;
        TextView order_detail_item_count;
        TextView order_detail_item_prize;

        private ViewHolderOrderDetailDish(View itemView) {
            super(itemView);
            order_detail_item_pic = (ImageView) itemView.
                    findViewById(R.id.order_detail_item_pic);
            order_detail_item_name = (TextView) itemView.
                    findViewById(R.id.order_detail_item_name);
            order_detail_item_count = (TextView) itemView.
                    findViewById(R.id.order_detail_item_count);
            order_detail_item_prize = (TextView) itemView.
                    findViewById(R.id.order_detail_item_prize);
        }
    }
}
