package orderhost;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the shop's backend at http://api.orderhost.example/, which can't be had here. A
 * small HTTP server on loopback (the app reaches it through the http.proxyHost/http.proxyPort
 * setting, see useAsProxy) that keeps the shop's state in memory, seeded from seed.json, and
 * answers each request from that state in the backend's envelope
 * {status, result, errcode, errinfo, data}. Every host's path is served alike.
 */
public class OrderHostServer {

    public static final String BASE = "http://api.orderhost.example/";

    /** A request the server refuses: status 0 (result 1) with errinfo. */
    public static class Failure extends Exception {
        public Failure(String errinfo) {
            super(errinfo);
        }
    }

    /** One answered action; returns data, or throws Failure. */
    public interface Handler {
        Object handle(Call call) throws Failure;
    }

    /** What one request brings. */
    public static class Call {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public JsonObject json = new JsonObject();
        public JsonObject account;
        /** errinfo of a successful answer. */
        public String message = "";

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public String jsonParam(String name) {
            return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
        }
    }

    private static OrderHostServer running;

    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> needsToken = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    public final Store store = new Store();

    private OrderHostServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        new AccountApi(this);
        new ShopApi(this);
        new GoodsApi(this);
        new OrderApi(this);
        new FinanceApi(this);
        new MenuApi(this);
        server.start();
    }

    /**
     * The one server of this process, started on first use and reseeded on every call, with the
     * proxy setting pointed at it.
     */
    public static synchronized OrderHostServer startFresh() throws IOException {
        if (running == null) {
            running = new OrderHostServer();
        }
        running.store.reset();
        running.useAsProxy();
        return running;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
    }

    /** Registers an action: path such as "diancai/index.php", act the request's act (or action). */
    public void route(String path, String act, boolean token, Handler handler) {
        routes.put(path + "?" + act, handler);
        needsToken.put(path + "?" + act, token);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("files/")) {
                byte[] file = store.files.get(path.substring("files/".length()));
                reply(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
                return;
            }
            Call call = read(exchange);
            String act = call.params.containsKey("act") ? call.param("act") : call.jsonParam("action");
            String key = path + "?" + act;
            Handler handler = routes.get(key);
            Map<String, Object> answer;
            if (handler == null) {
                answer = envelope(false, "未知的请求: " + key, null);
            } else {
                synchronized (store) {
                    try {
                        if (needsToken.get(key)) {
                            call.account = store.session(call.param("loginid"), call.param("token"));
                        }
                        Object data = handler.handle(call);
                        answer = envelope(true, call.message, data);
                    } catch (Failure failure) {
                        answer = envelope(false, failure.getMessage(), null);
                    }
                }
            }
            reply(exchange, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static Map<String, Object> envelope(boolean ok, String errinfo, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", ok ? 1 : 0);
        answer.put("result", ok ? 0 : 1);
        answer.put("errcode", ok ? "200" : "500");
        answer.put("errinfo", errinfo);
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    private static void reply(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Call read(HttpExchange exchange) throws IOException {
        Call call = new Call();
        parseQuery(exchange.getRequestURI().getRawQuery(), call.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), call.params, call.files);
        } else if (body.length > 0) {
            parseQuery(new String(body, StandardCharsets.UTF_8), call.params);
        }
        if (call.params.containsKey("p")) {
            call.json = new JsonParser().parse(call.params.get("p")).getAsJsonObject();
        }
        return call;
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
