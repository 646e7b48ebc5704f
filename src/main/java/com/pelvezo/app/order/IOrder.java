/*
 * Declares the contracts between the order screens and their presenters, one view and presenter
 * pair per screen. A screen calls a presenter method with a Context and string ids, and the
 * presenter answers through the paired view's OK or Failed method, with any failure carried as a
 * message string. Each view receives its presenter through BaseView's setPresenter. The presenter
 * implementations shown call it from their own constructors, so constructing a presenter is enough
 * to wire the pair. Several success callbacks take a String act, which the screens shown display
 * as a toast.
 */
package com.pelvezo.app.order;

import android.content.Context;

import com.pelvezo.app.base.BasePresenter;
import com.pelvezo.app.base.BaseView;
import com.pelvezo.model.pages.OrderEntry;
import com.pelvezo.model.pages.VipEntry;

import java.util.List;

public interface IOrder {

    /**
     * Callbacks for the main order screen. Each request of Presenter has a matching OK and Failed
     * method here, named after the request.
     */
    interface View extends BaseView<Presenter> {
        void getOrderManageFailed(String msg);

        void getOrderDetailFailed(String msg);

        void refreshOrderManage(List<OrderEntry.OrderInfo> list);

        void getOrderDetailOK(OrderEntry.OrderDetail detail);

        /**
         * Takes the act string alongside the loaded detail, so the screen gets a message and the
         * data in one call.
         */
        void getOrderDetailByAcceptOK(String act, OrderEntry.OrderDetail detail);

        void getOrderDetailByAcceptFailed(String msg);

        void getOrderDetailForServeFailed(String msg);

        void getOrderDetailForServeOK(OrderEntry.OrderDetail detail);

        void getOrderDetailForPrinterFailed(String msg);

        void getOrderDetailForPrinterOK(OrderEntry.OrderDetail detail);

        void getOrderDetailForCounterFailed(String msg);

        void getOrderDetailForCounterOK(OrderEntry.OrderDetail detail);

        void getOrderDetailForModifyFailed(String msg);

        void getOrderDetailForModifyOK(OrderEntry.OrderDetail detail);

        /**
         * Receives back the detail passed to getOrderMemoByAccept, together with the print info
         * fetched for it.
         */
        void getOrderMemoByAcceptOK(String act, OrderEntry.OrderDetail detail, OrderEntry.OrderPrintInfo printInfo);

        void getOrderMemoByAcceptFailed(String msg);

        void acceptOrderOK(String act);

        void acceptOrderFailed(String msg);

        void destroyOrderOK(String act);

        void destroyOrderFailed(String msg);
    }

    /**
     * Every request takes a Context first and identifies the order by its order_id string, except
     * getOrderManage, which selects a list by order_type.
     */
    interface Presenter extends BasePresenter {
        void getOrderManage(Context context, String order_type);

        void getOrderDetail(Context context, String order_id);

        void getOrderDetailByAccept(Context context, String order_id);

        void getOrderDetailForServe(Context context, String order_id);

        void getOrderDetailForPrinter(Context context, String order_id);

        void getOrderDetailForCounter(Context context, String order_id);

        void getOrderDetailForModify(Context context, String order_id);

        /**
         * The caller passes in a detail it already holds. It comes back unchanged in
         * getOrderMemoByAcceptOK, next to the print info.
         */
        void getOrderMemoByAccept(Context context, String order_id,
                                  OrderEntry.OrderDetail orderDetail);

        void acceptOrder(Context context, String order_id);

        void destroyTable(Context context, String order_id);
    }

    interface OrderServeView extends BaseView<OrderServePresenter> {

        void serveSubmitOrdersFailed(String msg);

        /**
         * Takes the same item and position that serveSubmitOrders is given, so the result can be
         * matched to the row it was requested for.
         */
        void serveSubmitOrdersOK(OrderEntry.OrderDetailListItem detailListItem, int position);

    }

    interface OrderServePresenter extends BasePresenter {

