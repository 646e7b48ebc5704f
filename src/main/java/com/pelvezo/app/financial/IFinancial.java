/*
 * Groups the presenter and view contracts for the finance screens: index summary, adding a card,
 * listing cards and withdrawing. Each View extends BaseView of its presenter type, so a presenter
 * can register itself through setPresenter. Each presenter method takes a Context;
 * FinancialPresenterImpl hands it to FinancialSingleton, which casts it to PelveZoBaseActivity.
 */
package com.pelvezo.app.financial;

import android.content.Context;

import com.pelvezo.app.base.BasePresenter;
import com.pelvezo.app.base.BaseView;
import com.pelvezo.model.pages.AddBankEntry;
import com.pelvezo.model.pages.FinancialEntry;

public interface IFinancial {
    interface Presenter extends BasePresenter {
        /**
         * 获取财务首页信息
         */
        void getIndex(Context context);

    }

    /**
     * getIndexOK receives the data of a status-1 response; getIndexFailed receives either the
     * server's errinfo or an exception message.
     */
    interface View extends BaseView<Presenter> {
        void getIndexOK(FinancialEntry financialEntry);
        void getIndexFailed(String info);
    }

    interface AddPresenter extends BasePresenter {
        /**
         * 获取银行列表信息
         */
        void getBanksInfo(Context context);

        /**
         * 发送短信验证码
         * @param context
         */
        void sendMsgCode(Context context);

        /**
         * 添加银行卡信息
         * @param cardno
         * @param bankcode
         * @param bankname
         * @param province
         * @param specname
         * @param verifycode
         */
        void addCard(Context context, String cardno, String bankcode, String bankname, String province, String specname, String verifycode);
    }

    interface AddView extends BaseView<AddPresenter> {
        void getBanksInfoOK(AddBankEntry data);
        void getBanksInfoFailed(String info);

        void sendMsgCodeOK(String ok);
        void sendMsgCodeFailed(String info);


        void addCardOK(String ok);
        void addCardFailed(String info);
    }


    interface CardListPresenter extends BasePresenter {
       void myCard(Context context);
    }

    interface CardListView extends BaseView<CardListPresenter> {
        void myCardOK(FinancialEntry.CardListEntry entry);
        void myCardFailed(String info);
    }

    /**
     * Drives WithdrawActivity: myCard fills the card picker, sendMsgCode requests the SMS code and
     * withDraw submits the form.
     */
    interface WithdrawPresenter extends BasePresenter {
       void sendMsgCode(Context context);
       void withDraw(Context context, String money, String verifycode, String cardid);
       void myCard(Context context);
    }

    /**
     * WithdrawActivity implements this; withDrawOK ends the screen with RESULT_WITHDRAW_OK, while
     * the failed callbacks only show a toast or disable buttons.
     */
    interface WithdrawView extends BaseView<WithdrawPresenter> {
        void sendMsgCodeOK(String ok);
        void sendMsgCodeFailed(String info);

        void withDrawOK(String ok);
        void withDrawFailed(String info);

        void myCardOK(FinancialEntry.CardListEntry entry);
        void myCardFailed(String info);
    }
}
