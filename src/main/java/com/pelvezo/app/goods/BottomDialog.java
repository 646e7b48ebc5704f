/*
 * Builds a bottom-anchored popup list of strings with a cancel button and a translucent dim layer
 * behind it. The constructor inflates the popup, creates the dim view and attaches it to the
 * Activity, either inside a given container or over the whole content. Showing the popup makes the
 * dim visible and every dismissal hides it again through the dismiss listener. Row taps go to up
 * to two listeners, one given the position and one the row text, and then close the popup. The
 * inner adapter keeps its own copy of the strings and picks rounded backgrounds by row position.
 */
package com.pelvezo.app.goods;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvezo.R;

import java.util.ArrayList;
import java.util.List;

public class BottomDialog {

    private Context mContext = null;
    private PopupWindow mPopUpWindow = null;
    private View mLayout = null;
    private ListView mListView = null;
    private TextView mCancle = null;
    private DataListAdapter mAdapter;
    /**
     * Full-screen dim view that also serves as the anchor for showAtLocation, so it has to be
     * attached to a window before a show.
     */
    public View mMatteView = null;
    private ItemClickListener listener;
    private OnItemClickListener stringListener;
    /**
     * Layout id of the container that hosts the dim view; 0, the default, puts it over the
     * activity content instead.
     */
    private int mMainContainer;

    public interface ItemClickListener {
        void onClick(int position);
    }

    public interface OnItemClickListener {
        void onClick(String data);
    }

    public BottomDialog(Context context) {
        mContext = context;
        initPopupWindowView();
    }

    public BottomDialog(Context context, int mainContainer) {
        // Must come before initPopupWindowView, which reads mMainContainer to decide where the dim
        // view goes.
        setMainContainer(mainContainer);
        mContext = context;
        initPopupWindowView();
    }

    private void setMainContainer(int mainContainer) {
        mMainContainer = mainContainer;
    }

    private void initPopupWindowView() {
        mLayout = LayoutInflater.from(mContext).inflate(R.layout.common_popupwindow_layout, null);
        mCancle = (TextView) mLayout.findViewById(R.id.cancel);

        // The trailing true makes the popup focusable, so it receives the back key and touches
        // outside it.
        mPopUpWindow = new PopupWindow(mLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopUpWindow.setOutsideTouchable(true);
        mPopUpWindow.setFocusable(true);
        mListView = (ListView) mLayout.findViewById(R.id.pop_listview);
        mMatteView = new View(mContext);
        ViewGroup.LayoutParams tParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mMatteView.setBackgroundColor(mContext.getResources().getColor(R.color.home_translucence));
        mMatteView.setVisibility(View.GONE);

        // Tapping the dim closes the popup, and the dismiss listener then hides the dim again.
        mMatteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopUpWindow.dismiss();
            }
        });

        // Dim layer goes into the given container, or over the whole activity content
        if (mContext instanceof Activity) {
            // Index -1 appends the dim as the container's last child, so it draws above the
            // container's other children.
            if (mMainContainer != 0) {
                ((ViewGroup) ((Activity) mContext).findViewById(mMainContainer)).addView(mMatteView, -1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                ((Activity) mContext).addContentView(mMatteView, tParams);
            }
        }

        // A non-null background lets the popup respond to outside touches and the back key on
        // older platform versions, together with setOutsideTouchable above.
        mPopUpWindow.setBackgroundDrawable(mContext.getResources().getDrawable(android.R.color.transparent));
        // Covers every way of closing: cancel, a row tap, an outside touch or a tap on the dim.
        mPopUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mMatteView.setVisibility(View.GONE);
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopUpWindow.dismiss();
            }
        });
    }

    public void showPopupWindow(List<String> data) {
        bindData(data);
        // The popup sits at the bottom of the anchor's window with no offset, and the dim is
        // revealed only after it is shown.
        mPopUpWindow.showAtLocation(mMatteView, Gravity.BOTTOM, 0, 0);
        mMatteView.setVisibility(View.VISIBLE);
    }

    public void showPopupWindowDatachange(List<String> data) {
        bindDataChange(data);
        mPopUpWindow.showAtLocation(mMatteView, Gravity.BOTTOM, 0, 0);
        mMatteView.setVisibility(View.VISIBLE);
    }

    private void setPopBG(RelativeLayout layout, int res) {
        layout.setBackgroundResource(res);
    }

    /**
     * Creates the adapter only once; later calls keep showing the first list, whatever data they
     * pass.
     */
    private void bindData(List<String> data) {
        if (mAdapter == null) {
            mAdapter = new DataListAdapter(mContext, data);
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * Builds the adapter on first use and otherwise refills its copy, so each show reflects the
     * newest list.
     */
    private void bindDataChange(List<String> data) {
        if (mAdapter == null) {
            mAdapter = new DataListAdapter(mContext, data);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(data);
        }
    }

    public void setItemListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemListener(OnItemClickListener listener) {
        this.stringListener = listener;
    }

    private class DataListAdapter extends BaseAdapter {

        private class ViewHolder {
            TextView title;
            RelativeLayout layout;
            View line;
        }

        private List<String> list;
        private Context context;

        public DataListAdapter(Context context, List<String> list) {
            this.context = context;
            // Copies the list on construction; a null list throws NullPointerException here.
            this.list = new ArrayList<>(list);
        }

        /**
         * Refills the adapter's own copy, so the caller's lists are never cleared or written.
         */
        public void setData(List<String> list) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            if (list != null) {
                return list.get(i);
            } else {
                return i;
            }
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Every call inflates a new row instead of reusing the passed view, so a background
            // set for one position never carries over to another row.
            ViewHolder holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.common_bottom_dialog_layout, null);
            holder.title = (TextView) view.findViewById(R.id.dialog_title);
            holder.layout = (RelativeLayout) view.findViewById(R.id.pop_layout);
            holder.line = view.findViewById(R.id.bottom_line);
            view.setTag(holder);
            // Background and divider depend on the row's position in the list
            if (list.size() == 1) {
                setPopBG(holder.layout, R.drawable.common_bottom_dialog_one_bg);
                holder.line.setVisibility(View.GONE);
            } else {
                if (i == 0) {
                    setPopBG(holder.layout, R.drawable.common_bottom_dialog_top_bg);
                    holder.line.setVisibility(View.VISIBLE);
                } else if (i == list.size() - 1) {
                    setPopBG(holder.layout, R.drawable.common_bottom_dialog_bottom_bg);
                    holder.line.setVisibility(View.GONE);
                } else {
                    setPopBG(holder.layout, R.drawable.common_bottom_dialog_center_bg);
                    holder.line.setVisibility(View.VISIBLE);
                }
            }
            holder.title.setText(list.get(i));
            // The final position i is captured, so the click reports this row. Both listeners may
            // fire, position first and then text, before the popup closes.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(i);
                    }
                    if (stringListener != null) {
                        stringListener.onClick(list.get(i));
                    }
                    mPopUpWindow.dismiss();
                }
            });
            return view;
        }
    }
}
