/*
 * Lists orders as rows whose action buttons depend on an order type fixed at construction. Type
 * "1" shows deny and accept, "2" shows serve, counter and print, and any other value shows pay and
 * print. Every button carries its row's OrderInfo as tag and shares one click listener, so the
 * listener can tell which order was hit. setTableTypeFilter rebuilds the shown list in place from
 * a full snapshot, matching table ids against the type map held by OrderManageActivity. Filtering
 * needs the Context to be that activity, and the counter check needs a PelveZoBaseActivity with
 * user info.
 */
package com.pelvezo.app.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.order.OrderManageActivity;
import com.pelvezo.model.http.LoginInfo;
import com.pelvezo.model.pages.OrderEntry;

import java.util.ArrayList;
import java.util.List;

public class OrderManageAdapter extends RecyclerView.Adapter {
    private static final String LOG_TAG = "OrderManageAdapter";

    private List<OrderEntry.OrderInfo> mData = new ArrayList<OrderEntry.OrderInfo>();
    /**
     * Holds the unfiltered list, renewed by setAllData whenever the orders are loaded, and reused
     * by every filter.
     */
    private List<OrderEntry.OrderInfo> mAllData;
    private Context mContext;
    /**
     * Selects the button group in onBindViewHolder: "1", "2" or anything else.
     */
    private String mOrderType;

    private View.OnClickListener mOnClickListener;

    public OrderManageAdapter(Context context, List<OrderEntry.OrderInfo> data, String orderType) {
        mContext = context;
        // Held by reference, and setTableTypeFilter clears and refills this same object. It must
        // therefore be mutable, and the caller's list changes along with it.
        mData = data;
        mOrderType = orderType;
    }

