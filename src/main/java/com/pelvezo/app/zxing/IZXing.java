/*
 * Contract for a view and presenter that fetch table info for a table id, with success and failure
 * reported back to the view.
 */
package com.pelvezo.app.zxing;

import android.content.Context;

import com.pelvezo.app.base.BasePresenter;
import com.pelvezo.app.base.BaseView;
import com.pelvezo.model.pages.ZXTableInfo;

public interface IZXing {

    interface View extends BaseView<Presenter> {

        void getTableInfoOK(ZXTableInfo data);

        void getTableInfoFailed(String mcsg);
    }

    interface Presenter extends BasePresenter {
        void getTableInfo(Context context,String tableId);
    }
}
