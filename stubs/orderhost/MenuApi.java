package orderhost;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static orderhost.Store.str;

/**
 * Part of the backend stand-in: orders the staff take from the menu (a new order on a table, or
 * dishes added to an open order) and the table a scanned code names.
 */
class MenuApi {

    private final Store store;

    MenuApi(OrderHostServer server) {
        store = server.store;
        server.route("diancai/index.php", "submitorder", true, this::submit);
        server.route("diancai/index.php", "getTableInfo", true, this::tableInfo);
    }

    /**
     * choosegoods is goods id, count, taste id, real count (weight times count) and comment, five
     * fields per dish, all comma-joined.
     */
    private Object submit(OrderHostServer.Call call) throws OrderHostServer.Failure {
        String[] fields = call.param("choosegoods").split(",", -1);
        if (fields.length < 5 || fields.length % 5 != 0) {
            throw new OrderHostServer.Failure("请选择菜品");
        }
        JsonObject order;
        if (!call.param("orderid").isEmpty()) {
            order = Store.need(store.orders, "order_id", call.param("orderid"), "订单");
            if (!Store.isOpen(order)) {
                throw new OrderHostServer.Failure("订单已结帐,不能加菜");
            }
        } else {
            Store.need(store.tables, "table_id", call.param("tableid"), "桌台");
            if (Store.parse(call.param("peoplenum")) <= 0) {
                throw new OrderHostServer.Failure("请输入用餐人数");
            }
            order = new JsonObject();
            order.addProperty("order_id", Store.nextId(store.orders, "order_id", 9001));
            order.addProperty("table_id", call.param("tableid"));
            order.addProperty("people_num", call.param("peoplenum"));
            order.addProperty("state", Store.ORDER_IN_PROCESS);
            order.addProperty("create_time", Store.now());
            order.addProperty("remark", call.param("comment"));
            Store.number(order);
            order.add("lines", new JsonArray());
        }
        // the kitchen slip prints the dishes of this submission only
        JsonObject added = order.deepCopy();
        added.add("lines", new JsonArray());
        for (int i = 0; i < fields.length; i += 5) {
            JsonObject good = Store.need(store.goods, "goods_id", fields[i], "菜品");
            if (!"1".equals(str(good, "is_sell")) || Store.parse(fields[i + 1]) <= 0) {
                throw new OrderHostServer.Failure(str(good, "goods_name") + "不能下单");
            }
            JsonObject line = new JsonObject();
            line.addProperty("goods_id", fields[i]);
            line.addProperty("quantity", fields[i + 1]);
            line.addProperty("taste", fields[i + 2]);
            line.addProperty("quantity_num", fields[i + 3]);
            line.addProperty("comment", fields[i + 4]);
            store.fillLine(order, line);
            order.getAsJsonArray("lines").add(line);
            added.getAsJsonArray("lines").add(line);
        }
        if (call.param("orderid").isEmpty()) {
            store.orders.add(order);
        } else if (!call.param("comment").isEmpty()) {
            order.addProperty("remark", call.param("comment"));
            added.addProperty("remark", call.param("comment"));
        }
        JsonObject answer = store.printDetail(order);
        JsonObject print = store.printInfo(added);
        answer.add("printforderinfo", print.get("orderinfo"));
        answer.add("printfdetailinfo", print.get("detailinfo"));
        call.message = "订单提交成功";
        return answer;
    }

    private Object tableInfo(OrderHostServer.Call call) throws OrderHostServer.Failure {
        JsonObject table = Store.need(store.tables, "table_id", call.param("tableid"), "桌台");
        JsonObject open = store.openOrder(call.param("tableid"));
        JsonObject data = new JsonObject();
        data.addProperty("tablename", str(table, "table_name"));
        data.addProperty("tabletypename", store.tableTypeName(table));
        data.addProperty("orderid", open == null ? 0 : (int) Store.dbl(open, "order_id"));
        data.addProperty("peoplenum", open == null ? 0 : (int) Store.dbl(open, "people_num"));
        return data;
    }
}
