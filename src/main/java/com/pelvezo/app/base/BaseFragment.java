/*
 * Base for fragments that inflate the layout given by getLayoutID into mLayout and then call
 * initView, so subclasses can look up their views in mLayout. It also takes the application object
 * from the host activity. The toolbar and back hooks are empty bodies for subclasses to override.
 */
package com.pelvezo.app.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    public abstract int getLayoutID();

    public abstract boolean needNotReloadView();

    public View mLayout;

    public abstract void initView();

    protected void initToolBar(boolean hasBack, String toolBarMain, String toolBarRight, Integer homeUp, View.OnClickListener onRightClick) {
    }

    protected void doToolBarOthers() {

    }

    protected void doBack() {
    };

    public PelveZoApplication mchApp;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The host activity is cast, so this fragment must only be attached to an
        // PelveZoBaseActivity.
        mchApp = ((PelveZoBaseActivity) getActivity()).mchApp;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mLayout = inflater.inflate(getLayoutID(), container, false);
        initView();
        return mLayout;
    }
}
