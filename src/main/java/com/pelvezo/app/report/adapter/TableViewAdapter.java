/*
 * Binds the report types to the TableView library adapter, with ColumnHeader, RowHeader and Cell
 * as its three generic types. Only the context constructor is added here.
 */
package com.pelvezo.app.report.adapter;

import android.content.Context;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.pelvezo.app.report.model.Cell;
import com.pelvezo.app.report.model.ColumnHeader;
import com.pelvezo.app.report.model.RowHeader;

/**
 * 报表的表格：列标题、行标题和单元格都以文字显示
 */
public class TableViewAdapter extends AbstractTableAdapter<ColumnHeader, RowHeader, Cell> {

    public TableViewAdapter(Context context) {
        super(context);
    }
}
