/*
 * Placeholder shown in place of a content view when its data is null or an empty list: it inflates
 * a layout holding one text label, shows a message with an image above it, and calls a Refresh
 * callback when tapped. setVisibility decides between the content view and this placeholder. Only
 * when it picks the placeholder does it load the text, image and callback through setEmptyView.
 */
package com.pelvezo.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvezo.R;
import com.pelvezo.utils.AppUtil;

import java.util.List;

public class EmptyView extends FrameLayout{
    private Context mContext;
    private TextView mEmptyView;
    private Refresh refresh;
    public EmptyView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        // Attaching to this view makes inflate return this view itself, so the click listener
        // below covers the whole placeholder, not just the label.
        View view = LayoutInflater.from(mContext).inflate(R.layout.empty_view_layout, this, true);
        mEmptyView = view.findViewById(R.id.empty_view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before any setEmptyView call, or with a null callback, do nothing.
                if (refresh != null){
                    refresh.doRefresh();
                }
            }
        });
    }

    public void setViewTop(int top) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top offset is given in dp and converted to pixels; the new params also reset the
        // label to wrap its content.
        params.setMargins(0, AppUtil.dip2px(mContext, top), 0, 0);
        mEmptyView.setLayoutParams(params);
    }

    private void setEmptyText(int emptyText) {
        mEmptyView.setText(mContext.getResources().getString(emptyText));
    }

    private void setEmptyImage(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws with the bounds exactly as set, so without this the image
        // would have zero size; it is placed above the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mEmptyView.setCompoundDrawables(null, drawable, null, null);
    }

    public void setEmptyView(int emptyText,int emptyImageId ,Refresh refresh) {
        setEmptyText(emptyText);
        setEmptyImage(emptyImageId);
        this.refresh = refresh;
    }

    /**
     * A non-null value that is not a List also counts as empty, so a String, for example, gets the
     * placeholder.
     */
    public <T> void setVisibility(View view, T t,int emptyText,int emptyImageId ,Refresh refresh) {
        Boolean empty = false;
        if (t == null) {
            empty = true;
            view.setVisibility(GONE);
            setVisibility(VISIBLE);
        } else if (t instanceof List) {
            if (((List) t).size() > 0) {
                empty = false;
                view.setVisibility(VISIBLE);
                setVisibility(GONE);
            } else {
                empty = true;
                view.setVisibility(GONE);
                setVisibility(VISIBLE);
            }
        } else {
            empty = true;
            view.setVisibility(GONE);
            setVisibility(VISIBLE);
        }
        if (empty) {
            // Text, image and callback are replaced only on the empty path; a non-empty list keeps
            // the previous ones.
            setEmptyView(emptyText,emptyImageId,refresh);
        }
    }

    public interface Refresh{
        public void doRefresh();
    }
}
