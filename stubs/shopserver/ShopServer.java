/*
 * Stand-in for the shop's server, which can't be had here: a small HTTP server on loopback that
 * answers the app's /Shopapi/<Controller>/<action> calls from the state in ShopState, seeded from
 * seed.json beside this file. Start it with `java ... shopserver.ShopServer [port]` (see
 * README) or from tests with ShopServer.start(0). Codes it "sends" (SMS, captcha) are written to
 * its log, readable through log().
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShopServer {

    /** One action: takes the request, returns the answer's "data" or throws ShopError. */
    public interface Action {
        Object handle(Request request) throws ShopError;
    }

    /** An answer with a non-zero code, e.g. 10012 for an expired session. */
    public static class ShopError extends Exception {
        final int code;

        public ShopError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The parameters of one call, from the query string and the form or multipart body. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, byte[]> files;
        final ShopServer server;
        String sessionId;
        boolean newSession;

        Request(ShopServer server, String path, Map<String, String> params, Map<String, byte[]> files) {
            this.server = server;
            this.path = path;
            this.params = params;
            this.files = files;
        }

        /** The cookie session of the caller (PHPSESSID); a new one is made and set on the answer. */
        public Map<String, Object> session() {
            if (sessionId == null || !server.sessions.containsKey(sessionId)) {
                sessionId = java.util.UUID.randomUUID().toString().replace("-", "");
                newSession = true;
                server.sessions.put(sessionId, new ConcurrentHashMap<>());
            }
            return server.sessions.get(sessionId);
        }

        public String get(String name) {
            return params.get(name);
        }

        /** A parameter the action needs: missing or empty gives the error the app shows. */
        public String need(String name) throws ShopError {
            String value = params.get(name);
            if (value == null || value.isEmpty()) throw new ShopError(1, "缺少参数 " + name);
            return value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** The logged-in user named by the "hash" session token, or error 10012. */
        public ShopState.User user() throws ShopError {
            ShopState.User user = server.state.userByHash(params.get("hash"));
            if (user == null) throw new ShopError(10012, "身份已过期，请重新登录");
            return user;
        }
    }

    public final ShopState state;
    final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();
    private final Map<String, Action> actions = new ConcurrentHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer http;

    private ShopPush push;
    private ShopQrLogin qrLogin;

    public ShopServer() {
        state = ShopState.seeded();
        ShopActions.register(this);
        ShopUserActions.register(this);
        ShopGoodsActions.register(this);
        ShopOrderActions.register(this);
        ShopCouponActions.register(this);
        ShopStoreActions.register(this);
    }

    /** Registers the action answering /Shopapi/<path>, path being "Controller/action". */
    public void on(String path, Action action) {
        actions.put(path, action);
    }

    public void log(String line) {
        log.add(line);
        System.out.println("[shop] " + line);
    }

    public List<String> log() {
        return new ArrayList<>(log);
    }

    /** Starts the HTTP server with the push socket and the QR-login socket.io on free ports. */
    public static ShopServer start(int port) throws IOException {
        return start(port, 0, 0);
    }

    /** Starts on the given ports (0: any free one); qrPort -1 leaves the socket.io endpoint out. */
    public static ShopServer start(int port, int pushPort, int qrPort) throws IOException {
        ShopServer server = new ShopServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        server.http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.http.start();
        server.push = ShopPush.start(server, pushPort);
        if (qrPort >= 0) server.qrLogin = ShopQrLogin.start(server, qrPort);
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Port of the push socket (the app's evmenia.socket.port). */
    public int pushPort() {
        return push.port();
    }

    /** Address of the QR-login socket.io endpoint (the app's evmenia.qrlogin.socket). */
    public String qrLoginUrl() {
        return "http://127.0.0.1:" + qrLogin.port();
    }

    /** Sends a push message to a user's socket (kept unread until the app confirms it). */
    public void push(int userId, String type, String msg, JSONObject data) {
        push.send(userId, type, msg, data);
    }

    /**
     * The payment platform at which the shop creates the trades it hands to the payment SDK (trade
     * number, amount in yuan), e.g. a gateway stand-in's createTrade; none unless set.
     */
    public volatile java.util.function.BiConsumer<String, String> paymentPlatform;

    /** Creates the trade at the payment platform, if one is set. */
    void createTrade(String tradeNo, double amount) {
        java.util.function.BiConsumer<String, String> platform = paymentPlatform;
        if (platform != null) platform.accept(tradeNo, String.valueOf(amount));
    }

    /**
     * Billing reported the bill paid (test code only: payments handed to BeeCloud or the payment
     * SDK stay unpaid otherwise). billNum is an order_sn, a top-up order_no or a deposit trade_no.
     * Returns false when no unpaid bill has that number.
     */
    public boolean markPaid(String billNum) {
        return ShopStoreActions.markPaid(this, billNum);
    }

    public void stop() {
        http.stop(0);
        push.stop();
        if (qrLogin != null) qrLogin.stop();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        }
        String answer;
        String contentType = "application/json; charset=utf-8";
        int status = 200;
        Request request = new Request(this, path, params, files);
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                if (cookie.trim().startsWith("PHPSESSID=")) request.sessionId = cookie.trim().substring(10);
            }
        }
        byte[] raw = null;
        try {
            Action action;
            if (path.startsWith("/Shopapi/")) {
                action = actions.get(path.substring("/Shopapi/".length()));
                // Pages under /Shopapi/ (e.g. Goods/goods_content_info/id/5) are found by prefix.
                if (action == null) action = pageByPrefix(path);
            } else {
                action = actions.get(path);
                if (action == null) action = pageByPrefix(path);
            }
            Object result = action == null ? null : action.handle(request);
            if (result instanceof byte[]) {
                raw = (byte[]) result;
                answer = "(" + raw.length + " bytes)";
                contentType = "image/png";
            } else if (result instanceof Raw) {
                answer = ((Raw) result).answer.toJSONString();
            } else if (result instanceof Page) {
                answer = ((Page) result).text;
                contentType = path.endsWith(".xml") ? "text/xml; charset=utf-8" : "text/html; charset=utf-8";
            } else if (action != null && !path.startsWith("/Shopapi/")) {
                answer = String.valueOf(result);
            } else {
                answer = action == null ? null : ok(result);
            }
            if (answer == null) {
                status = 404;
                answer = error(404, "no such action: " + path);
            }
        } catch (ShopError e) {
            answer = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = error(500, String.valueOf(e));
        }
        log(path + " " + params.keySet() + " -> " + (answer.length() > 300 ? answer.substring(0, 300) + "…" : answer));
        byte[] bytes = raw != null ? raw : answer.getBytes(StandardCharsets.UTF_8);
        if (request.newSession) exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + request.sessionId + "; Path=/");
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // One request per connection: the JVM's HttpURLConnection (the app's client under
        // Robolectric) does not resend a streamed POST when a kept-alive connection it reuses
        // turns out closed, and the request then fails as if the server were away.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A whole JSON answer sent as it is, for the actions whose answer has fields beside code/msg/data. */
    public static class Raw {
        final JSONObject answer;

        public Raw(JSONObject answer) {
            this.answer = answer;
        }
    }

    /** An answer sent as it is: an HTML page or the update XML. */
    public static class Page {
        final String text;

        public Page(String text) {
            this.text = text;
        }
    }

    /** A page action registered as "/Prefix/..." answers every path below that prefix. */
    private Action pageByPrefix(String path) {
        for (Map.Entry<String, Action> entry : actions.entrySet()) {
            if (entry.getKey().endsWith("/...") && path.startsWith(entry.getKey().substring(0, entry.getKey().length() - 3))) {
                return entry.getValue();
            }
        }
        return null;
    }

    static String ok(Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", 0);
        answer.put("status", "ok");
        answer.put("msg", "成功");
        answer.put("data", data);
        return JSON.toJSONString(answer);
    }

    static String error(int code, String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("status", "error");
        answer.put("msg", msg);
        return answer.toJSONString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            int nameAt = head.indexOf("name=\"");
            if (nameAt < 0) continue;
            String name = head.substring(nameAt + 6, head.indexOf('"', nameAt + 6));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=\"")) files.put(name, bytes);
            else params.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    /** Args: [http port (8090) [push socket port (2003) [QR-login socket.io port (2001)]]]. */
    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090,
                args.length > 1 ? Integer.parseInt(args[1]) : 2003, args.length > 2 ? Integer.parseInt(args[2]) : 2001);
        System.out.println("shop stand-in listening on " + server.url() + ", push socket on port " + server.pushPort()
                + ", QR-login socket.io on " + server.qrLoginUrl());
    }
}
