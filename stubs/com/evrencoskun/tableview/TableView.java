package com.evrencoskun.tableview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;

import java.util.List;

/**
 * Stand-in for the TableView library's view, which no registry here serves. It lays out a row of
 * column headers, then one row per list of cells (after its row header, when there is one), each
 * item as a TextView showing its toString() text.
 */
public class TableView extends LinearLayout {

    private boolean mShowVerticalSeparators = true;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setShowVerticalSeparators(boolean show) {
        mShowVerticalSeparators = show;
    }

    /**
     * Here setAdapter only hands this view to the adapter, which draws every item at once as a
     * TextView in a LinearLayout; the library's TableView is a FrameLayout that binds cells
     * through RecyclerView view holders.
     */
    public void setAdapter(AbstractTableAdapter<?, ?, ?> adapter) {
        adapter.setTableView(this);
    }

    public void showItems(List<?> columnHeaders, List<?> rowHeaders, List<? extends List<?>> cells) {
        removeAllViews();
        addView(makeRow(null, columnHeaders, true));
        for (int i = 0; i < cells.size(); i++) {
            Object rowHeader = i < rowHeaders.size() ? rowHeaders.get(i) : null;
            addView(makeRow(rowHeader, cells.get(i), false));
        }
    }

    private LinearLayout makeRow(Object rowHeader, List<?> items, boolean header) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        if (rowHeader != null) {
            row.addView(makeCell(rowHeader, header));
        }
        for (Object item : items) {
            if (mShowVerticalSeparators && row.getChildCount() > 0) {
                View separator = new View(getContext());
                separator.setBackgroundColor(Color.LTGRAY);
                row.addView(separator, new LayoutParams(1, LayoutParams.MATCH_PARENT));
            }
            row.addView(makeCell(item, header));
        }
        return row;
    }

    private TextView makeCell(Object item, boolean header) {
        TextView cell = new TextView(getContext());
        cell.setText(String.valueOf(item));
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(8, 16, 8, 16);
        cell.setTextColor(header ? Color.WHITE : Color.DKGRAY);
        if (header) {
            cell.setBackgroundColor(0xFF01A9F0);
        }
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }
}
