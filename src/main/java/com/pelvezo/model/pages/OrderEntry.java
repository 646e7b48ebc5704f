/*
 * Acts only as a container: OrderEntry has no instance data, just nested record classes and string
 * code constants for orders and payments. OrderInfo describes one row of an order list,
 * OrderDetail pairs an OrderDetailHeavy header with its line items, and the print classes carry a
 * short header plus per-item print lines. Every status, type and amount is kept as a String, so
 * codes must be compared with equals against the constants below, never with == or numeric tests.
 */
package com.pelvezo.model.pages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//订单初始列表实体类
public class OrderEntry {

    /**
     * Static and Serializable, so rows can be created on their own and passed between components
     * as a whole.
     */
    public static class OrderInfo implements Serializable{
        public String order_id = "";                   // 订单号
        public String create_time = "";               // 录单时间
        public String table_id = "";                   //　订单桌台id
        public String table_type_name = "";            // 桌台类型名称
        public String table_name = "";                 // 桌台名称
        public String people_num = "";                 // 就餐人数
        public String amount = "";                     // 订单总额
        public String operation_user_name = "";        // 操作员名称
        public String update_time = "";                // 更新时间
        public String payment_status = "";                // 支付状态 0：未支付 1：已支付 2：部分支付
        public String payment_status2 = "";                // 支付状态 10：未确认 30：已确认待支付
        public String order_type = "";                //订单状态 0录单未结账，1请求的后台快餐，2请求的后台堂食，3已经结账,4中心的快餐， 5中心的堂食 6 桌台的快餐 7桌台的堂食，'
        /**
         * Unlike the other fields this is a boxed Integer, so it may hold null if explicitly set,
         * though it starts at 0.
         */
        public Integer record_index = 0;
    }

    public static class OrderDetail implements Serializable {
        /**
         * Both members start non-null, so a freshly constructed OrderDetail has an empty header
         * and an empty item list rather than nulls.
         */
        public OrderDetailHeavy orderinfo =new OrderDetailHeavy();
        public List<OrderDetailListItem> detaillist =new ArrayList<>();
    }

    /**
     * This is a non-static inner class, so Java code can only construct it through an enclosing
     * OrderEntry instance, e.g. orderEntry.new OrderDetailListItem().
     */
    public class OrderDetailListItem implements Serializable{

        public String order_detail_id="";            // 订单详情主键id
        public String delivered_count = "";        // 发菜数量
        public String goods_name="";                // 商品名称
        public String quantity="";                // 菜品个数
        public String quantity_num="";                // 菜品个数上传
        public String goods_price="";                // 商品单价
        public String goods_pictrue=""; //商品图片地址
        public String cate_name="";                // 类别名称
    }


    /**
     * Full order header; money values such as amount, deposit and the per-channel amounts are
     * strings and must be parsed before any arithmetic.
     */
    public static class OrderDetailHeavy implements Serializable {
        public String order_id="";                          //订单表主键
        public String com_id="";                          // 企业号
        public String shop_id="";                          // 店号
        public String user_id="";                          // 用户号
        public String order_number="";                          // 订单流水号
        public String table_id="";                          // 订单桌台id
        public String people_num="";                          // 就餐人数
        public String user_mobile="";                          // 用户电话
        public String order_type="";                          // 订单类型
        public String meal_type="";                          // 就餐类型 0堂食,1快餐
        public String payment_status="";                          // 当前订单支付状态 0：未支付 1：已支付 2：部分支付
        public String payment_type="";                          // 支付方式
        // 0：现金支付 1：刷卡支付 2：微信支付 3 支付宝支付 4微信线下支付 5：团购支付 6; // 挂账
        public String deposit="";                          // 订金
        public String amount="";                          // 订单总额
        public String discount_amount="";                          // 优惠金额
        public String confirm_status="";                          // 待确认 0:未确认 1已确认
        public String create_time="";                          // 录单时间
        public String update_time="";                          // 更新时间
        public String order_status="";                          // 订单状态 0 未完成 1已完成
        public String payment_time="";                          // 支付时间
        public String actual_payment="";                          // 实际支付
        public String operation_user_id="";                          // 操作员id
        public String operation_user_name="";                          // 操作员名称
        public String remark="";                          // 备注
        public String succession_status="";                          // 收入状态 0：未收取 1：收取
        public String wx_user_name="";                          // 微信会员名
        public String time_to_shop="";                          // 到店时间
        public String pay_id="";                          //微信支付宝订单id
        public String evaluation_flag="";                          // 0：未评价 1：已评价
        public String successful_flag="";                          // 是否营业成功标记（1成功 0不成功）
        public String cash_amount="";                          // 现金支付金额
        public String wechat_amount="";                          // 微信支付金额
        public String alipay_amount="";                          // 支付宝支付金额
        public String card_amount="";                          // 刷卡支付金额
        public String wechat_payment_time="";                          // 微信支付时间
        public String discount_amount_goods="";                          // 商品金额
        public String online_pay_amount="";                          //线上支付金额
        public String activity_id="";                          //活动id
        public String activity_amount="";                          //活动金额
        public String tuangou_code="";//团购券码
        public String credit_amount=""; // 挂账金额
        public String cashier_memo=""; // 收银备注
        public String iscredit=""; // 是否欠款 0:未欠款 1 欠款
        public String discount_vip="";           // 会员折扣 0:没有折扣	1:有折扣
        public String vip_amount="";             // 会员金额
        public String waiter="";             // 服务员号

