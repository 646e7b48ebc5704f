/*
 * Shows one editable row per order line and records what the user types in a map keyed by
 * position. Each bind fills the two fields from mModMap if that position already has an entry, or
 * else from the item's quantity and quantity_num, then attaches fresh TextWatchers that write back
 * into mModMap. Typing in the first field also copies its text into the second field, whose
 * watcher then records it as realcount. Callers read the edits through getModifyMap, and positions
 * that were never edited have no entry.
 */
package com.pelvezo.app.order.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelvezo.R;
import com.pelvezo.model.pages.OrderEntry;
import com.pelvezo.utils.AppUtil;
import com.pelvezo.utils.ImageLoaderUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderModifyAdapter extends RecyclerView.Adapter {
    private final String LOG_TAG = "OrderDetailAdapter";
    private Context mContext;
    List<OrderEntry.OrderDetailListItem> mData;

    public OrderModifyAdapter(Context context, List<OrderEntry.OrderDetailListItem> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_modify_layout, parent, false);
        return new ViewHolderOrderDetailModify(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OrderEntry.OrderDetailListItem item = mData.get(position);
        final ViewHolderOrderDetailModify viewHolder = (ViewHolderOrderDetailModify) holder;
        // Boxed once so both watchers and every mModMap lookup in this binding use the same key.
        final Integer pos = position;
        if (!TextUtils.isEmpty(item.goods_pictrue)) {
            final ImageView dishLogo = viewHolder.order_modify_item_pic;
            ImageLoader.getInstance().displayImage(item.goods_pictrue, viewHolder.order_modify_item_pic, ImageLoaderUtil.getOptions(),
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

                            // The listener sets the bitmap itself on the ImageView captured at
                            // bind time.
                            dishLogo.setImageBitmap(loadedImage);

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            Log.v(LOG_TAG, "onLoadingCancelled");
                        }
                    });
        } else {
            // A recycled row may still show another item's picture or wait for its load. The empty
            // address cancels that load and shows the placeholder.
            ImageLoader.getInstance().displayImage(null, viewHolder.order_modify_item_pic, ImageLoaderUtil.getOptions());
        }
            viewHolder.order_modify_item_name.setText(item.goods_name);

            // A null or empty cate_name shows "-", so a recycled row never keeps the previous
            // item's taste text.
            if (!TextUtils.isEmpty(item.cate_name)) {
                viewHolder.order_modify_item_taste.setText(item.cate_name);
            }else{
                viewHolder.order_modify_item_taste.setText("-");
            }
            // Rows are recycled, so the watchers from the previous binding are kept as view tags
            // and removed before any setText below. Without this, the old watchers would fire on
            // the new text and store it in mModMap under the old position.
            if(viewHolder.order_modify_item_weight.getTag(R.id.tag_modify_item) != null) {
                viewHolder.order_modify_item_weight.removeTextChangedListener((TextWatcher) viewHolder.order_modify_item_weight.getTag(R.id.tag_modify_item));
            }
            if(viewHolder.order_modify_item_real_weight.getTag(R.id.tag_modify_real_item) != null) {
                viewHolder.order_modify_item_real_weight.removeTextChangedListener((TextWatcher) viewHolder.order_modify_item_real_weight.getTag(R.id.tag_modify_real_item));
            }
            // A saved edit wins over the item's own value, so a row scrolled out and back in keeps
            // what the user typed.
            if(mModMap.get(pos) == null) {
                viewHolder.order_modify_item_weight.setText(item.quantity);
            }else{
                viewHolder.order_modify_item_weight.setText(mModMap.get(pos).count);
            }
            // Fires only on user edits or the programmatic copy, never on the setText above,
            // because it is added after that call.
            TextWatcher weightWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The first edit at a position creates the entry with the item's quantity_num
                    // as realcount; later edits only replace count.
                    if(mModMap.get(pos) == null) {
                        ModifyEntry modify = new ModifyEntry(pos, item.order_detail_id, editable.toString(), item.quantity_num);
                        mModMap.put(pos, modify);
                    }else{
                        mModMap.get(pos).count = editable.toString();
                    }
                    // This copy fires realWeightWatcher, so realcount becomes the same text. For
                    // example, typing 3 in the first field leaves both count and realcount as "3".
                    viewHolder.order_modify_item_real_weight.setText(editable);
                }
            };
            viewHolder.order_modify_item_weight.addTextChangedListener(weightWatcher);
            // Stored as a tag so the next bind of this holder can remove it.
            viewHolder.order_modify_item_weight.setTag(R.id.tag_modify_item, weightWatcher);

            // Set while realWeightWatcher is still detached, so this fill records nothing in
            // mModMap.
            if(mModMap.get(pos) == null) {
                viewHolder.order_modify_item_real_weight.setText(item.quantity_num);
            }else{
                viewHolder.order_modify_item_real_weight.setText(mModMap.get(pos).realcount);
            }
            TextWatcher realWeightWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if(mModMap.get(pos) == null) {
                        // When the second field is edited first, count starts as the item's
                        // quantity.
                        ModifyEntry modify = new ModifyEntry(pos, item.order_detail_id, item.quantity, editable.toString());
                        mModMap.put(pos, modify);
                    }else{
                        mModMap.get(pos).realcount = editable.toString();
                    }
                }
            };
            viewHolder.order_modify_item_real_weight.addTextChangedListener(realWeightWatcher);
            viewHolder.order_modify_item_real_weight.setTag(R.id.tag_modify_real_item, realWeightWatcher);

            viewHolder.order_modify_item_prize.setText(item.goods_price);

            // A tap anywhere in the container passes its field to
            // AppUtil.displaySoftKeyboard2TheEnd, not just a tap on the field itself.
            viewHolder.order_modify_item_weight_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.displaySoftKeyboard2TheEnd(viewHolder.order_modify_item_weight);
                }
            });
            viewHolder.order_modify_item_real_weight_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.displaySoftKeyboard2TheEnd(viewHolder.order_modify_item_real_weight);
                }
            });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolderOrderDetailModify extends RecyclerView.ViewHolder {
        ImageView order_modify_item_pic;        //菜图片
        TextView order_modify_item_name;       //菜名
        TextView order_modify_item_taste;        //口味
        EditText order_modify_item_weight;      //数量，重量
        EditText order_modify_item_real_weight;
        TextView order_modify_item_prize;       //价格
        LinearLayout order_modify_item_weight_container;       //weight_container
        LinearLayout order_modify_item_real_weight_container;

        private ViewHolderOrderDetailModify(View itemView) {
            super(itemView);
            order_modify_item_pic = (ImageView) itemView.findViewById(R.id.order_modify_item_pic);
            order_modify_item_name = (TextView) itemView.findViewById(R.id.order_modify_item_name);
            order_modify_item_taste = (TextView) itemView.findViewById(R.id.order_modify_item_taste);
            order_modify_item_weight = (EditText) itemView.findViewById(R.id.order_modify_item_weight);
            order_modify_item_real_weight = (EditText) itemView.findViewById(R.id.order_modify_item_real_weight);
            order_modify_item_prize = (TextView) itemView.findViewById(R.id.order_modify_item_prize);

            order_modify_item_weight_container = (LinearLayout) itemView.findViewById(R.id.order_modify_item_weight_container);
            order_modify_item_real_weight_container = (LinearLayout) itemView.findViewById(R.id.order_modify_item_real_weight_container);

        }
    }

    /**
     * One edited row. pos and detailid identify it, and count and realcount hold the raw text of
     * the two fields, which may be empty.
     */
    public class ModifyEntry {
        public ModifyEntry(int pos, String detailid, String count, String realcount) {
            this.pos = pos;
            this.detailid = detailid;
            this.count = count;
            this.realcount = realcount;
        }
        public int pos;
        public String detailid;
        public String count;
        public String realcount;
    }

    /**
     * Keyed by adapter position, not by order_detail_id. Entries appear only for positions whose
     * fields were edited, and nothing here removes them.
     */
    Map<Integer, ModifyEntry> mModMap = new HashMap<Integer, ModifyEntry>();

    /**
     * Returns the live map, so a caller's changes to it are seen by later binds.
     */
    public Map<Integer, ModifyEntry> getModifyMap(){
        return mModMap;
    }

}
