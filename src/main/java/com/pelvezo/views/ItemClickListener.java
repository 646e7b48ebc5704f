/*
 * Callback contract reporting a tapped view and its list position.
 */
package com.pelvezo.views;

import android.view.View;

public interface ItemClickListener {

    public void onItemClick(View view, int pos);
}
