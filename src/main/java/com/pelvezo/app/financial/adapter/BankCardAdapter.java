/*
 * Shows a user's bank cards in a RecyclerView. setData swaps in the list and triggers a full
 * redraw, each row is inflated from the card item layout, and its holder is filled with holder
 * name, card number and bank name from one CardEntry. setData has to run before the RecyclerView
 * asks for items, because getItemCount reads the list directly.
 */
package com.pelvezo.app.financial.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvezo.R;
import com.pelvezo.model.pages.FinancialEntry;

import java.util.List;

public class BankCardAdapter extends RecyclerView.Adapter {
    private List<FinancialEntry.CardListEntry.CardEntry> mData;
    Context mContext;

    public BankCardAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to it appear only after another
     * notify.
     */
    public void setData(List<FinancialEntry.CardListEntry.CardEntry> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_card_layout, parent, false);
        return new ViewHolderCard(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FinancialEntry.CardListEntry.CardEntry info = mData.get(position);
        ViewHolderCard viewHolder = (ViewHolderCard) holder;
        // specname fills the holder-name field; all three values are shown as stored, without
        // formatting.
        viewHolder.card_holder.setText(info.specname);
        viewHolder.card_number.setText(info.cardno);
        viewHolder.card_bank.setText(info.bankname);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so a null list here throws NullPointerException.
        return mData.size();
    }

    public class ViewHolderCard extends RecyclerView.ViewHolder {
        TextView card_holder;
        TextView card_number;
        TextView card_bank;

        /**
         * View lookups run once per holder, so rebinding a recycled row only sets text.
         */
        private ViewHolderCard(View view) {
            super(view);
            card_holder = (TextView) view.findViewById(R.id.card_holder);
            card_number = (TextView) view.findViewById(R.id.card_number);
            card_bank = (TextView) view.findViewById(R.id.card_bank);
        }
    }
}
