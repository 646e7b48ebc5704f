package orderhost;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.UUID;

import static orderhost.Store.find;
import static orderhost.Store.str;

/**
 * Part of the backend stand-in: log in, the push ID, shop applications, and the picture code,
 * password reset and password change of meet/app/signup.php (result 0 is success there).
 */
class AccountApi {

    private final Store store;

    AccountApi(OrderHostServer server) {
        store = server.store;
        server.route("account/login.php", "login", false, this::login);
        server.route("index.php", "addjgid", true, this::addJgid);
        server.route("diancai/index.php", "shopapply", false, this::shopApply);
        server.route("meet/app/signup.php", "getimgcode", false, this::imageCode);
        server.route("meet/app/signup.php", "password_find", false, this::findPassword);
        server.route("meet/app/signup.php", "password_modify", false, this::modifyPassword);
    }

    private Object login(OrderHostServer.Call call) throws OrderHostServer.Failure {
        JsonObject account = find(store.accounts, "username", call.param("username"));
        if (account == null || !str(account, "password").equals(call.param("password"))) {
            throw new OrderHostServer.Failure("用户名或密码错误");
        }
        account.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        account.addProperty("tokentime", String.valueOf(System.currentTimeMillis() / 1000));
        JsonObject data = new JsonObject();
        data.addProperty("roleid", str(account, "roleid"));
        data.addProperty("username", str(account, "username"));
        data.addProperty("tokentime", str(account, "tokentime"));
        data.addProperty("pid", str(account, "pid"));
        data.addProperty("shopid", str(account, "shopid"));
        data.addProperty("loginid", str(account, "user_id"));
        data.addProperty("comid", str(account, "comid"));
        data.addProperty("token", str(account, "token"));
        call.message = "登录成功";
        return data;
    }

    private Object addJgid(OrderHostServer.Call call) throws OrderHostServer.Failure {
        if (call.param("jgid").isEmpty()) {
            throw new OrderHostServer.Failure("推送ID为空");
        }
        call.account.addProperty("jgid", call.param("jgid"));
        return new JsonArray();
    }

    private Object shopApply(OrderHostServer.Call call) throws OrderHostServer.Failure {
        if (call.param("city").isEmpty() || call.param("name").isEmpty() || call.param("mobile").isEmpty()) {
            throw new OrderHostServer.Failure("请填写完整的入驻信息");
        }
        JsonObject application = new JsonObject();
        application.addProperty("city", call.param("city"));
        application.addProperty("name", call.param("name"));
        application.addProperty("mobile", call.param("mobile"));
        application.addProperty("time", Store.now());
        store.shopApplications.add(application);
        call.message = "提交成功";
        return new JsonArray();
    }

    private Object imageCode(OrderHostServer.Call call) throws OrderHostServer.Failure {
        String mid = call.jsonParam("mid");
        if (mid.isEmpty()) {
            throw new OrderHostServer.Failure("缺少设备号");
        }
        String code = store.newCode(4);
        store.imageCodes.put(mid, code);
        JsonObject data = new JsonObject();
        data.addProperty("vcodepic", Base64.getEncoder().encodeToString(Png.digits(code)));
        return data;
    }

    private Object findPassword(OrderHostServer.Call call) throws OrderHostServer.Failure {
        String code = store.imageCodes.remove(call.jsonParam("mid"));
        if (code == null || !code.equals(call.jsonParam("imgcode"))) {
            throw new OrderHostServer.Failure("验证码错误");
        }
        JsonObject account = find(store.accounts, "username", call.jsonParam("account"));
        if (account == null) {
            throw new OrderHostServer.Failure("该帐号不存在");
        }
        String password = store.newCode(6);
        account.addProperty("password", password);
        store.sendSms(str(account, "username"), "您的新密码为" + password + ",请登录后及时修改。", password);
        call.message = "新密码已发送";
        return new JsonArray();
    }

    private Object modifyPassword(OrderHostServer.Call call) throws OrderHostServer.Failure {
        JsonObject account = null;
        for (JsonElement e : store.accounts) {
            String token = str(e.getAsJsonObject(), "token");
            if (!token.isEmpty() && token.equals(call.jsonParam("token"))) {
                account = e.getAsJsonObject();
            }
        }
        if (account == null) {
            throw new OrderHostServer.Failure("登录已失效,请重新登录");
        }
        if (!str(account, "password").equals(call.jsonParam("oldpwd"))) {
            throw new OrderHostServer.Failure("原密码错误");
        }
        if (call.jsonParam("pwd").isEmpty()) {
            throw new OrderHostServer.Failure("新密码不能为空");
        }
        account.addProperty("password", call.jsonParam("pwd"));
        call.message = "密码修改成功";
        return new JsonArray();
    }
}
