/*
 * Search box that switches between a static text label and an editable field, both sharing one
 * hint. setType picks which one is visible, while setText, showKeybord and setETEnable act only on
 * the editable field. SearchTextWatcher declares the same three callbacks as Android's
 * TextWatcher.
 */
package com.pelvezo.views;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvezo.utils.AppUtil;

public class SearchView extends FrameLayout{
    /**
     * These are instance constants, not static, so callers need an instance to pass them to
     * setType.
     */
    public final int TYPE_TEXT = 0;
    public final int TYPE_EDIT = 1;
    private Context mContext;
    private TextView mSearchTV;
    private EditText mSearchET;
    private ImageView mCleanIV;
    private SearchTextWatcher mSearchTextWatcher;
    public SearchView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }


    public void setHint(int hint){
        mSearchTV.setHint(mContext.getResources().getString(hint));
        // The same string goes to both children so the hint stays in place whichever mode is
        // shown.
        mSearchET.setHint(mContext.getResources().getString(hint));
    }

    /**
     * @param type {@link #TYPE_TEXT},{@link #TYPE_EDIT}
     */
    public void setType(int type){
        // Any value other than TYPE_TEXT, not just TYPE_EDIT, shows the editable field.
        if(type == TYPE_TEXT){
            mSearchTV.setVisibility(VISIBLE);
            mSearchET.setVisibility(GONE);
        }else{

            mSearchTV.setVisibility(GONE);
            mSearchET.setVisibility(VISIBLE);
        }
    }

    private void init(){
    }

    public void setSearchTextWatcher(SearchTextWatcher watcher){
        mSearchTextWatcher = watcher;
    }

    public void setText(String text){
        mSearchET.setText(text);
    }

    public void showKeybord() {
        // Targets the editable field, not the label.
        AppUtil.displaySoftKeyboard(mSearchET);
    }

    public void setETEnable(boolean able){
        // Disabling stops input in the field but leaves its visibility unchanged.
        mSearchET.setEnabled(able);
    }

    public interface SearchTextWatcher {

        public void beforeTextChanged(CharSequence s, int start, int count, int after);

        public void onTextChanged(CharSequence s, int start, int before, int count);

        public void afterTextChanged(Editable s);

    }
}
