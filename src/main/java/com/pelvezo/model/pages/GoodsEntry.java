package com.pelvezo.model.pages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsEntry {
    /**
     * The operation codes "0" and "1" and the state codes "2" and "3" are distinct, so one string
     * field can hold either kind without an equals test confusing them.
     */
    public static final String GOODS_TYPE_OPR_DOWN = "0";
    public static final String GOODS_TYPE_OPR_UP = "1";
    public static final String GOODS_TYPE_UP = "2";
    public static final String GOODS_TYPE_DOWN = "3";

    //PAYMENT_TYPE_CASH 现金对应的支付方式
    public static final String PAYMENT_TYPE_CASH = "0";
    public static final String PAYMENT_TYPE_CRAD = "1";
    public static final String PAYMENT_TYPE_WECHAT = "2";
    public static final String PAYMENT_TYPE_ALIPAY = "3";
    public static final String PAYMENT_TYPE_WECHAT_OFFLINE = "4";
    public static final String PAYMENT_TYPE_TUANGOU = "5";
    public static final String PAYMENT_TYPE_CREDIT = "6";

    /**
     * PAYMENT_IDS and PAYMENT_NAMES are parallel arrays: index i in one matches index i in the
     * other. For example, index 4 is "4", 微信店内线下支付. Each id is also its own index as a string, so
     * both arrays must change together and stay in this order.
     */
    public static final String[] PAYMENT_IDS = {PAYMENT_TYPE_CASH, PAYMENT_TYPE_CRAD, PAYMENT_TYPE_WECHAT, PAYMENT_TYPE_ALIPAY,
            PAYMENT_TYPE_WECHAT_OFFLINE, PAYMENT_TYPE_TUANGOU, PAYMENT_TYPE_CREDIT};

    /**
     * The array references are final, but their elements can still be reassigned by any caller.
     */
    public static final String[] PAYMENT_NAMES = {"现金", "刷卡", "微信", "支付宝", "微信店内线下支付", "团购", "挂账"};

    public class MenuInfo implements Serializable {
        public String goods_id = "";
        public String cate_id = "";
        public String cate_taste_id = "";
        public String cate_unit_id = "";
        public String goods_name = "";
        public String goods_amount = "";
        public String goods_default = "";
        public String sort = "";
        public String is_sell = "";
        public int record_index = 0;
        public String class_name = "";
        public String taste_name = "";
        public String unit_name = "";
    }

    //order_id	String	N	订单id
    //create_time	String	N	下单时间
    //table_id	String	N	台签id
    //table_type_name	String	N	台签区域名称
    //table_name	String	N	台签名
    //people_num	String	N	人数
    //amount	String	N	订单金额
    //operation_user_name	String	N	录单人
    //update_time	String	N	下单时间
    //payment_status	String	N	支付状态: 0:未支付 1:已支付
    //order_type	String	N	payOnline：线上到店支付   payAfter:先吃后付

    public static class OrderInfo implements Serializable {
        /**
         * OrderInfo is static, so it can be created without a GoodsEntry instance, unlike the
         * other nested classes here.
         */
        public String order_id = "";
        public String create_time = "";
        public String table_id = "";
        public String table_type_name = "";
        public String table_name = "";
        public String people_num = "";
        public String amount = "";
        public String operation_user_name = "";
        public String update_time = "";
        public String payment_status = "";
        public String order_type = "";

        //属于附加属性
        public Integer record_index = 0;
    }

    //detailinfo
    public class OrderPrintOrderDetailInfo implements Serializable {
        public String goodsname = "";
        public String printcount = "";
        public String goodscate = "";  //0 小份 1中份 2大份 3单规格
    }

    //orderinfo
    public class OrderPrintOrderInfo implements Serializable {
        public String tablename = "";
        public String orderdate = "";
        public String remark = "";
    }

    public class OrderPrintInfo implements Serializable {
        /**
         * orderinfo and detailinfo start non-null and empty, so reading them before data arrives
         * does not throw.
         */
        public OrderPrintOrderInfo orderinfo = new OrderPrintOrderInfo();
        public List<OrderPrintOrderDetailInfo> detailinfo = new ArrayList<>();
    }

    //orderinfo
    public class OrderDetailHeavy implements Serializable {
        /**
         * Every money and count field here is a string, so parse it before arithmetic. An empty
         * value means not filled, not zero.
         */
        public String order_id = "";//	string	N	订单编号
        public String com_id = "";//	string	N	企业编号
        public String shop_id = "";//	string	N	商铺id
        public String user_id = "";//	string	N	用户id（前台或wap用户）
        public String order_number = "";//	string	N	微信类临时订单号（用于支付）商家id+日期时间+临时订单id后3+随机数（按位从右往左补零）
        public String table_id = "";//	string	N	台签id
        public String people_num = "";//	string	N	客人数
        public String user_mobile = "";//	string	N	用户手机号
        public String order_type = "";//	string	N	下单类型, 0:到店支付dz微信 ，1wap线上到店支付，2 先吃后付 ，支付类别改为 0：未支付 1：已支付请用 payment_status判断
        public String meal_type = "";//	string	N	用餐方式 0-堂食 1-外卖 2-自取
        public String payment_status = "";//	string	N	支付状态：  0：未收款  1：已收款
        public String payment_type = "";//	string	N	支付方式
        public String deposit = "";//	string	N	定金
        public String amount = "";//	string	N	总金额
        public String discount_amount = "";//	string	N	折扣金额
        /**
         * confirm_status and order_status use separate code tables. For example, "2" means paid in
         * confirm_status but dispatched in order_status, so never read one with the other's table.
         */
        public String confirm_status = "";//	string	N	确认状态 0:待确认，1:已确认 2:已支付 3:已完成 4:取消 5:反结账
        public String create_time = "";//	string	N	创建时间
        public String update_time = "";//	string	N	更新时间
        public String order_status = "";//	string	N	订单状态：0 下单待确认，1 已确认，2 已派送，3 结账待支付4已完成
        public String payment_time = "";//	string	Y	支付时间
        public String actual_payment = "";//	string	Y	实际支付金额
        public String operation_user_id = "";//	string	N	点菜员id
        public String operation_user_name = "";//	string	N	点菜员
        public String remark = "";//	string	N	备注
        public String succession_status = "";//	string	N	续台状态 1，续台 0是原来台子
        public String wx_user_name = "";//	string	N	微信用户
        public String time_to_shop = "";//	string	N	到店时间
        public String pay_id = "";//	string	N	支付id
        public String evaluation_flag = "";//	string	N	0：未评论 1：已评论
        public String successful_flag = "";//	string	N	有效评论订单 0:无效 1:有效
        public String cash_amount = "";//	string	N	现金金额
        public String wechat_amount = "";//	string	N	微信金额
        public String alipay_amount = "";//	string	N	支付宝金额
        public String card_amount = "";//	string	N	刷卡金额
        public String wechat_payment_time = "";//	string	N	微信支付时间
        public String discount_amount_goods = "";//	string	N	商品优惠
        public String online_pay_amount = "";//	string	N	在线支付金额
        public String activity_id = "";//	string	N	活动id
        public String activity_amount = "";//	string	N	活动金额
        public String tuangou_code = "";//	string	N	团购code
        public String credit_amount = "";//	string	N	挂账金额
        public String cashier_memo = "";//	string	N	收银员备注
        public String iscredit = "";//	string	N	0未挂账，1已挂账
        public String shop_image = "";//	string	N	店铺封面
        public String shop_name = "";//	string	N	店铺名
        public String table_name = "";//	string	N	台签名
        public String table_type_name = "";//	string	N	台签类型名
    }

    public class OrderDetailListItem implements Serializable {
        public String order_detail_id = "";//订单明细id
        public String delivered_count = "";//已叫菜数量
        public String goods_name = "";//商品名称
        public String quantity = "";//订单数量
        public String quantity_num = "";//已派数量
        public String goods_price = "";//商品单价
        public String goods_pictrue = "";//图片
        public String cate_name = "";//规格类型名称
    }

    public class OrderDetail implements Serializable {
        /**
         * Both parts start non-null, so an order with no lines gives an empty detaillist.
         */
        public OrderDetailHeavy orderinfo = new OrderDetailHeavy();
        public List<OrderDetailListItem> detaillist = new ArrayList<>();
    }

}
