/*
 * Custom dialog that lists update notes, shows a version label and reports taps on its cancel and
 * confirm views to one listener. The notes come from a single string split on the full-width
 * semicolon and are rebuilt into a new adapter each time the dialog is shown. Views exist only
 * after onCreate, which runs on the first show(), so setters that touch views must follow that
 * call, while setTxt must come before it.
 */
package com.pelvezo.ctrl.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pelvezo.R;

public class UpdateAppDialog extends Dialog{

    private Context context;

    /**
     * 取消，升级按钮;
     */
    private ImageView cancle;
    private Button ensure;
    /**
     * 更新内容和版本号
     */
    private RecyclerView content;
    private Button version;

    /**
     * Raw notes text; refreshView splits it, so it must be set before the dialog is first shown.
     */
    private String txt;
    private UpdateAppContentAdapter updateAppContentAdapter;

    public UpdateAppDialog(final Context context){
        super(context, R.style.UpdateAppDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView looks up the views in it.
        this.setContentView(R.layout.updateapp_alertdialog);
        //点击加载框以外的区域,结果不消失;
        setCanceledOnTouchOutside(false);
        initView();
        // Order matters: views are found first, then filled, then given click handlers.
        refreshView();
        initEvent();
    }

    public void initView(){
        content = (RecyclerView) findViewById(R.id.content);
        cancle = (ImageView) findViewById(R.id.cancel_update);
        ensure = (Button) findViewById(R.id.ensure_update);

        version = (Button) findViewById(R.id.version);
    }

    public interface OnClickBottomListener{
        /**
         * 确定
         */
        void onPositiveClick();

        /**
         * 取消
         */
        void onNegtiveClick();
    }
    /**
     * Returns this for chaining; the listener can be replaced at any time, since each click reads
     * the field when it happens.
     */
    public UpdateAppDialog setOnClickBottomListener(OnClickBottomListener onClickListener){
        this.onClickListener = onClickListener;
        return this;
    }

    /**
     * Null until set; both click handlers skip the call while it is null.
     */
    public OnClickBottomListener onClickListener;
    public void initEvent() {
        cancle.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                if (onClickListener != null) {
                    onClickListener.onNegtiveClick();
                }
            }
        });

        ensure.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view){
                if (onClickListener != null) {
                    onClickListener.onPositiveClick();
                }
            }
        });
    }
    public void setTxt(String txt){
        this.txt = txt;
    }

    /**
     * Null until onCreate has run, that is, until the first show().
     */
    public ImageView getCancle() {
        return cancle;
    }

    public Button getEnsure() {
        return ensure;
    }

    /**
     * Writes straight to the view, so calling it before the first show() throws a
     * NullPointerException.
     */
    public void setVersion(String version){
        this.version.setText(version);
    }
    @Override
    public void show(){
        // On the first call, super.show() runs onCreate, which already calls refreshView, and this
        // call rebuilds the list again; later shows pick up any new text.
        super.show();
        refreshView();
    }

    /**
     * 刷新数据,将更新号数据展现，并一一对应;
     */
    public void refreshView(){
        // Splitting drops the separator and any trailing empty pieces, and the adapter adds
        // separators back to all but the last row. Example: "a；b；" splits to {a, b}, which display
        // as "a；" and "b".
        String[] strings = txt.split("；");
        updateAppContentAdapter = new UpdateAppContentAdapter(strings);
        // A fresh vertical layout manager is attached each time, along with the new adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        content.setLayoutManager(linearLayoutManager);
        content.setAdapter(updateAppContentAdapter);
    }
}
