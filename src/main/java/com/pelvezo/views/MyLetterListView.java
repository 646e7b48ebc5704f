/*
 * Vertical index bar that draws a list of characters in a centered column near the right edge,
 * with an icon above them, and turns touches into letter choices. updateLetterListView supplies
 * the characters. onDraw computes the column's start (mStartY) and the icon's top (currentY), and
 * dispatchTouchEvent reuses both to map a touch's y to a letter index, reporting '~' for the icon.
 * The chosen index is drawn highlighted until the touch ends.
 */
package com.pelvezo.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvezo.R;
import com.pelvezo.utils.AppUtil;

/**
 * 字母选择栏
 */

public class MyLetterListView extends View {

    private OnTouchLetterChangeListener listener;

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    public interface OnTouchLetterChangeListener {
        public void onTouchLetterChange(Character letter);
    }

    private Context context;
    public MyLetterListView(Context context) {
        super(context);
        initView(context);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyLetterListView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs);
        initView(context);
    }

    private Character[] mLetter = new Character[]{};
    private int mSingleHeightPx;
    private int mLetterGapPx;
    private int mStartY;
    private Paint paint = new Paint();
    private int choose = -1;
    private int mSingleHeightDp = 12;
    private int mLetterGapDp = 4;


    private void initView(Context context) {
        mSingleHeightPx = AppUtil.dip2px(getResources(), mSingleHeightDp);
        mLetterGapPx = AppUtil.dip2px(getResources(), mLetterGapDp);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centers the column: with a height of 1000px, 26 letters, 24px letters and 8px gaps,
        // (1000 - 624 - 200) / 2 = 88. This value is the first letter's baseline.
        mStartY = (this.getHeight() - mSingleHeightPx * mLetter.length - (mLetter.length - 1) * mLetterGapPx) / 2;
        int width = this.getWidth();
        if (mLetter.length > 0){
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zoom_icon);
            // Places the icon's center 14dp from the right edge; the letters below are centered
            // 15dp in.
            float x = width - (bitmap.getWidth() / 2 + AppUtil.dip2px(getResources(), 14.0));
            // Kept in a field because touch handling treats y from here down to the first gap as
            // the icon.
            currentY = mStartY - 2 * bitmap.getHeight() - mLetterGapPx;
            canvas.drawBitmap(bitmap,x,currentY,paint);
        }
        for (int i = 0; i < mLetter.length; i++) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTypeface(Typeface.DEFAULT);
            paint.setAntiAlias(true);
            paint.setTextSize(mSingleHeightPx);
            if (i == choose) {
                paint.setColor(Color.parseColor("#F88701"));
                paint.setFakeBoldText(true);
            } else {
                paint.setColor(Color.parseColor("#333333"));
            }
            float x = width -  (paint.measureText(String.valueOf(mLetter[i])) / 2 + AppUtil.dip2px(getResources(), 15.0));
            float y = mStartY + (mSingleHeightPx + mLetterGapPx) * i;
            canvas.drawText(String.valueOf(mLetter[i]), x, y, paint);
            // Clears fake bold and color so the highlight does not carry over to later letters.
            paint.reset();
        }
    }

    public void updateLetterListView(Character[] letterList){
        if (letterList != null){
            mLetter = letterList;
            invalidate();
        }
    }

    private int currentY;
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final float y = event.getY();
        final int oldChoose = choose;
        int section = 0;
        // -6 marks a touch on the icon above the letters
        if (y >= currentY && y < mStartY - mLetterGapPx){
            section = -6;
        }else {
            // Rounds to the nearest baseline: with mStartY 88 and a 32px pitch, y = 150 gives
            // rint(1.94) = 2, the third letter.
            section = (int) Math.rint((y - mStartY) / (mSingleHeightPx + mLetterGapPx));
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener fires only when the index changes, so dragging within one letter
                // reports it once; indexes outside the range are ignored.
                if (oldChoose != section && listener != null && section >= 0 && section < mLetter.length) {
                    choose = section;
                    listener.onTouchLetterChange(mLetter[section]);
                    invalidate();
                }else if (oldChoose != section && listener != null && section == -6) {
                    choose = section;
                    listener.onTouchLetterChange('~');
                    invalidate();
                }

                break;
            default:
                // Any other action, such as lifting the finger, clears the highlight.
                choose = -1;
                if (listener != null && section >= 0 && section < mLetter.length) {
                    invalidate();
                }

                break;
        }
        // Every event is consumed, so the parent never gets these touches.
        return true;
    }

}
