/*
 * Shows a drop-down list of table types under an anchor view and passes the picked type to the
 * order screen. initView builds an inner PopupWindow holding a vertical RecyclerView, and that
 * inner window is the one shown and dismissed. Callers set the anchor with setFollowView and the
 * list with setData before calling showWindow. showWindow dims the activity window and the dismiss
 * listener brightens it again. Row clicks come back through onClick, which hands the type's id and
 * name to OrderManageActivity.setTableFilter and closes the window.
 */
package com.pelvezo.app.order;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.order.adapter.TableTypeAdapter;
import com.pelvezo.model.pages.GoodsInfo;
import com.pelvezo.utils.RecyclerViewDivider;

import java.util.List;

public class TableFilterPopupWindow extends PopupWindow implements View.OnClickListener {

    private PelveZoBaseActivity mActivity;

    private PopupWindow mPopupWindow;

    RecyclerView mPopupWindowRecyclerView;

    TableTypeAdapter mTableTypeAdapter;

    private List<GoodsInfo.TableType> mTableTypes;

    private View mFollowView;

    public TableFilterPopupWindow(PelveZoBaseActivity activity) {
        mActivity = activity;
        initView();
    }

    public void initView() {
        LayoutInflater layoutInflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.table_filter_popupwindow_layout, null);
        // 设置宽高
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setFocusable(true);// 设置要获得焦点
        mPopupWindow.setOutsideTouchable(true);// 设置点击PopupWindow外部可以消除
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置窗体背景

        // Runs however the window closes, whether by a row click, a touch outside or Back, so the
        // dimming applied in showWindow is undone each time.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity
                        .getWindow().getAttributes();

                lp.alpha = 1f;

                mActivity.getWindow().setAttributes(lp);
            }
        });

        // PopupWindow内的控件
        mPopupWindowRecyclerView = (RecyclerView) contentView.findViewById(R.id.table_type_list);
        mPopupWindowRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPopupWindowRecyclerView.setLayoutManager(linearLayoutManager);
        mPopupWindowRecyclerView.addItemDecoration(new RecyclerViewDivider(
                mActivity, LinearLayoutManager.HORIZONTAL, 2, mActivity.getResources().getColor(R.color.spacing_color)));
    }

    public void setFollowView(View view) {
        mFollowView = view;
    }

    /**
     * Only the first call builds the adapter and registers this window as its click callback.
     * Later calls replace mTableTypes but do not hand the new list to the adapter.
     */
    public void setData(List<GoodsInfo.TableType> tableTypes) {
        mTableTypes = tableTypes;

        if (mTableTypeAdapter == null) {
            mTableTypeAdapter = new TableTypeAdapter(mActivity, mTableTypes);
            mPopupWindowRecyclerView.setAdapter(mTableTypeAdapter);
            mTableTypeAdapter.setOnlickCallback(this);
        }
    }

    public void showWindow() {
        // A finishing or missing activity cannot host a new window, so nothing is shown or dimmed.
        if ((mActivity == null) || mActivity.isFinishing()) {
            return;
        }

        if (mFollowView != null) {
            int[] location = new int[2];
            mFollowView.getLocationOnScreen(location);

            // The window opens just below the anchor, at the full width set in initView.
            mPopupWindow.showAsDropDown(mFollowView);
        }

        // 设置弹出时背景变暗
        WindowManager.LayoutParams lp = mActivity.getWindow()
                .getAttributes();

        // At 0.6 alpha the whole activity window turns partly see-through, which reads as a darker
        // background. Clearing FLAG_DIM_BEHIND below leaves alpha as the only dimming.
        lp.alpha = 0.6f;
        lp.gravity = Gravity.BOTTOM;

        // 取消FLAG_DIM_BEHIND的设置
        lp.flags &= (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mActivity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        int key = view.getId();
        switch (key) {
            case R.id.item_table_type_container: {
                // Clicks act only when the host is OrderManageActivity; elsewhere a row click is
                // ignored and the window stays open. The row's tag must hold its
                // GoodsInfo.TableType, or the cast fails.
                if (mActivity instanceof OrderManageActivity) {
                    GoodsInfo.TableType tableType
                            = (GoodsInfo.TableType)view.getTag();
                    ((OrderManageActivity)mActivity).setTableFilter(tableType.table_type_id,
                            tableType.table_type_name);
                    mPopupWindow.dismiss();
                }
            } break;
        }

    }
}
