package orderhost;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the backend stand-in: the shop's state in memory, seeded from seed.json, and the
 * projections of its orders that several actions answer with.
 */
public class Store {

    public static final int ORDER_VOID = 0;
    public static final int ORDER_WAITING = 1;
    public static final int ORDER_IN_PROCESS = 2;
    public static final int ORDER_FINISHED = 3;

    private final SecureRandom random = new SecureRandom();

    public JsonObject shop;
    public JsonObject version;
    public JsonArray accounts, waiters, cates, goods, tabletypes, tables, vips, banks, areas, cards, withdrawals, orders;
    public final List<JsonObject> shopApplications = new ArrayList<>();
    /** Texts the backend would send by SMS, newest last: {phone, text, code}. */
    public final List<JsonObject> smsOutbox = new ArrayList<>();
    /** Picture codes by machine id. */
    public final Map<String, String> imageCodes = new HashMap<>();
    /** Files served under /files/. */
    public final Map<String, byte[]> files = new HashMap<>();

    public synchronized void reset() {
        JsonObject seed;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            seed = new JsonParser().parse(new String(OrderHostServer.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shop = seed.getAsJsonObject("shop");
        version = seed.getAsJsonObject("version");
        accounts = seed.getAsJsonArray("accounts");
        waiters = seed.getAsJsonArray("waiters");
        cates = seed.getAsJsonArray("cates");
        goods = seed.getAsJsonArray("goods");
        tabletypes = seed.getAsJsonArray("tabletypes");
        tables = seed.getAsJsonArray("tables");
        vips = seed.getAsJsonArray("vips");
        banks = seed.getAsJsonArray("banks");
        areas = seed.getAsJsonArray("areas");
        cards = seed.getAsJsonArray("cards");
        withdrawals = seed.getAsJsonArray("withdrawals");
        orders = seed.getAsJsonArray("orders");
        shopApplications.clear();
        smsOutbox.clear();
        imageCodes.clear();
        files.clear();

        files.put(str(shop, "shop_image"), Png.solid(96, 96, 0xE8541C));
        shop.addProperty("shop_image", fileUrl(str(shop, "shop_image")));
        files.put(str(version, "file"), ("update " + str(version, "name")).getBytes(StandardCharsets.UTF_8));
        for (JsonElement e : goods) {
            JsonObject good = e.getAsJsonObject();
            if (!good.has("goods_pictrue")) {
                good.addProperty("goods_pictrue", "");
            }
        }
        for (JsonElement e : orders) {
            JsonObject order = e.getAsJsonObject();
            number(order);
            for (JsonElement l : order.getAsJsonArray("lines")) {
                fillLine(order, l.getAsJsonObject());
            }
            if (order.has("pay")) {
                JsonObject pay = order.getAsJsonObject("pay");
                settle(order, str(pay, "paytype"), dbl(pay, "received"), dbl(pay, "discount"), str(pay, "waiter"), "", str(pay, "date"));
            }
        }
    }

    // ---- helpers -------------------------------------------------------------------------

    public static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    public static double dbl(JsonObject o, String key) {
        return parse(str(o, key));
    }

    public static double parse(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static JsonObject need(JsonArray list, String key, String value, String what) throws OrderHostServer.Failure {
        JsonObject found = find(list, key, value);
        if (found == null) {
            throw new OrderHostServer.Failure(what + "不存在");
        }
        return found;
    }

    public static String nextId(JsonArray list, String key, int first) {
        int max = first - 1;
        for (JsonElement e : list) {
            max = Math.max(max, (int) parse(str(e.getAsJsonObject(), key)));
        }
        return String.valueOf(max + 1);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String fileUrl(String name) {
        return OrderHostServer.BASE + "files/" + name;
    }

    public String storeFile(String suffix, byte[] content) {
        String name = UUID.randomUUID().toString().replace("-", "") + suffix;
        files.put(name, content);
        return fileUrl(name);
    }

    public String newCode(int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    /** Keeps the text that would go out by SMS to phone, and returns its code. */
    public String sendSms(String phone, String text, String code) {
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", phone);
        sms.addProperty("text", text);
        sms.addProperty("code", code);
        smsOutbox.add(sms);
        return code;
    }

    /** The newest code sent to phone by SMS, or "". */
    public String lastCode(String phone) {
        for (int i = smsOutbox.size() - 1; i >= 0; i--) {
            if (str(smsOutbox.get(i), "phone").equals(phone)) {
                return str(smsOutbox.get(i), "code");
            }
        }
        return "";
    }

    /** The account a shop call's loginid and token belong to. */
    public JsonObject session(String loginid, String token) throws OrderHostServer.Failure {
        JsonObject account = find(accounts, "user_id", loginid);
        if (account == null || token.isEmpty() || !token.equals(str(account, "token"))) {
            throw new OrderHostServer.Failure("登录已失效,请重新登录");
        }
        return account;
    }

    /** Comma-joined ids, or the names of the cates they name. */
    public String join(JsonArray ids, boolean names) {
        StringBuilder joined = new StringBuilder();
        for (JsonElement id : ids) {
            if (joined.length() > 0) {
                joined.append(",");
            }
            joined.append(names ? str(cate(id.getAsString()), "cate_name") : id.getAsString());
        }
        return joined.toString();
    }

    public JsonObject cate(String id) {
        return find(cates, "cate_id", id);
    }

    /** A cate as the menu and the goods attributes list it. */
    public JsonObject cateItem(JsonObject cate) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"cate_id", "cate_name", "cate_type", "sort"}) {
            item.addProperty(key, str(cate, key));
        }
        item.addProperty("is_delete", "0");
        item.addProperty("_tip_count", 0);
        return item;
    }

    public JsonObject table(String id) {
        return find(tables, "table_id", id);
    }

    public String tableTypeName(JsonObject table) {
        return str(find(tabletypes, "table_type_id", str(table, "table_type_id")), "table_type_name");
    }

    /** Whether the order is waiting or in process. */
    public static boolean isOpen(JsonObject order) {
        int state = order.get("state").getAsInt();
        return state == ORDER_WAITING || state == ORDER_IN_PROCESS;
    }

    /** The order on the table that is waiting or in process, or null. */
    public JsonObject openOrder(String tableId) {
        for (JsonElement e : orders) {
            JsonObject order = e.getAsJsonObject();
            if (str(order, "table_id").equals(tableId) && isOpen(order)) {
                return order;
            }
        }
        return null;
    }

    // ---- orders --------------------------------------------------------------------------

    /** Gives the order its number: the day it was made, then its id. */
    public static void number(JsonObject order) {
        order.addProperty("order_number", str(order, "create_time").replaceAll("\\D", "").substring(0, 8) + str(order, "order_id"));
    }

    /** Completes an order line from its good: name, price, category, and its counts. */
    public void fillLine(JsonObject order, JsonObject line) {
        JsonObject good = find(goods, "goods_id", str(line, "goods_id"));
        if (!line.has("order_detail_id")) {
            int next = 1;
            for (JsonElement e : orders) {
                next = (int) parse(nextId(e.getAsJsonObject().getAsJsonArray("lines"), "order_detail_id", next));
            }
            line.addProperty("order_detail_id", nextId(order.getAsJsonArray("lines"), "order_detail_id", next));
        }
        line.addProperty("goods_name", str(good, "goods_name"));
        line.addProperty("goods_price", str(good, "goods_amount"));
        line.addProperty("goods_pictrue", str(good, "goods_pictrue"));
        line.addProperty("cate_name", str(cate(str(good, "cate_id")), "cate_name"));
        line.addProperty("unit_name", str(cate(str(good, "cate_unit_id")), "cate_name"));
        if (!line.has("quantity_num")) {
            line.addProperty("quantity_num", str(line, "quantity"));
        }
        if (!line.has("delivered_count")) {
            line.addProperty("delivered_count", "0");
        }
    }

    /** The order's amount: each line's price times its real count. */
    public static double amount(JsonObject order) {
        double sum = 0;
        for (JsonElement l : order.getAsJsonArray("lines")) {
            sum += dbl(l.getAsJsonObject(), "goods_price") * dbl(l.getAsJsonObject(), "quantity_num");
        }
        return sum;
    }

    /** Finishes an order at the counter and records its payment. */
    public void settle(JsonObject order, String paytype, double received, double discount, String waiter, String memo, String date) {
        double due = amount(order) - discount;
        order.addProperty("state", ORDER_FINISHED);
        order.addProperty("payment_type", paytype);
        order.addProperty("received", money(received));
        order.addProperty("discount_amount", money(discount));
        order.addProperty("waiter", waiter);
        order.addProperty("cashier_memo", memo);
        order.addProperty("payment_time", date);
        String status = "6".equals(paytype) || received <= 0 ? "0" : received + 0.005 >= due ? "1" : "2";
        order.addProperty("payment_status", status);
    }

    /** A row of the order lists. */
    public JsonObject orderRow(JsonObject order) {
        JsonObject table = table(str(order, "table_id"));
        JsonObject row = new JsonObject();
        row.addProperty("order_id", str(order, "order_id"));
        row.addProperty("create_time", str(order, "create_time"));
        row.addProperty("table_id", str(order, "table_id"));
        row.addProperty("table_type_name", tableTypeName(table));
        row.addProperty("table_name", str(table, "table_name"));
        row.addProperty("people_num", str(order, "people_num"));
        row.addProperty("amount", money(amount(order)));
        row.addProperty("operation_user_name", "");
        row.addProperty("update_time", str(order, "create_time"));
        row.addProperty("payment_status", paymentStatus(order));
        row.addProperty("payment_status2", "");
        row.addProperty("order_type", String.valueOf(order.get("state").getAsInt()));
        row.addProperty("record_index", 0);
        return row;
    }

    private static String paymentStatus(JsonObject order) {
        return order.has("payment_status") ? str(order, "payment_status") : "0";
    }

    /** orderinfo of an order's detail: every field, numbers as numeric strings. */
    public JsonObject orderInfo(JsonObject order) {
        JsonObject table = table(str(order, "table_id"));
        boolean finished = order.get("state").getAsInt() == ORDER_FINISHED;
        JsonObject info = new JsonObject();
        String[] empty = {"com_id", "user_id", "user_mobile", "deposit", "confirm_status", "update_time", "order_status",
                "operation_user_id", "operation_user_name", "succession_status", "wx_user_name", "time_to_shop", "pay_id",
                "evaluation_flag", "cash_amount", "wechat_amount", "alipay_amount", "card_amount", "wechat_payment_time",
                "discount_amount_goods", "activity_id", "activity_amount", "tuangou_code", "credit_amount", "iscredit"};
        for (String key : empty) {
            info.addProperty(key, "");
        }
        info.addProperty("order_id", str(order, "order_id"));
        info.addProperty("shop_id", str(shop, "shop_id"));
        info.addProperty("order_number", str(order, "order_number"));
        info.addProperty("table_id", str(order, "table_id"));
        info.addProperty("people_num", str(order, "people_num"));
        info.addProperty("order_type", String.valueOf(order.get("state").getAsInt()));
        info.addProperty("meal_type", "0");
        info.addProperty("payment_status", paymentStatus(order));
        info.addProperty("payment_type", str(order, "payment_type"));
        // a settled order's amount is what was due after its discount (the app adds the discount back)
        info.addProperty("amount", money(amount(order) - (finished ? dbl(order, "discount_amount") : 0)));
        info.addProperty("discount_amount", money(dbl(order, "discount_amount")));
        info.addProperty("create_time", str(order, "create_time"));
        info.addProperty("payment_time", str(order, "payment_time"));
        info.addProperty("actual_payment", money(dbl(order, "received")));
        info.addProperty("remark", str(order, "remark"));
        info.addProperty("successful_flag", finished ? "1" : "0");
        info.addProperty("online_pay_amount", "0.00");
        info.addProperty("cashier_memo", str(order, "cashier_memo"));
        info.addProperty("discount_vip", order.has("discount_vip") ? str(order, "discount_vip") : "0");
        info.addProperty("vip_amount", order.has("vip_amount") ? str(order, "vip_amount") : "0");
        info.addProperty("waiter", str(order, "waiter"));
        info.addProperty("shop_image", str(shop, "shop_image"));
        info.addProperty("shop_name", str(shop, "shop_name"));
        info.addProperty("table_name", str(table, "table_name"));
        info.addProperty("table_type_name", tableTypeName(table));
        return info;
    }

    /** detaillist of an order's detail. */
    public JsonArray detailList(JsonObject order) {
        JsonArray list = new JsonArray();
        String[] keys = {"order_detail_id", "delivered_count", "goods_name", "quantity", "quantity_num", "goods_price", "goods_pictrue", "cate_name"};
        for (JsonElement l : order.getAsJsonArray("lines")) {
            JsonObject item = new JsonObject();
            for (String key : keys) {
                item.addProperty(key, str(l.getAsJsonObject(), key));
            }
            list.add(item);
        }
        return list;
    }

    public JsonObject orderDetail(JsonObject order) {
        JsonObject detail = new JsonObject();
        detail.add("orderinfo", orderInfo(order));
        detail.add("detaillist", detailList(order));
        return detail;
    }

    /** What the kitchen slip prints: {orderinfo {tablename, orderdate, remark}, detailinfo [...]}. */
    public JsonObject printInfo(JsonObject order) {
        JsonObject table = table(str(order, "table_id"));
        JsonObject info = new JsonObject();
        info.addProperty("tablename", tableTypeName(table) + " " + str(table, "table_name"));
        info.addProperty("orderdate", str(order, "create_time"));
        info.addProperty("remark", str(order, "remark"));
        JsonArray lines = new JsonArray();
        for (JsonElement l : order.getAsJsonArray("lines")) {
            JsonObject line = l.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("goodsname", str(line, "goods_name"));
            item.addProperty("printcount", str(line, "quantity"));
            String taste = str(cate(str(line, "taste")), "cate_name");
            item.addProperty("goodscate", str(line, "cate_name") + (taste.isEmpty() ? "" : " " + taste)
                    + (str(line, "comment").isEmpty() || "null".equals(str(line, "comment")) ? "" : " " + str(line, "comment")));
            item.addProperty("unitname", str(line, "unit_name"));
            lines.add(item);
        }
        JsonObject print = new JsonObject();
        print.add("orderinfo", info);
        print.add("detailinfo", lines);
        return print;
    }

    /** {orderinfo, detaillist, printforderinfo, printfdetailinfo}: an order with what prints. */
    public JsonObject printDetail(JsonObject order) {
        JsonObject print = printInfo(order);
        JsonObject detail = orderDetail(order);
        detail.add("printforderinfo", print.get("orderinfo"));
        detail.add("printfdetailinfo", print.get("detailinfo"));
        return detail;
    }
}
