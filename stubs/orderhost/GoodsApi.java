package orderhost;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import static orderhost.Store.money;
import static orderhost.Store.need;
import static orderhost.Store.str;

/**
 * Part of the backend stand-in: the goods list on sale and off sale, putting a good on or off
 * sale, the goods attributes, one good's details, and adding or editing a good with its picture.
 */
class GoodsApi {

    private final Store store;

    GoodsApi(OrderHostServer server) {
        store = server.store;
        server.route("diancai/index.php", "getmenu", true, this::menu);
        server.route("diancai/index.php", "setgoodsstatus", true, this::setStatus);
        server.route("menu.php", "getmenuattr", true, this::attributes);
        server.route("menu.php", "getgoodsinfo", true, this::goodsInfo);
        server.route("menu.php", "commitaddeditgoods", true, this::save);
    }

    /** goodsstatus "2" lists the goods on sale, "3" those off sale. */
    private Object menu(OrderHostServer.Call call) {
        String sell = "3".equals(call.param("goodsstatus")) ? "0" : "1";
        JsonArray list = new JsonArray();
        for (JsonElement e : store.goods) {
            JsonObject good = e.getAsJsonObject();
            if (!sell.equals(str(good, "is_sell"))) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String key : new String[]{"goods_id", "cate_id", "cate_unit_id", "goods_name", "goods_amount", "goods_default", "sort", "is_sell"}) {
                item.addProperty(key, str(good, key));
            }
            item.addProperty("cate_taste_id", store.join(good.getAsJsonArray("taster_ids"), false));
            item.addProperty("taste_name", store.join(good.getAsJsonArray("taster_ids"), true));
            item.addProperty("class_name", str(store.cate(str(good, "cate_id")), "cate_name"));
            item.addProperty("unit_name", str(store.cate(str(good, "cate_unit_id")), "cate_name"));
            item.addProperty("record_index", 0);
            list.add(item);
        }
        return list;
    }

    /** oprtype 1 puts the good on sale, 0 takes it off. */
    private Object setStatus(OrderHostServer.Call call) throws OrderHostServer.Failure {
        JsonObject good = need(store.goods, "goods_id", call.param("goodsid"), "菜品");
        String type = call.param("oprtype");
        if (!"1".equals(type) && !"0".equals(type)) {
            throw new OrderHostServer.Failure("操作类型错误");
        }
        good.addProperty("is_sell", type);
        call.message = "修改成功";
        return str(good, "goods_id");
    }

    private Object attributes(OrderHostServer.Call call) {
        List<String> types = Arrays.asList("0", "2", "3", "5");
        JsonArray list = new JsonArray();
        for (JsonElement e : store.cates) {
            JsonObject cate = e.getAsJsonObject();
            if (types.contains(str(cate, "cate_type"))) {
                list.add(store.cateItem(cate));
            }
        }
        JsonObject data = new JsonObject();
        data.add("MenuAttr", list);
        return data;
    }

    /** The app sends a good's cost as goodsdefault and reads it back from goods_default. */
    private Object goodsInfo(OrderHostServer.Call call) throws OrderHostServer.Failure {
        JsonObject good = need(store.goods, "goods_id", call.param("goodsid"), "菜品");
        JsonObject info = new JsonObject();
        for (String key : new String[]{"goods_name", "cate_id", "cate_unit_id", "goods_amount", "sort", "goods_pictrue"}) {
            info.addProperty(key, str(good, key));
        }
        info.addProperty("goods_default", str(good, "cost"));
        info.addProperty("cate_taste_id", store.join(good.getAsJsonArray("taster_ids"), false));
        info.addProperty("xx", "");
        info.add("tag_ids", good.getAsJsonArray("tag_ids").deepCopy());
        info.add("taster_ids", good.getAsJsonArray("taster_ids").deepCopy());
        JsonObject data = new JsonObject();
        data.add("goodsinfo", info);
        return data;
    }

    /** A new good when goodsid is empty (on sale at once), else that good changed. */
    private Object save(OrderHostServer.Call call) throws OrderHostServer.Failure {
        if (call.param("goodsname").trim().isEmpty()) {
            throw new OrderHostServer.Failure("请输入菜品名称");
        }
        if (Store.parse(call.param("goodsamount")) <= 0) {
            throw new OrderHostServer.Failure("请输入正确的售价");
        }
        JsonObject cate = store.cate(call.param("goodsclass"));
        if (cate == null || !"0".equals(str(cate, "cate_type"))) {
            throw new OrderHostServer.Failure("请选择分类");
        }
        JsonObject good;
        if (call.param("goodsid").isEmpty()) {
            good = new JsonObject();
            good.addProperty("goods_id", Store.nextId(store.goods, "goods_id", 101));
            good.addProperty("goods_default", "1");
            good.addProperty("is_sell", "1");
            good.addProperty("sale_count", "0");
            good.addProperty("goods_pictrue", "");
            store.goods.add(good);
        } else {
            good = need(store.goods, "goods_id", call.param("goodsid"), "菜品");
        }
        good.addProperty("goods_name", call.param("goodsname").trim());
        good.addProperty("cate_id", call.param("goodsclass"));
        good.addProperty("goods_amount", money(Store.parse(call.param("goodsamount"))));
        good.addProperty("cost", call.param("goodsdefault").isEmpty() ? "" : money(Store.parse(call.param("goodsdefault"))));
        good.addProperty("sort", call.param("goodssort"));
        good.addProperty("cate_unit_id", call.param("goodsunit"));
        good.add("taster_ids", ids(call.param("goodstaste")));
        good.add("tag_ids", ids(call.param("goodstags")));
        byte[] picture = call.files.get("goods_pictrue");
        if (picture != null && picture.length > 0) {
            good.addProperty("goods_pictrue", store.storeFile(".jpg", picture));
        }
        call.message = "保存成功";
        return new JsonArray();
    }

    private static JsonArray ids(String joined) {
        JsonArray list = new JsonArray();
        for (String id : joined.split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(id.trim());
            }
        }
        return list;
    }
}
