/*
 * Shows the cart as a bottom sheet over MenuActivity: a list of chosen goods with plus and minus
 * buttons, a running total, a submit button and a clear-all action. The sheet is built and shown
 * in the constructor, and setData must run before the list shows rows or clear-all has any effect.
 * Quantities are changed in place on the ChooseGoods objects handed to setData, and the total is
 * read back from MenuActivity.getTotalCost after each change. Dismissal calls
 * MenuActivity.cartUpdate and restores the activity window alpha that showWindow lowers.
 */
package com.pelvezo.app.menu;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.menu.adapter.CartDishAdapter;
import com.pelvezo.model.pages.menu.ChooseGoods;

import java.util.List;

/**
 * 购物车列表popupwindow
 **/
public class CartPopupWindow extends PopupWindow implements View.OnClickListener {

    // 右下角小图标显示的数字
    private String mLeftCount = "";
    /**
     * Must be a MenuActivity at run time, since the listeners and onClick cast it to one.
     */
    private PelveZoBaseActivity mActivity;
    private List<ChooseGoods> mGoods;

    // 顶部按钮、文字栏
    private TextView mAmountTV;
    private Button mSubmitOrder;
    private LinearLayout mDialogRollBnt;
    private LinearLayout mDialogRollBackBnt;
    private TextView mClearAll;
    public CartPopupWindow(PelveZoBaseActivity mActivity) {
        this.mActivity = mActivity;
        initView();
    }
    // BottomSheetDialog的layout文件
    private View mDialogLayout;
    // 弹出的BottomSheetDialog，现在里面加入了RecyclerView
    BottomSheetDialog mDialog;
    // 点菜页面已点列表
    RecyclerView mDialogRecyclerView;
    // 已选商品列表的适配器
    CartDishAdapter mCartDishAdapter;

    // 初始化BottomSheetDialog，主要描述了BottomSheetDialog的各种属性（查看代码注释）
    public void initView(){
        // The sheet is a BottomSheetDialog; the PopupWindow this class extends is not itself
        // shown.
        mDialog = new BottomSheetDialog(mActivity);
        mDialogLayout = LayoutInflater.from(mActivity).inflate(R.layout.cart_popupwindow_layout, null);
        // A transparent ColorDrawable makes the window background clear, so only the layout's own
        // background shows.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(mDialogLayout);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MenuActivity)mActivity).cartUpdate();
                WindowManager.LayoutParams layoutParams = mActivity.getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                mActivity.getWindow().setAttributes(layoutParams);
            }
        });
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Recomputed on each show so the amount reflects counts changed since the last
                // time.
                updateText();
            }
        });
        // The sheet appears as soon as the object is constructed, before the list and buttons
        // below are looked up.
        mDialog.show();
        mDialogRecyclerView = (RecyclerView) mDialogLayout.findViewById(R.id.cart_popup_goods_list);
        mDialogRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDialogRecyclerView.setLayoutManager(linearLayoutManager);

        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false leaves the event unconsumed, so the dialog's own back handling
                // still runs after this dismiss.
                if(keyCode==KeyEvent.KEYCODE_BACK){
                    mDialog.dismiss();
                }
                return false;
            }
        });

        mAmountTV = (TextView) mDialogLayout.findViewById(R.id.cart_total_amount);

        mSubmitOrder = (Button) mDialogLayout.findViewById(R.id.cart_order_submit);
        mSubmitOrder.setOnClickListener(this);
        
        mClearAll =(TextView) mDialogLayout.findViewById(R.id.cart_popup_clear_all);
        mClearAll.setOnClickListener(this);

    }
// 调用PopupWindow时，先设置数据
    public void setData(List<ChooseGoods> goods) {
        // Stores the caller's list reference, so count changes made here are visible to the
        // caller.
        mGoods = goods;
        // The adapter is created on the first call only, with this window as the row click
        // callback so the plus and minus buttons reach onClick.
        if(mCartDishAdapter==null) {
            mCartDishAdapter = new CartDishAdapter(mActivity);
            mDialogRecyclerView.setAdapter(mCartDishAdapter);
            mCartDishAdapter.setOnlickCallback(this);
        }
        mCartDishAdapter.setData(goods);
    }
    private void setFinishButton(String count) {
        if("0".equals(count)) {
            mDialogRollBnt.setVisibility(View.GONE);
            mDialogRollBackBnt.setVisibility(View.VISIBLE);
        } else {
            mDialogRollBackBnt.setVisibility(View.GONE);
            mDialogRollBnt.setVisibility(View.VISIBLE);
        }
    }
    // 弹出popupWindow
    public void showWindow() {
        if(mActivity == null || mActivity.isFinishing()){
            return;
        }
        mDialog.show();
        //设置背景颜色
        //获取当前Activity所在的窗体
        Window window= mActivity.getWindow();
        //设置Activity的透明度
        WindowManager.LayoutParams params=window.getAttributes();
        // Dims the activity with window alpha 0.6 instead of the system dim, whose flag is cleared
        // below; the dismiss listener sets alpha back to 1.0.
        params.alpha=0.6f;//半透明
        params.gravity= Gravity.BOTTOM;//设置对话框位置
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        CartDishAdapter.ItemTag itemTag;
        switch (v.getId()){
            case R.id.cart_item_good_minus:
                itemTag = (CartDishAdapter.ItemTag) v.getTag();
                // Counts never go below 0: pressing minus at 0 changes nothing and skips the
                // redraw.
                if (itemTag.chooseGoods.count>0)
                {
                    itemTag.chooseGoods.count--;
                    // The tag carries the adapter position, so only that row is rebound.
                    mCartDishAdapter.notifyItemChanged(itemTag.position);
                    updateText();
                }
                break;
            case R.id.cart_item_good_plus:
                itemTag = (CartDishAdapter.ItemTag) v.getTag();
                itemTag.chooseGoods.count++;
                mCartDishAdapter.notifyItemChanged(itemTag.position);
                updateText();
                break;
            case R.id.cart_order_submit:
                // getTotalCost returns text, parsed here; a total such as 0 or 0.00 parses to 0
                // and the order is not submitted.
                double totalCost = Double.valueOf(((MenuActivity)mActivity).getTotalCost(null));
                if (totalCost == 0)
                    return;
                ((MenuActivity)mActivity).cartUpdate();
                // 下单
                ((MenuActivity)mActivity).submitOrder();
                // Dismissing triggers the listener, which calls cartUpdate once more and restores
                // the alpha.
                mDialog.dismiss();
                break;
            case R.id.cart_popup_clear_all:
                // Before setData there is nothing to clear.
                if(mGoods==null)
                    return;
                for(ChooseGoods chooseGoods:mGoods)
                {
                    // Items stay in the list with count 0, so their rows remain and show zero.
                    chooseGoods.count = 0;
                }
                mCartDishAdapter.notifyDataSetChanged();
                updateText();
                break;
        }
    }
    private void updateText() {
        String totalCost = ((MenuActivity)mActivity).getTotalCost(null);
        mAmountTV.setText(totalCost);
    }
}
