/*
 * Shows withdraw records in a RecyclerView. setData swaps in the caller's list and redraws
 * everything, each row is inflated from the withdraw record layout, and its holder shows one
 * record's amount, date and status as plain text. The list has to be set before the RecyclerView
 * asks for items, since the count and binding read it directly.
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

public class WithdrawRecordAdapter extends RecyclerView.Adapter {
    private List<FinancialEntry.WithdrawRecord> mData;
    private Context mContext;

    public WithdrawRecordAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Holds the caller's list by reference, so changes made to it later show only after another
     * setData or notify.
     */
    public void setData(List<FinancialEntry.WithdrawRecord> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_withdraw_record_layout, parent, false);
        return new ViewHolderWithdraw(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FinancialEntry.WithdrawRecord withdrawRecord = mData.get(position);
        ViewHolderWithdraw viewholder = (ViewHolderWithdraw) holder;
        // Amount, date and status are strings from the record, displayed without any parsing or
        // formatting.
        viewholder.withdraw_record_amount.setText(withdrawRecord.amount);
        viewholder.withdraw_record_date.setText(withdrawRecord.date);
        viewholder.withdraw_record_status.setText(withdrawRecord.status);

    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if queried before setData has supplied a list.
        return mData.size();
    }


    public class ViewHolderWithdraw extends RecyclerView.ViewHolder {
        TextView withdraw_record_date;
        TextView withdraw_record_amount;
        TextView withdraw_record_status;

        /**
         * Resolves the three text views once per holder, so binding a recycled row is just three
         * setText calls.
         */
        private ViewHolderWithdraw(View view) {
            super(view);
            withdraw_record_date = (TextView) view.findViewById(R.id.withdraw_record_date);
            withdraw_record_amount = (TextView) view.findViewById(R.id.withdraw_record_amount);
            withdraw_record_status = (TextView) view.findViewById(R.id.withdraw_record_status);
        }
    }
}
