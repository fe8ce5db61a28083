// Stands in for the company's own server (the *.example hosts): an HttpServer on 127.0.0.1 that the app reaches
// through the JVM's http proxy setting; it answers by the request path alone.
package backend;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class Backend {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store = Store.seed();
    private final Map<String, Function<Map<String, String>, String>> routes = new HashMap<>();
    private HttpServer server;
    private int port;

    public Backend() {
        Start.register(this);
        Members.register(this);
        Wallet.register(this);
        Nearby.register(this);
        Rides.register(this);
        Errands.register(this);
        Lines.register(this);
        Orders.register(this);
    }

    /** 登记一个接口：路径 → 由表单算出应答 */
    public void route(String path, Function<Map<String, String>, String> endpoint) {
        routes.put(path, endpoint);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        port = server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** 让本进程的 HTTP 请求都经由本服务器（它收到的是完整地址） */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Function<Map<String, String>, String> endpoint = routes.get(exchange.getRequestURI().getPath());
        byte[] body = store.files.getOrDefault(exchange.getRequestURI().getPath(), new byte[0]);
        int status = body.length > 0 ? 200 : 404;
        if (endpoint != null) {
            try {
                byte[] request = exchange.getRequestBody().readAllBytes();
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                body = endpoint.apply(type != null && type.startsWith("multipart/") ? multipart(type, request)
                        : form(new String(request, StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8);
                status = 200;
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", endpoint != null ? "application/json;charset=UTF-8" : "image/*");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** 解析 multipart/form-data：文字部分按 UTF-8，文件部分（带 filename）按 ISO-8859-1 原样保留其字节 */
    static Map<String, String> multipart(String type, byte[] request) {
        Map<String, String> form = new HashMap<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        for (String part : new String(request, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile(" name=\"([^\"]*)\"").matcher(part);
            if (head > 0 && name.find()) {
                String value = part.substring(head + 4, part.length() - 2);
                form.put(name.group(1), part.substring(0, head).contains("filename=") ? value
                        : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** 解析 application/x-www-form-urlencoded 的表单 */
    static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** 成功应答，data 可为任何对象或 null */
    public static String ok(Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "成功");
        answer.add("data", GSON.toJsonTree(data));
        return GSON.toJson(answer);
    }

    /** 经个推推给会员（memberId 为 0 时所有会员）绑定的设备；这里的设备只有运行应用的这一台 */
    static void push(Context context, Store store, long memberId, JsonObject payload) {
        String device = PushManager.getInstance().getClientid(context);
        synchronized (store) {
            for (Map.Entry<String, String> bound : store.devices.entrySet()) {
                if (bound.getValue().equals(device) && (memberId == 0 || store.member(bound.getKey()).memberId == memberId)) {
                    PushManager.deliver(context, payload.toString());
                    return;
                }
            }
        }
    }

    /** 拒绝应答，message 说明原因 */
    public static String fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("message", message);
        answer.add("data", null);
        return GSON.toJson(answer);
    }
}
