package orderhost;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static orderhost.Store.str;

/**
 * Part of the backend stand-in: the order lists and what is done to an order after it was sent
 * (accept, void, detail, serve, modify, print info), settling it at the counter and the VIP
 * discount with its SMS code.
 */
class OrderApi {

    private final Store store;

    OrderApi(OrderHostServer server) {
        store = server.store;
        server.route("diancai/index.php", "getshoporder", true, this::orders);
        server.route("diancai/index.php", "acceptorder", true, this::accept);
        server.route("diancai/index.php", "destorytable", true, this::destroy);
        server.route("diancai/index.php", "getorderdetail", true, this::detail);
        server.route("diancai/index.php", "servedorder", true, this::serve);
        server.route("diancai/index.php", "modifyorder", true, this::modify);
        server.route("diancai/index.php", "getprintinfo", true, this::printInfo);
        server.route("diancai/index.php", "orderpay", true, this::pay);
        server.route("diancai/index.php", "getvipinfo", true, this::vipInfo);
        server.route("diancai/index.php", "sendmsgcode", true, this::vipCode);
        server.route("diancai/index.php", "setvipdiscount", true, this::setVip);
        server.route("diancai/index.php", "cancelvipdiscount", true, this::cancelVip);
    }

    private JsonObject order(OrderHostServer.Call call) throws OrderHostServer.Failure {
        return Store.need(store.orders, "order_id", call.param("orderid"), "订单");
    }

    private static int state(JsonObject order) {
        return order.get("state").getAsInt();
    }

