package com.evrencoskun.tableview.adapter;

import android.content.Context;

import com.evrencoskun.tableview.TableView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TableView library's adapter base, which no registry here serves. It keeps the
 * members the app calls: the (Context) constructor and setAllItems, which hands the column
 * headers, row headers and rows of cells to the TableView it is attached to. Every item is shown
 * as its toString() text.
 */
public abstract class AbstractTableAdapter<CH, RH, C> {

    protected final Context mContext;
    private TableView mTableView;
    private List<CH> mColumnHeaders = new ArrayList<>();
    private List<RH> mRowHeaders = new ArrayList<>();
    private List<List<C>> mCells = new ArrayList<>();

    public AbstractTableAdapter(Context context) {
        mContext = context;
    }

    public void setTableView(TableView tableView) {
        mTableView = tableView;
        notifyChanged();
    }

    public void setAllItems(List<CH> columnHeaders, List<RH> rowHeaders, List<List<C>> cells) {
        mColumnHeaders = columnHeaders;
        mRowHeaders = rowHeaders;
        mCells = cells;
        notifyChanged();
    }

    private void notifyChanged() {
        if (mTableView != null) {
            mTableView.showItems(mColumnHeaders, mRowHeaders, mCells);
        }
    }
}
