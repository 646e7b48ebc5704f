/*
 * Fetches the financial report through ReportSingleton when the view asks and forwards the
 * outcome. A successful reply's data goes to refreshReport, and both a server error text and a
 * transport error go to getMyFinancialFailed.
 */
package com.pelvezo.app.report;

import android.content.Context;

import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.pages.ReportInfo;

public class ReportPresenterImpl implements IReport.Presenter {
    private ReportSingleton mReportSingleton;
    private IReport.View mView;

    public ReportPresenterImpl(ReportSingleton reportSingleton, IReport.View view) {
        this.mReportSingleton = reportSingleton;
        this.mView = view;
        // Calling back into the view here is how the view gets its presenter, so construction
        // alone wires the pair.
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void getMyFinancial(Context context) {
        mReportSingleton.getMyFinancial(context, new ReportSrc.Callback<ReportInfo>() {

            @Override
            public void onSuccess(HttpResult<ReportInfo> data) {
                mView.refreshReport(data.getData());
            }

            @Override
            public void onFailed(HttpResult<ReportInfo> data) {
            }

            @Override
            public void onFailedInfo(String error) {
                mView.getMyFinancialFailed(error);
            }

            @Override
            public void onError(String error) {
                mView.getMyFinancialFailed(error);
            }
        });
    }

}
