/*
 * Pairs the business report screen with its presenter: the view asks for the financial report and
 * gets back either the loaded ReportInfo or an error text.
 */
package com.pelvezo.app.report;

import android.content.Context;

import com.pelvezo.app.base.BasePresenter;
import com.pelvezo.app.base.BaseView;
import com.pelvezo.model.pages.ReportInfo;

public interface IReport {

    interface View extends BaseView<Presenter> {

        void refreshReport(ReportInfo reportInfo);

        void getMyFinancialFailed(String error);
    }

    interface Presenter extends BasePresenter {

        void getMyFinancial(Context context);
    }
}
