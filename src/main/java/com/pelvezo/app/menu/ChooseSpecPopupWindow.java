/*
 * Lets the user choose a taste, count, weight and comment for one dish in a centred popup and
 * returns the choice to the activity through IChooseSpecPopupWindow. The constructor runs
 * initView, which builds and shows an inner PopupWindow and lowers the activity alpha to 0.6;
 * setGoodsItemMod reloads the same popup for another dish and showWindow displays it again.
 * Confirming validates the weight, folds a whole-number weight into the count, calls
 * chooseByPopupWindow with the adapter's selected taste and dismisses, and the dismiss listener
 * restores alpha 1.
 */
package com.pelvezo.app.menu;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.menu.adapter.MenuTasteAdapter;
import com.pelvezo.model.pages.GoodsInfo;
import com.pelvezo.utils.RecyclerViewDivider;

import java.math.BigInteger;

/**
 * 选择口味popupwindow
 **/
public class ChooseSpecPopupWindow extends PopupWindow implements View.OnClickListener{

    // 给MenuActivity实现，popupWindow弹出交互时，获取选中的口味、数量等
    public interface IChooseSpecPopupWindow
    {
        /**
         * count and weight arrive as text; when the entered weight had no decimal point, count
         * already includes it and weight is 1.
         */
        void chooseByPopupWindow(String tasteid,String taste,String count,String weight,GoodsInfo.GoodsItemMod goodsItemMod,String commentStr);
    }
    private PelveZoBaseActivity mActivity;
    // 口味规格的model
    private GoodsInfo.GoodsItemMod mGoodsItemMod;
    // 口味适配器
    private MenuTasteAdapter mMenuTasteAdapter;
    // 口味Recycler
    private RecyclerView mChooseTaste;
    private TextView mDishName;
    private TextView mPrize;
    private EditText mCountET;
    private EditText mWeightET;
    private EditText mComment;
    /**
     * The inner popup holding mLayout is the window that is shown and dismissed.
     */
    private PopupWindow mPopupWindow;
    private View mLayout;
    // 构造函数，传入上下文和口味规格的model
    public ChooseSpecPopupWindow(PelveZoBaseActivity activity,GoodsInfo.GoodsItemMod goodsItemMod)
    {
        mActivity = activity;
        mGoodsItemMod = goodsItemMod;
        initView();
    }
    // 外部调用重新设置规格model
    public void setGoodsItemMod(GoodsInfo.GoodsItemMod goodsItemMod)
    {
        mGoodsItemMod = goodsItemMod;
        // Reuses the existing popup for another dish, resetting count and weight to 1 and clearing
        // the comment so no input carries over.
        mMenuTasteAdapter.setData(mGoodsItemMod);
        mDishName.setText(mGoodsItemMod.goods_name);
        mPrize.setText(mGoodsItemMod.goods_amount);
        mCountET.setText("1");
        mWeightET.setText("1");
        mComment.setText("");
    }
    // 初始化控件，其中 getResources().getColor(R.color.spacing_color)是设置分割线颜色，可以不用
    public void initView() {
        mLayout = LayoutInflater.from(mActivity).inflate(R.layout.choose_spec_popupwindow_layout,null);
        mChooseTaste = (RecyclerView) mLayout.findViewById(R.id.choose_taste_list);
        mChooseTaste.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mChooseTaste.setLayoutManager(linearLayoutManager);
        mChooseTaste.addItemDecoration(new RecyclerViewDivider(mActivity, LinearLayoutManager.HORIZONTAL, 2, mActivity.getResources().getColor(R.color.spacing_color)));
        mMenuTasteAdapter = new MenuTasteAdapter(mActivity, mGoodsItemMod);
        mChooseTaste.setAdapter(mMenuTasteAdapter);

        // Focusable is true so the EditTexts can take keyboard input.
        mPopupWindow = new PopupWindow(mLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // Shown during construction, so creating the object puts the popup on screen.
        mPopupWindow.showAtLocation(mLayout, Gravity.CENTER,0,0);
        mPopupWindow.update();

        //获取当前Activity所在的窗体
        Window window = mActivity.getWindow();
        //设置Activity的透明度
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha=0.6f;
        window.setAttributes(layoutParams);

        // The content view must be focusable in touch mode to receive key events through the
        // listener below.
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPopupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK)
                {
                    mPopupWindow.dismiss();
                }
                return false;
            }
        });

        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // 在dismiss中恢复透明度
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                // Undoes the 0.6 alpha set when the popup is shown.
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
        mLayout.findViewById(R.id.dish_spec_close).setOnClickListener(this);
        mLayout.findViewById(R.id.choose_spec_ok).setOnClickListener(this);
        mDishName = (TextView) mLayout.findViewById(R.id.spec_dish_name);
        mPrize = (TextView) mLayout.findViewById(R.id.choose_spec_prize);
        mDishName.setText(mGoodsItemMod.goods_name);
        mPrize.setText(mGoodsItemMod.goods_amount);
        mCountET = (EditText) mLayout.findViewById(R.id.choose_spec_count);
        mWeightET = (EditText) mLayout.findViewById(R.id.choose_spec_weight);
        mComment = (EditText) mLayout.findViewById(R.id.choose_spec_comment);
    }
    // 统一跳出此弹出窗
    public void showWindow()
    {
        if(mActivity == null || mActivity.isFinishing()){
            return;
        }
        // Only an activity implementing the interface can receive the choice, so for any other the
        // popup is not shown again.
        if(!(mActivity instanceof IChooseSpecPopupWindow)) {
            return;
        }
        mPopupWindow.showAtLocation(mLayout, Gravity.CENTER,0,0);
        //获取当前Activity所在的窗体
        Window window= mActivity.getWindow();
        //设置Activity的透明度
        WindowManager.LayoutParams params=window.getAttributes();
        params.alpha=0.6f;
        window.setAttributes(params);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Close has no work of its own and falls through to the dismiss after the switch.
            case R.id.dish_spec_close:
                break;
            case R.id.choose_spec_ok:
                String countStr = mCountET.getText().toString();
                // Empty fields default to 1, so an untouched form submits one item at weight 1.
                // countStr is not checked here; the multiplication below needs it to be
                // whole-number text for BigInteger.
                if(TextUtils.isEmpty(countStr)) {
                    countStr = "1";
                }
                String weightStr = mWeightET.getText().toString();
                if(TextUtils.isEmpty(weightStr)) {
                    weightStr = "1";
                }
                // The weight must parse as a number above 0: input such as abc, 0 or -2 shows a
                // toast, and the return keeps the popup open without calling back.
                try {
                    Double weight = Double.valueOf(weightStr);
                    if(weight <= 0) {
                        mActivity.showLongToast("请输入正确的数值");
                        return;
                    }
                } catch (Exception e) {
                    mActivity.showLongToast("请输入正确的数值");
                    return;
                }
                // 整数重量作为数量提交
                if (!weightStr.contains((".")))
                {
                    // A weight without a decimal point is folded into the count: count 3 and
                    // weight "2" become count 6 and weight 1, the same amount. "3.0" stays a weight.
                    countStr = new BigInteger(countStr).multiply(new BigInteger(weightStr)).toString();
                    weightStr = "1";
                }
                ((IChooseSpecPopupWindow) mActivity).chooseByPopupWindow(mMenuTasteAdapter.getSelectTasteID(),mMenuTasteAdapter.getSelectTasteName(),countStr,weightStr,mGoodsItemMod,mComment.getText().toString());
                break;
            default:
                // Clicks from other views return here without dismissing.
                return;
        }
        // Dismissing triggers the listener that restores the activity alpha.
        mPopupWindow.dismiss();
    }
}