        void serveSubmitOrders(Context context, String order_id,
                               OrderEntry.OrderDetailListItem detailListItem, int position);
    }

    interface OrderDetailView extends BaseView<OrderDetailPresenter> {

        void destroyOrderOK(String act);

        void destroyOrderFailed(String msg);
    }

    interface OrderDetailPresenter extends BasePresenter {

        void destroyTable(Context context, String order_id);
    }



    /**
     * Results for the counter checkout screen. The implementation shown passes an empty string to
     * cancelVipDiscountOK and the server error text to each Failed method.
     */
    interface OrderCounterView extends BaseView<OrderCounterPresenter> {
        void counterSubmitOrdersFailed(String msg);

        void counterSubmitOrdersOK(OrderEntry.OrderPrintDetail detail);

        void cancelVipDiscountFailed(String msg);

        void cancelVipDiscountOK(String act);

        void getOrderDetailForCounterFailed(String msg);

        void getOrderDetailForCounterOK(OrderEntry.OrderDetail detail);
    }

    interface OrderCounterPresenter extends BasePresenter {
        /**
         * All amounts and ids are strings and are forwarded unparsed. The implementation passes
         * them to OrderReposSingleton.orderPay in this same order, so changing the order of the
         * parameters here changes what is sent.
         */
        void counterSubmitOrders(Context context, String order_id, String pay_type,
                                 String pay_receive, String amount, String discount,
                                 String memo, String phone, String vip_money, String waiter);

        void cancelVipDiscount(Context context, String order_id);

        void getOrderDetailForCounter(Context context, String order_id);
    }

    interface OrderCounterVipView extends BaseView<OrderCounterVipPresenter> {
        void getVipInfoOK(VipEntry.VipInfo vipInfo);

        void getVipInfoFailed(String msg);

        void sendMsgCodeOK(String act);

        void sendMsgCodeFailed(String msg);

        void setVipDiscountOK(String act);

        void setVipDiscountFailed(String msg);
    }

    /**
     * OrderCounterVipActivity calls these in sequence: getVipInfo first, then sendMsgCode and
     * setVipDiscount only once a lookup has succeeded. In every call, vip_no is the member's
     * phone.
     */
    interface OrderCounterVipPresenter extends BasePresenter {
        void getVipInfo(Context context, String vip_no, String order_id);

        void sendMsgCode(Context context, String vip_no, String use_money);

        /**
         * discount_money is computed by the caller as the order amount minus the member price and
         * is formatted with two decimals.
         */
        void setVipDiscount(Context context, String vip_no, String vip_msg_no,
                            String order_id, String use_money, String discount_money);
    }

    interface OrderPrintMemoView extends BaseView<OrderPrintMemoPresenter> {
        void getPrintMemoInfoOK(OrderEntry.OrderPrintInfo printInfo);

        void getPrintMemoInfoFailed(String msg);
    }

    interface OrderPrintMemoPresenter extends BasePresenter {
        void getPrintMemoInfo(Context context, String order_id);
    }

    interface OrderModifyView extends BaseView<OrderModifyPresenter> {

        void modifyOrderOK(String act);

        void modifyOrderFailed(String msg);
    }

    interface OrderModifyPresenter extends BasePresenter {
        /**
         * order_detail is the list built by ModifyOrderActivity: three fields per changed item, with the
         * fields and the items all joined by the same comma.
         */
        void modifyOrder(Context context, String order_id, String order_detail);
    }

    interface SubmitView extends BaseView<SubmitPresenter> {
        void submitOrdersOK(OrderEntry.OrderPrintDetail detail);

        void submitOrdersFailed(String msg);
    }

    /**
     * Every value, including people_num and the goods list, is passed as a string. Any parsing is
     * left to the implementation.
     */
    interface SubmitPresenter extends BasePresenter {
        void submitOrders(Context context, String order_id, String table_id,
                          String people_num, String goods, String comment);
    }
}
