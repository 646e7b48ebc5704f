package com.app.feng.fixtablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the FixTableLayout library view, which no registry here serves. The app only
 * looks it up in its layout, so it is a plain container.
 */
public class FixTableLayout extends FrameLayout {

    public FixTableLayout(Context context) {
        super(context);
    }

    public FixTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
