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
 * (accept, void, detail, serve, modify, print info).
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
}
