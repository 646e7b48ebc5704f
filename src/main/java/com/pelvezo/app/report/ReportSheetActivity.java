/*
 * Screen that shows the financial report as a table. Creating the presenter in initViews wires it
 * to the view, initData then requests the report, and refreshReport turns each entry into a row of
 * cells under five fixed column headers. A failed request only shows its error text as a toast.
 */
package com.pelvezo.app.report;

import android.os.Bundle;
import android.view.View;

import com.app.feng.fixtablelayout.FixTableLayout;
import com.evrencoskun.tableview.TableView;
import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.main.view.HomeActivity;
import com.pelvezo.app.report.adapter.TableViewAdapter;
import com.pelvezo.app.report.model.Cell;
import com.pelvezo.app.report.model.ColumnHeader;
import com.pelvezo.app.report.model.RowHeader;
import com.pelvezo.model.pages.ReportInfo;

import java.util.ArrayList;
import java.util.List;

public class ReportSheetActivity extends PelveZoBaseActivity implements IReport.View, View.OnClickListener {
    /**
     * Column titles; their order must match the order in which makeCellList adds cells, or values
     * land under the wrong heading.
     */
    String TITLE[] = {"日期", "实际收金额", "订单金额", "优惠金额", "订单数"};

    private FixTableLayout mFixTableLayout;
    private IReport.Presenter mPresenter;

    private TableView mTableView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_sheet);
    }

    @Override
    public void initViews() {
        new ReportPresenterImpl(ReportSingleton.getInstance(), this);
        initToolBar(true, "营业报告", null, R.drawable.icon_index_white, this);
        mFixTableLayout = (FixTableLayout) findViewById(R.id.report_sheet_table);
        findViewById(R.id.swipe_refresh_report_sheet).setEnabled(false);//关闭下拉刷新功能

        mTableView = (TableView) findViewById(R.id.table_view_content_container);
        mTableView.setShowVerticalSeparators(false);
    }

    @Override
    public void initData() {
        // mPresenter is set only when initViews constructs the presenter, so this call needs
        // initViews to have run first.
        mPresenter.getMyFinancial(this);
    }

    @Override
    public void setPresenter(IReport.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void refreshReport(ReportInfo reportInfo) {
        ArrayList<RowHeader> mRowHeaderList = new ArrayList<>();
        List<ColumnHeader> mColumnHeaderList = new ArrayList<>();
        List<List<Cell>> mCellList = new ArrayList<>();
        //1.row
        int rowIndex = 0;
        // Rows are numbered from 1 because rowIndex is bumped before use: the third entry gets row
        // id "3".
        for (ReportInfo.ReportEntry item : reportInfo.reportinfo) {
            rowIndex++;

            List<Cell> cellList = makeCellList(item, String.valueOf(rowIndex));

            mCellList.add(cellList);
        }
        //2.column
        int columnIndex = 0;
        for (String title : TITLE) {
            columnIndex++;
            // Column ids run 1 to 5 the same way, pairing each id with its title.
            mColumnHeaderList.add(new ColumnHeader(String.valueOf(columnIndex), title));
        }
        // [Table Section]
        TableViewAdapter tableViewAdapter = new TableViewAdapter(this);
        // A new adapter is built and set on each call rather than reused.
        mTableView.setAdapter(tableViewAdapter);

        // Load the report data into the TableView
        tableViewAdapter.setAllItems(mColumnHeaderList, mRowHeaderList, mCellList);

    }

    @Override
    public void getMyFinancialFailed(String error) {
        showShortToast(error);
    }

    /**
     * Builds one table row in TITLE order: date, real amount, order amount, discount amount, order count.
     */
    private List<Cell> makeCellList(ReportInfo.ReportEntry item, String rowNumber) {
        List<Cell> cellList = new ArrayList<>();

        Cell date = new Cell(rowNumber, item.date);
        Cell ordernum = new Cell(rowNumber, item.ordernum);
        // amount and discountamount pass through Double.valueOf, while the other three fields go
        // in as they are.
        Cell amount = new Cell(rowNumber, Double.valueOf(item.amount));
        Cell discountamount = new Cell(rowNumber, Double.valueOf(item.discountamount));
        Cell realamount = new Cell(rowNumber, item.realamount);

        cellList.add(date);
        cellList.add(realamount);
        cellList.add(amount);
        cellList.add(discountamount);
        cellList.add(ordernum);

        return cellList;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_button) {
            // The toolbar button here opens HomeActivity rather than just finishing, unlike the
            // register screen.
            showActivity(HomeActivity.class);
        }
    }

}
