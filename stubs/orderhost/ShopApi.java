package orderhost;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static orderhost.Store.str;

/**
 * Part of the backend stand-in: the shop with its menu of goods on sale, its tables, the count of
 * orders waiting to be accepted and the update check.
 */
class ShopApi {

    private final Store store;

    ShopApi(OrderHostServer server) {
        store = server.store;
        server.route("diancai/index.php", "getgoods", true, this::goods);
        server.route("diancai/index.php", "getshoptables", true, this::tables);
        server.route("diancai/index.php", "getfordealordercount", true, this::undealCount);
        server.route("diancai/index.php", "isneedupdate", true, this::update);
    }

    private Object goods(OrderHostServer.Call call) {
        JsonObject data = new JsonObject();
        data.add("shopinfo", store.shop);
        JsonArray goodsList = new JsonArray();
        List<String> usedCates = new ArrayList<>();
        for (JsonElement e : store.goods) {
            JsonObject good = e.getAsJsonObject();
            if ("1".equals(str(good, "is_sell"))) {
                goodsList.add(goodsItem(good));
                usedCates.add(str(good, "cate_id"));
            }
        }
        JsonArray goodsCate = new JsonArray();
        for (JsonElement e : store.cates) {
            JsonObject cate = e.getAsJsonObject();
            if ("0".equals(str(cate, "cate_type")) && usedCates.contains(str(cate, "cate_id"))) {
                goodsCate.add(store.cateItem(cate));
            }
        }
        data.add("goodsCate", goodsCate);
        data.add("goodsList", goodsList);
        data.add("tabletype", tableTypes());
        data.add("tablelist", store.tables);
        JsonArray waiters = new JsonArray();
        for (JsonElement e : store.waiters) {
            JsonObject waiter = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("user_id", str(waiter, "user_id"));
            item.addProperty("name", str(waiter, "name"));
            item.addProperty("mobile", str(waiter, "mobile"));
            waiters.add(item);
        }
        data.add("waiters", waiters);
        return data;
    }

    /** A good as the menu lists it: taste ids and names comma-joined. */
    private JsonObject goodsItem(JsonObject good) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"goods_id", "cate_id", "goods_name", "goods_amount", "goods_default", "sort",
                "cate_unit_id", "is_sell", "sale_count", "goods_pictrue"}) {
            item.addProperty(key, str(good, key));
        }
        item.addProperty("cate_taste_id", store.join(good.getAsJsonArray("taster_ids"), false));
        item.addProperty("taster_names", store.join(good.getAsJsonArray("taster_ids"), true));
        item.addProperty("tag_ids", store.join(good.getAsJsonArray("tag_ids"), false));
        item.addProperty("unit_name", str(store.cate(str(good, "cate_unit_id")), "cate_name"));
        item.addProperty("cate_name", str(store.cate(str(good, "cate_id")), "cate_name"));
        item.addProperty("shop_id", str(store.shop, "shop_id"));
        for (String key : new String[]{"cate_specific_id", "com_id", "create_time", "update_time", "sale_weight", "xx"}) {
            item.addProperty(key, "");
        }
        item.addProperty("is_delete", "0");
        return item;
    }

    private JsonArray tableTypes() {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.tabletypes) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("shop_id", str(store.shop, "shop_id"));
            list.add(item);
        }
        return list;
    }

    private Object tables(OrderHostServer.Call call) {
        JsonObject data = new JsonObject();
        data.add("tabletype", tableTypes());
        data.add("tables", store.tables);
        return data;
    }

    private Object undealCount(OrderHostServer.Call call) {
        int count = 0;
        for (JsonElement e : store.orders) {
            if (e.getAsJsonObject().get("state").getAsInt() == Store.ORDER_WAITING) {
                count++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("undealcount", count);
        return data;
    }

    private Object update(OrderHostServer.Call call) {
        boolean newer = Store.parse(call.param("version")) < store.version.get("code").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("isforce", newer ? store.version.get("isforce").getAsInt() : 0);
        data.addProperty("url", newer ? Store.fileUrl(str(store.version, "file")) : "");
        data.addProperty("content", newer ? str(store.version, "content") : "");
        return data;
    }
}
