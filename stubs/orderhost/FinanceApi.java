package orderhost;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import static orderhost.Store.dbl;
import static orderhost.Store.money;
import static orderhost.Store.str;

/**
 * Part of the backend stand-in: the finance overview (income by pay type from the orders settled
 * at the counter, what can be withdrawn, the withdrawals), the bank cards, the SMS code that adding
 * a card and withdrawing ask for, and the business report by day.
 */
class FinanceApi {

    /** Pay types "0".."6" as OrderEntry names them, and the overview field each one sums into. */
    private static final String[] PAY_FIELDS = {"cashamount", "cardamount", "wechatamount", "alipayamount",
            "offlinewechatamount", "tuangouamount", "creditamount"};
    private static final String CREDIT = "6";

    private final Store store;

    FinanceApi(OrderHostServer server) {
        store = server.store;
        server.route("financial/financial.php", "index", true, this::index);
        server.route("financial/financial.php", "mycard", true, this::myCard);
        server.route("financial/financial.php", "getbanksinfo", true, this::banksInfo);
        server.route("financial/financial.php", "sendmsgcode", true, this::sendCode);
        server.route("financial/financial.php", "addcard", true, this::addCard);
        server.route("financial/financial.php", "withdraw", true, this::withdraw);
        server.route("diancai/index.php", "getmyfinancial", true, this::report);
    }

    private static boolean settled(JsonObject order) {
        return order.get("state").getAsInt() == Store.ORDER_FINISHED;
    }

    /** What an order's payment brought in: the received money up to what was due (the rest was change). */
    private static double paid(JsonObject order) {
        return Math.min(dbl(order, "received"), Store.amount(order) - dbl(order, "discount_amount"));
    }

    /** The settled payments summed per pay type; credit counts what is owed. */
    private double[] incomeByType() {
        double[] sums = new double[PAY_FIELDS.length];
        for (JsonElement e : store.orders) {
            JsonObject order = e.getAsJsonObject();
            int type = (int) Store.parse(str(order, "payment_type"));
            if (!settled(order) || type < 0 || type >= sums.length) {
                continue;
            }
            double due = Store.amount(order) - dbl(order, "discount_amount");
            sums[type] += CREDIT.equals(str(order, "payment_type")) ? due - paid(order) : paid(order);
        }
        return sums;
    }

    /** Money taken in, all pay types but credit. */
    private double total() {
        double[] sums = incomeByType();
        double total = 0;
        for (int i = 0; i < sums.length - 1; i++) {
            total += sums[i];
        }
        return total;
    }

    /** Sum of the withdrawals with the status given, or of all that did not fail when status is null. */
    private double withdrawn(String status) {
        double sum = 0;
        for (JsonElement e : store.withdrawals) {
            String state = str(e.getAsJsonObject(), "status");
            if (status == null ? !"2".equals(state) : status.equals(state)) {
                sum += dbl(e.getAsJsonObject(), "amount");
            }
        }
        return sum;
    }

    private double available() {
        return total() - withdrawn(null);
    }

    private Object index(OrderHostServer.Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("totalamount", money(total()));
        data.addProperty("availableamount", money(available()));
        data.addProperty("withdrawamount", money(withdrawn("0")));
        double[] sums = incomeByType();
        for (int i = 0; i < PAY_FIELDS.length; i++) {
            data.addProperty(PAY_FIELDS[i], money(sums[i]));
        }
        JsonArray records = new JsonArray();
        for (int i = store.withdrawals.size() - 1; i >= 0; i--) {
            JsonObject withdrawal = store.withdrawals.get(i).getAsJsonObject();
            JsonObject record = new JsonObject();
            record.addProperty("date", str(withdrawal, "date"));
            record.addProperty("amount", money(dbl(withdrawal, "amount")));
            record.addProperty("status", str(withdrawal, "status"));
            records.add(record);
        }
        data.add("withdrawrecord", records);
        return data;
    }

    private Object myCard(OrderHostServer.Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.cards) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"cardid", "specname", "cardno", "bankname"}) {
                item.addProperty(key, str(e.getAsJsonObject(), key));
            }
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("cardlist", list);
        return data;
    }

    private Object banksInfo(OrderHostServer.Call call) {
        JsonObject data = new JsonObject();
        data.add("citylist", store.areas);
        data.add("banklist", store.banks);
        return data;
    }

    private Object sendCode(OrderHostServer.Call call) {
        String code = store.newCode(6);
        store.sendSms(str(call.account, "username"), "您的验证码为" + code + ",用于添加银行卡或提现,请勿告诉他人。", code);
        call.message = "验证码已发送";
        return new JsonArray();
    }

    private void checkCode(OrderHostServer.Call call) throws OrderHostServer.Failure {
        String code = store.lastCode(str(call.account, "username"));
        if (code.isEmpty() || !code.equals(call.param("verifycode"))) {
            throw new OrderHostServer.Failure("验证码错误");
        }
    }

    private Object addCard(OrderHostServer.Call call) throws OrderHostServer.Failure {
        checkCode(call);
        if (call.param("cardno").isEmpty() || call.param("bankcode").isEmpty()) {
            throw new OrderHostServer.Failure("银行卡信息不完整");
        }
        JsonObject card = new JsonObject();
        card.addProperty("cardid", Store.nextId(store.cards, "cardid", 1));
        for (String key : new String[]{"specname", "cardno", "bankname", "bankcode", "province"}) {
            card.addProperty(key, call.param(key));
        }
        store.cards.add(card);
        call.message = "银行卡添加成功";
        return new JsonArray();
    }

    private Object withdraw(OrderHostServer.Call call) throws OrderHostServer.Failure {
        double amount = Store.parse(call.param("cashmoney"));
        if (amount <= 0) {
            throw new OrderHostServer.Failure("请输入正确的提现金额");
        }
        checkCode(call);
        Store.need(store.cards, "cardid", call.param("cardid"), "银行卡");
        if (amount > available() + 0.005) {
            throw new OrderHostServer.Failure("可提现金额不足");
        }
        JsonObject withdrawal = new JsonObject();
        withdrawal.addProperty("date", Store.now().substring(0, 10));
        withdrawal.addProperty("amount", money(amount));
        withdrawal.addProperty("status", "0");
        withdrawal.addProperty("cardid", call.param("cardid"));
        store.withdrawals.add(withdrawal);
        call.message = "提现申请已提交";
        return new JsonArray();
    }

    /** One row per day with settled orders, newest first. */
    private Object report(OrderHostServer.Call call) {
        Map<String, double[]> days = new TreeMap<>(Collections.<String>reverseOrder());
        for (JsonElement e : store.orders) {
            JsonObject order = e.getAsJsonObject();
            if (!settled(order)) {
                continue;
            }
            String day = str(order, "payment_time").isEmpty() ? str(order, "create_time") : str(order, "payment_time");
            double[] sums = days.get(day.substring(0, 10));
            if (sums == null) {
                sums = new double[4];
                days.put(day.substring(0, 10), sums);
            }
            sums[0]++;
            sums[1] += paid(order);
            sums[2] += Store.amount(order);
            sums[3] += dbl(order, "discount_amount");
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, double[]> day : days.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("date", day.getKey());
            row.addProperty("ordernum", String.valueOf((int) day.getValue()[0]));
            row.addProperty("realamount", money(day.getValue()[1]));
            row.addProperty("discountamount", money(day.getValue()[3]));
            row.addProperty("amount", money(day.getValue()[2]));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("reportinfo", rows);
        return data;
    }
}