    /** The orders in one state (ordertype 1 waiting, 2 in process, 3 finished), newest first. */
    private Object orders(OrderHostServer.Call call) {
        int type = (int) Store.parse(call.param("ordertype"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.orders) {
            if (state(e.getAsJsonObject()) == type) {
                found.add(e.getAsJsonObject());
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "create_time").compareTo(str(a, "create_time"));
            }
        });
        JsonArray rows = new JsonArray();
        for (JsonObject order : found) {
            rows.add(store.orderRow(order));
        }
        return rows;
    }

    private Object accept(OrderHostServer.Call call) throws OrderHostServer.Failure {
        JsonObject order = order(call);
        if (state(order) != Store.ORDER_WAITING) {
            throw new OrderHostServer.Failure("订单已处理,不能接单");
        }
        order.addProperty("state", Store.ORDER_IN_PROCESS);
        call.message = "接单成功";
        return store.orderDetail(order);
    }

    /** Voids a waiting or in-process order; its table is free again (Store.openOrder). */
    private Object destroy(OrderHostServer.Call call) throws OrderHostServer.Failure {
        JsonObject order = order(call);
        if (state(order) != Store.ORDER_WAITING && state(order) != Store.ORDER_IN_PROCESS) {
            throw new OrderHostServer.Failure("订单已结帐或已作废,不能作废");
        }
        order.addProperty("state", Store.ORDER_VOID);
        call.message = "作废成功";
        return store.orderDetail(order);
    }

    private Object detail(OrderHostServer.Call call) throws OrderHostServer.Failure {
        return store.orderDetail(order(call));
    }

    /** One more of a line served, never past its quantity. */
    private Object serve(OrderHostServer.Call call) throws OrderHostServer.Failure {
        JsonObject line = Store.need(order(call).getAsJsonArray("lines"), "order_detail_id", call.param("orderdetailid"), "菜品");
        int served = (int) Store.dbl(line, "delivered_count");
        if (served >= Store.dbl(line, "quantity")) {
            throw new OrderHostServer.Failure("该菜品已上齐");
        }
        line.addProperty("delivered_count", String.valueOf(served + 1));
        call.message = "上菜成功";
        return new JsonArray();
    }

    /** orderdetail = id,count,real,id,count,real…: each named line takes its count and real count. */
    private Object modify(OrderHostServer.Call call) throws OrderHostServer.Failure {
        JsonObject order = order(call);
        if (state(order) == Store.ORDER_VOID) {
            throw new OrderHostServer.Failure("订单已作废");
        }
        String[] fields = call.param("orderdetail").split(",");
        if (fields.length % 3 != 0) {
            throw new OrderHostServer.Failure("改单数据不正确");
        }
        List<JsonObject> lines = new ArrayList<>();
        for (int i = 0; i < fields.length; i += 3) {
            lines.add(Store.need(order.getAsJsonArray("lines"), "order_detail_id", fields[i].trim(), "菜品"));
            for (int k = 1; k <= 2; k++) {
                if (!fields[i + k].trim().matches("\\d+(\\.\\d+)?")) {
                    throw new OrderHostServer.Failure("数量填写不正确");
                }
            }
        }
        for (int i = 0; i < fields.length; i += 3) {
            lines.get(i / 3).addProperty("quantity", fields[i + 1].trim());
            lines.get(i / 3).addProperty("quantity_num", fields[i + 2].trim());
        }
        call.message = "改单成功";
        return new JsonArray();
    }

    private Object printInfo(OrderHostServer.Call call) throws OrderHostServer.Failure {
        return store.printInfo(order(call));
    }

    /**
     * Settles an order in process (or a finished one still unpaid): what is due is the order's
     * amount, or its VIP amount when marked, less the discount; a VIP's balance pays vipmoney.
     */
    private Object pay(OrderHostServer.Call call) throws OrderHostServer.Failure {
        JsonObject order = order(call);
        boolean unpaid = state(order) == Store.ORDER_FINISHED && "0".equals(str(order, "payment_status"));
        if (state(order) != Store.ORDER_IN_PROCESS && !unpaid) {
            throw new OrderHostServer.Failure("订单不能结帐");
        }
        double vipMoney = Store.parse(call.param("vipmoney"));
        JsonObject vip = null;
        if (vipMoney > 0) {
            vip = Store.need(store.vips, "phone", call.param("phone"), "会员");
            if (vipMoney > Store.dbl(vip, "money") + 0.005) {
                throw new OrderHostServer.Failure("会员余额不足");
            }
        }
        double amount = Store.amount(order);
        double due = ("1".equals(str(order, "discount_vip")) ? Store.dbl(order, "vip_amount") : amount)
                - Store.parse(call.param("discount_amount"));
        store.settle(order, call.param("paytype"), Store.parse(call.param("pay_receive")), amount - due,
                call.param("waiter"), call.param("memo"), Store.now());
        if (vip != null) {
            vip.addProperty("money", Store.money(Store.dbl(vip, "money") - vipMoney));
            order.addProperty("vip_phone", str(vip, "phone"));
            order.addProperty("vip_money", Store.money(vipMoney));
        }
        call.message = "结帐成功";
        return store.printDetail(order);
    }

    /** A member's balance and discount rate, and the order's amount at that rate. */
    private Object vipInfo(OrderHostServer.Call call) throws OrderHostServer.Failure {
        JsonObject vip = Store.need(store.vips, "phone", call.param("phone"), "会员");
        JsonObject data = new JsonObject();
        data.addProperty("money", str(vip, "money"));
        data.addProperty("level", str(vip, "level"));
        data.addProperty("vip_amount", Store.money(Store.amount(order(call)) * Store.dbl(vip, "level")));
        return data;
    }

    private Object vipCode(OrderHostServer.Call call) throws OrderHostServer.Failure {
        JsonObject vip = Store.need(store.vips, "phone", call.param("phone"), "会员");
        String code = store.newCode(6);
        store.sendSms(str(vip, "phone"), "您正在使用会员余额支付" + call.param("usemoney") + "元,验证码" + code, code);
        call.message = "验证码已发送";
        return new JsonArray();
    }

    /** With the code last sent to the member and enough balance, marks the order's VIP discount. */
    private Object setVip(OrderHostServer.Call call) throws OrderHostServer.Failure {
        JsonObject vip = Store.need(store.vips, "phone", call.param("phone"), "会员");
        JsonObject order = order(call);
        String code = store.lastCode(str(vip, "phone"));
        if (code.isEmpty() || !code.equals(call.param("checkcode"))) {
            throw new OrderHostServer.Failure("验证码不正确");
        }
        if (Store.parse(call.param("usevipmoney")) > Store.dbl(vip, "money") + 0.005) {
            throw new OrderHostServer.Failure("会员余额不足");
        }
        order.addProperty("discount_vip", "1");
        order.addProperty("vip_amount", Store.money(Store.amount(order) * Store.dbl(vip, "level")));
        call.message = "会员优惠设置成功";
        return new JsonArray();
    }

    private Object cancelVip(OrderHostServer.Call call) throws OrderHostServer.Failure {
        JsonObject order = order(call);
        order.remove("discount_vip");
        order.remove("vip_amount");
        call.message = "已取消会员优惠";
        return new JsonArray();
    }
}
