/*
 * Shows a goods item's tastes as a list of selectable labels and tracks which one is chosen.
 * buildNameID splits the item's taste names and taste IDs into two parallel arrays, which binding,
 * the item count and both getters index by the same position. A click stores the tapped position
 * in mSelPos and redraws every row so only that row gets the selected background. setData swaps in
 * a new item, rebuilds the arrays and keeps the selection only if it still fits.
 */
package com.pelvezo.app.menu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvezo.R;
import com.pelvezo.model.pages.GoodsInfo;
import com.pelvezo.utils.TextParserUtil;

public class MenuTasteAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private GoodsInfo.GoodsItemMod mGoodsItemMod;
    private String[] mTasteName;
    private String[] mTasteID;
    /**
     * Index into both arrays of the chosen taste; starting at 0 preselects the first taste
     * whenever any exist.
     */
    private int mSelPos = 0;

    public MenuTasteAdapter(Context context, GoodsInfo.GoodsItemMod goodsItemMod) {
        this.mContext = context;
        this.mGoodsItemMod = goodsItemMod;
        buildNameID();
    }

    /**
     * Returns the empty string when the item has no usable tastes, so callers never get an index
     * error or null here.
     */
    public String getSelectTasteID() {
        if (mTasteID.length == 0)
            return "";
        else
            return mTasteID[mSelPos];
    }

    public String getSelectTasteName() {
        if (mTasteName.length == 0)
            return "";
        else
            return mTasteName[mSelPos];
    }

    public void setData(GoodsInfo.GoodsItemMod goodsItemMod) {
        this.mGoodsItemMod = goodsItemMod;
        buildNameID();
        // Keeps the old selection when the new list is long enough; for example mSelPos 3 with
        // only 2 tastes falls back to 0, keeping the getters and binding in range.
        if (mTasteID.length <= mSelPos) {
            mSelPos = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true only when names are present and both fields split into arrays of equal length;
     * otherwise both arrays are cleared, so the list shows nothing rather than pairing names with
     * the wrong IDs. Callers ignore the result.
     */
    private boolean buildNameID() {
        if (TextUtils.isEmpty(mGoodsItemMod.taster_names)) {
            mTasteID = new String[0];
            mTasteName = new String[0];
            return false;
        }
        mTasteName = TextParserUtil.splitDot(mGoodsItemMod.taster_names);
        mTasteID = TextParserUtil.splitDot(mGoodsItemMod.cate_taste_id);
        if (mTasteID.length != mTasteName.length) {
            mTasteID = new String[0];
            mTasteName = new String[0];
            return false;
        }
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_menu_taste_layout, parent, false);
        return new ViewHolderMenuTaste(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolderMenuTaste holder = (ViewHolderMenuTaste) viewHolder;
        holder.menu_taste_item_name.setText(mTasteName[position]);
        holder.view.setTag(mTasteID[position]);
        if (mSelPos == position) {
            holder.menu_taste_item_name.setBackground(
                    mContext.getResources().getDrawable(R.drawable.item_dish_choose_spec_sel));
        } else {
            holder.menu_taste_item_name.setBackground(
                    mContext.getResources().getDrawable(R.drawable.item_dish_choose_spec_grey));
        }
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time becomes the selection; a full refresh is
                // needed so the previously selected row also loses its highlight.
                mSelPos = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTasteName.length;
    }

    public class ViewHolderMenuTaste extends RecyclerView.ViewHolder {

        LinearLayout view;
        TextView menu_taste_item_name;

        private ViewHolderMenuTaste(View view) {
            super(view);
            this.view = (LinearLayout) view.findViewById(R.id.menu_taste_item_view);
            this.menu_taste_item_name = (TextView) view.findViewById(R.id.menu_taste_item_name);
        }
    }

}