        public String shop_image="";   //店logo
        public String shop_name="";   //店名
        public String table_name="";            // 桌台名名称:订单详情使用
        public String table_type_name="";   //  桌台类型名称:订单详情使用

    }

    /**
     * Print payload: one header plus a list of per-goods print lines, both initialised empty.
     */
    public static class OrderPrintInfo implements Serializable{
        public OrderPrintOrderInfo orderinfo = new OrderPrintOrderInfo();
        public List<OrderPrintOrderDetailInfo> detailinfo = new ArrayList<>();
    }

    public static class OrderPrintOrderInfo implements Serializable{

        public String tablename = "";// 桌台名称,中心订单时是"中心订单"
        public String orderdate = "";// 日期
        public String remark = "";// 备注
    }

    /**
     * Non-static inner class, so it also needs an enclosing OrderEntry instance when built in Java
     * code.
     */
    public class OrderPrintOrderDetailInfo implements Serializable{

        public String goodsname = "";  //商品名字
        public String printcount = "";  //数量
        public String goodscate = "";   // 打印用描述
        public String unitname = "";   // 单位
    }

    /**
     * Combines the detail view (header and items) with the print view (print header and print
     * lines) in one object; each part starts empty.
     */
    public class OrderPrintDetail implements Serializable {
        public OrderDetailHeavy orderinfo =new OrderDetailHeavy(); // 订单信息
        public List<OrderDetailListItem> detaillist =new ArrayList<>(); // 订单列表
        public OrderPrintOrderInfo printforderinfo=new OrderPrintOrderInfo();// 订单信息
        public List<OrderPrintOrderDetailInfo>  printfdetailinfo=new ArrayList<>();// 订单详情列表

    }

    /**
     * These goods-type codes are strings, compared with equals against string fields.
     */
    public static final String ORDER_TYPE_RAW="1"; // 原材料
    public static final String ORDER_TYPE_PROCESS="2";// 加工品
    public static final String ORDER_TYPE_FIN="3";//成品

    /**
     * Same values as documented for payment_status in OrderInfo and OrderDetailHeavy.
     */
    public static final String ORDER_PAYMENT_STATUS_UNP="0"; // 未支付
    public static final String ORDER_PAYMENT_STATUS_PAY="1"; // 已支付
    public static final String ORDER_PAYMENT_STATUS_PAY_PART ="2"; // 部分支付

    /**
     * Same codes as documented for payment_type in OrderDetailHeavy.
     */
    public static final String PAYMENT_TYPE_CASH = "0";    // 现金支付
    public static final String PAYMENT_TYPE_CRAD = "1";    // 刷卡支付
    public static final String PAYMENT_TYPE_WECHAT = "2";    // 微信支付
    public static final String PAYMENT_TYPE_ALIPAY = "3";    // 支付宝支付
    public static final String PAYMENT_TYPE_WECHAT_OFFLINE = "4";    // 微信线下支付
    public static final String PAYMENT_TYPE_TUANGOU = "5";    // 团购
    public static final String PAYMENT_TYPE_CREDIT = "6";    // 挂账

    /**
     * PAYMENT_IDS and PAYMENT_NAMES are parallel arrays of seven entries: index i of one labels
     * index i of the other, e.g. index 2 pairs "2" with "聚合支付" and index 4 pairs "4" with "微信".
     * Adding or reordering a payment type needs both arrays changed at the same position.
     */
    public static final  String[] PAYMENT_IDS = {PAYMENT_TYPE_CASH,PAYMENT_TYPE_CRAD,PAYMENT_TYPE_WECHAT,PAYMENT_TYPE_ALIPAY,PAYMENT_TYPE_WECHAT_OFFLINE,PAYMENT_TYPE_TUANGOU,PAYMENT_TYPE_CREDIT};
    public static final  String[] PAYMENT_NAMES = {"现金","刷卡","聚合支付","支付宝","微信","团购","挂账"};

    /**
     * Values stored in OrderDetailHeavy.successful_flag.
     */
    public static final String SUCCESSFUL_FLAG_NO = "0";    // 不成功
    public static final String SUCCESSFUL_FLAG_OK = "1";    // 成功

    /**
     * 提交订单时的一项
     */
    public static class OrderItem implements Serializable {
    }
}