    public void setData(List<OrderEntry.OrderInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setAllData(List<OrderEntry.OrderInfo> allData) {
        // Copies the list, so later clears or edits of allData or mData leave the snapshot intact.
        mAllData = new ArrayList<OrderEntry.OrderInfo>(allData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_manage_layout, parent, false);

        return new ViewHolderOrderManage(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderOrderManage vh = (ViewHolderOrderManage) holder;

        OrderEntry.OrderInfo item = mData.get(position);

        vh.order_item_datetime.setText(item.create_time);
        vh.order_item_cost.setText("￥" + item.amount);
        vh.order_item_table_name.setText(item.table_name);
        // 支付状态 0: 未支付 1: 已支付 其他: 部分支付
        if (OrderEntry.ORDER_PAYMENT_STATUS_UNP.equals(item.payment_status)) {
            vh.order_item_payment_status_text.setText("未支付");
        } else if (OrderEntry.ORDER_PAYMENT_STATUS_PAY.equals(item.payment_status)) {
            vh.order_item_payment_status_text.setText("已支付");
        } else {
            vh.order_item_payment_status_text.setText("部分支付");
        }
        // The tag lets the shared listener find the order. The listener is attached only when one
        // has been set.
        vh.order_item_show_detail.setTag(item);
        if (mOnClickListener != null) {
            vh.order_item_show_detail.setOnClickListener(mOnClickListener);
        }

        // Each branch sets the visibility of all three groups because a recycled row keeps
        // whatever the previous order left.
        if ("1".equals(mOrderType)) {
            vh.order_item_raw_opr.setVisibility(View.VISIBLE);
            vh.order_item_process_opr.setVisibility(View.GONE);
            vh.order_item_fin_opr.setVisibility(View.GONE);
            vh.order_item_deny.setTag(item);
            vh.order_item_accept.setTag(item);

            if (mOnClickListener != null) {
                vh.order_item_deny.setOnClickListener(mOnClickListener);
                vh.order_item_accept.setOnClickListener(mOnClickListener);
            }

        } else if ("2".equals(mOrderType)) {
            vh.order_item_raw_opr.setVisibility(View.GONE);
            vh.order_item_process_opr.setVisibility(View.VISIBLE);
            vh.order_item_fin_opr.setVisibility(View.GONE);
            vh.order_item_serve.setTag(item);
            vh.order_item_counter.setTag(item);
            vh.order_item_print.setTag(item);

            if (mOnClickListener != null) {
                vh.order_item_serve.setOnClickListener(mOnClickListener);
                vh.order_item_counter.setOnClickListener(mOnClickListener);
                vh.order_item_print.setOnClickListener(mOnClickListener);
            }

            // INVISIBLE keeps the counter button's space, so the other buttons in the row do not
            // shift.
            if (needHideTab()) {
                vh.order_item_counter.setVisibility(View.INVISIBLE);
            } else {
                vh.order_item_counter.setVisibility(View.VISIBLE);
            }

        } else {
            vh.order_item_raw_opr.setVisibility(View.GONE);
            vh.order_item_process_opr.setVisibility(View.GONE);
            vh.order_item_fin_opr.setVisibility(View.VISIBLE);

            // Pay appears only for fully unpaid orders; paid and partly paid ones keep only the
            // print button.
            if (OrderEntry.ORDER_PAYMENT_STATUS_UNP.equals(item.payment_status)) {
                vh.order_item_pay.setVisibility(View.VISIBLE);
            } else {
                vh.order_item_pay.setVisibility(View.GONE);
            }

            vh.order_item_pay.setTag(item);
            vh.order_item_pay_print.setTag(item);

            if (mOnClickListener != null) {
                vh.order_item_pay.setOnClickListener(mOnClickListener);
                vh.order_item_pay_print.setOnClickListener(mOnClickListener);
            }
        }

        // The modify bar is settled in two steps. This check shows it with both buttons for types
        // other than "1" whose order is not fully paid, and hides it otherwise. For example, type
        // "2" with a paid order hides it and type "3" unpaid shows it. Type "1" always reaches the
        // else and is handled by the next block.
        if (!"1".equals(mOrderType) && !OrderEntry.ORDER_PAYMENT_STATUS_PAY.equals(item.payment_status)) {
            vh.order_item_modify_bar.setVisibility(View.VISIBLE);
            vh.order_item_modify_goods.setTag(item);
            vh.order_item_modify_append.setTag(item);
            vh.order_item_modify_append.setVisibility(View.VISIBLE);

            // Unlike the buttons above, these are set even when mOnClickListener is null, which
            // clears any listener the recycled row still had.
            vh.order_item_modify_goods.setOnClickListener(mOnClickListener);
            vh.order_item_modify_append.setOnClickListener(mOnClickListener);
        } else {
            vh.order_item_modify_bar.setVisibility(View.GONE);
        }

        // Type "1" rows always show the bar with only the goods button. INVISIBLE keeps the append
        // button's space.
        if ("1".equals(mOrderType)) {
            vh.order_item_modify_bar.setVisibility(View.VISIBLE);
            vh.order_item_modify_goods.setTag(item);

            vh.order_item_modify_append.setVisibility(View.INVISIBLE);

            vh.order_item_modify_goods.setOnClickListener(mOnClickListener);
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
     * Caches every row view once per inflated row. Each id must exist in the item layout, or the
     * later setText or setVisibility call fails on null.
     */
    public class ViewHolderOrderManage extends RecyclerView.ViewHolder {
        TextView order_item_datetime;
        TextView order_item_cost;
        TextView order_item_table_name;
        TextView order_item_payment_status_text;
        TextView order_item_show_detail;
        Button order_item_deny;
        Button order_item_accept;
        Button order_item_serve;
        Button order_item_counter;
        Button order_item_print;
        Button order_item_pay;
        Button order_item_pay_print;
        Button order_item_modify_goods;
        Button order_item_modify_append;
        LinearLayout order_item_raw_opr;
        LinearLayout order_item_process_opr;
        LinearLayout order_item_fin_opr;
        LinearLayout order_item_modify_bar;

        private ViewHolderOrderManage(View itemView) {
            super(itemView);
            order_item_datetime = (TextView) itemView.
                    findViewById(R.id.order_item_datetime);
            order_item_cost = (TextView) itemView.
                    findViewById(R.id.order_item_cost);
            order_item_table_name = (TextView) itemView.
                    findViewById(R.id.order_item_table_name);
            order_item_payment_status_text = (TextView) itemView.
                    findViewById(R.id.order_item_payment_status_text);
            order_item_show_detail = (TextView) itemView.
                    findViewById(R.id.order_item_show_detail);
            order_item_deny = (Button) itemView
                    .findViewById(R.id.order_item_deny);
            order_item_accept = (Button) itemView
                    .findViewById(R.id.order_item_accept);
            order_item_serve = (Button) itemView
                    .findViewById(R.id.order_item_serve);
            order_item_counter = (Button) itemView
                    .findViewById(R.id.order_item_counter);
            order_item_print = (Button) itemView
                    .findViewById(R.id.order_item_print);
            order_item_pay = (Button) itemView
                    .findViewById(R.id.order_item_pay);
            order_item_pay_print = (Button) itemView
                    .findViewById(R.id.order_item_pay_print);
            order_item_modify_goods = (Button) itemView
                    .findViewById(R.id.order_item_modify_goods);
            order_item_modify_append = (Button) itemView
                    .findViewById(R.id.order_item_modify_append);
            order_item_raw_opr = (LinearLayout) itemView
                    .findViewById(R.id.order_item_raw_opr);
            order_item_process_opr = (LinearLayout) itemView
                    .findViewById(R.id.order_item_process_opr);
            order_item_fin_opr = (LinearLayout) itemView
                    .findViewById(R.id.order_item_fin_opr);
            order_item_modify_bar = (LinearLayout) itemView.findViewById(R.id.order_item_modify_bar);
        }
    }

    /**
     * Takes a snapshot of the current rows if setAllData never ran, then clears mData and refills
     * it. The all-types id copies every order back; any other id keeps only the orders whose
     * table_id is in the collection OrderManageActivity maps to that id. For example, a map of "A"
     * to t1 and t2, with orders at t1 and t3, leaves only the t1 order. An id missing from the map
     * makes get return null and the loop throw.
     */
    public void setTableTypeFilter(String tableTypeId) {
        if (mAllData == null) {
            mAllData = new ArrayList<OrderEntry.OrderInfo>();
            for (OrderEntry.OrderInfo info : mData) {
                mAllData.add(info);
            }
        }

        // Clearing in place is safe here because the snapshot was taken first.
        mData.clear();

        if (TableTypeAdapter.TABLE_TYPE_ALL_ID.equals(tableTypeId)) {
            for (OrderEntry.OrderInfo info : mAllData) {
                mData.add(info);
            }
        } else {
            for (OrderEntry.OrderInfo info : mAllData) {
                if (    ((OrderManageActivity)mContext)
                        .getTableTypeMap().get(tableTypeId).contains(info.table_id)) {
                    mData.add(info);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Needs mContext to be an PelveZoBaseActivity with user info loaded. Role "23" gets the
     * counter button hidden.
     */
    private boolean needHideTab() {
        // Runs on every bind of a type "2" row.
        String roleid = ((PelveZoBaseActivity) mContext).mchApp.userInfo.roleid;
        return LoginInfo.USER_ROLE_WAITER.equals(roleid);
    }
}
