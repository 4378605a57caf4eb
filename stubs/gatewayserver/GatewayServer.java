/*
 * Stand-in for the payment platform (billing service) the payment SDK com.dorrafen.* talks to: a
 * small HTTP server on loopback answering the wire contract of docs/payment-gateway.md (signed
 * form posts to /gateway.html, signed JSON answers), from the state in GatewayState. It also
 * takes the log upload (/xdata/fileCollect.html) and serves the H5 pages (UnionPay WAP pay, open
 * account, the app's wallet page) as plain HTML. As billing stand-in it
 * answers every payment unpaid (processing or waiting); only test code switches it to paid
 * (settlePayments, markPaid). Codes it "sends" (SMS) are written to its log, readable through
 * log(). Start it with `java ... gatewayserver.GatewayServer [port [partnerId key]]` (see
 * README) or from tests with GatewayServer.start(0).
 */
package gatewayserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class GatewayServer {

    /** A refused call: success false with this resultCode and resultMessage. */
    public static class GatewayError extends Exception {
        final String code;

        public GatewayError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One service: takes the request's fields, fills the answer's fields or throws GatewayError. */
    interface Service {
        void handle(Call call, JSONObject answer) throws GatewayError;
    }

    /** The fields of one signed call and the partner that made it. */
    static class Call {
        final Map<String, String> params;
        final Map<String, byte[]> files;
        final GatewayState.Partner partner;

        Call(Map<String, String> params, Map<String, byte[]> files, GatewayState.Partner partner) {
            this.params = params;
            this.files = files;
            this.partner = partner;
        }

        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        String need(String name) throws GatewayError {
            String value = params.get(name);
            if (value == null || value.isEmpty()) throw new GatewayError("PARAMETER_ERROR", "缺少参数 " + name);
            return value;
        }

        /** A field the SDK AES-encrypts with the partner key (pay passwords); null if it does not decrypt. */
        String decrypt(String name) {
            return GatewayServer.decrypt(partner.key, params.get(name));
        }
    }

    public final GatewayState state = new GatewayState();
    final Map<String, Service> services = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> uploads = Collections.synchronizedList(new ArrayList<String>());
    /** Set by test code only: payments then complete as paid instead of staying processing. */
    volatile boolean settlePayments;
    private HttpServer http;

    public GatewayServer() {
        GatewayServices.register(this);
    }

    /** Starts on loopback with partner "P1" and key "0123456789abcdef0123456789abcdef" (port 0: any free one). */
    public static GatewayServer start(int port) throws IOException {
        GatewayServer server = new GatewayServer();
        server.addPartner("P1", "0123456789abcdef0123456789abcdef");
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        server.http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.http.start();
        return server;
    }

    /** The address for superpayment.gateway.url. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/gateway.html";
    }

    public void stop() {
        http.stop(0);
    }

    public GatewayState.Partner addPartner(String partnerId, String key) {
        GatewayState.Partner partner = new GatewayState.Partner(partnerId, key);
        state.partners.put(partnerId, partner);
        return partner;
    }

    /** A trade the app (or the shop stand-in) created for the given amount, waiting for payment. */
    public GatewayState.Trade createTrade(String tradeNo, String amount) {
        GatewayState.Trade trade = new GatewayState.Trade(tradeNo, GatewayState.text(GatewayState.amount(amount)));
        state.trades.put(tradeNo, trade);
        return trade;
    }

    /** A user with an account in normal state, real name verified, pay password set. */
    public GatewayState.User addUser(String userId, String realName, String certNo, String mobileNo, String payPassword) {
        GatewayState.User user = new GatewayState.User(userId);
        user.realName = realName;
        user.certNo = certNo;
        user.mobileNo = mobileNo;
        user.payPassword = payPassword;
        user.openPayAccountTime = "2026-01-01 10:00:00";
        user.licenseValidTime = "2036-01-01";
        state.users.put(userId, user);
        return user;
    }

    /** Binds a card to the user at once (as if bound earlier); its BIN must be known. */
    public GatewayState.Card addCard(String userId, String cardNo, String mobileNo) {
        String[] bin = GatewayServices.bin(cardNo);
        GatewayState.User user = state.users.get(userId);
        GatewayState.Card card = new GatewayState.Card(state.next("PA"), cardNo, bin[0], bin[1], bin[2]);
        card.mobileNo = mobileNo;
        card.bound = true;
        user.cards.add(card);
        if (user.defaultPactNo == null) user.defaultPactNo = card.pactNo;
        if (!user.passedChannels.contains("BANK_CARD")) user.passedChannels.add("BANK_CARD");
        return card;
    }

    /** Test code only: from now on payments complete as paid (true) or stay processing (false). */
    public void settlePayments(boolean paid) {
        settlePayments = paid;
    }

    /** Test code only: the trade was paid outside the SDK (e.g. in the WeChat or UnionPay app). */
    public boolean markPaid(String tradeNo) {
        GatewayState.Trade trade = state.trades.get(tradeNo);
        if (trade == null) return false;
        trade.status = "SUCCESS";
        return true;
    }

    public void log(String line) {
        log.add(line);
        System.out.println("[gateway] " + line);
    }

    public List<String> log() {
        return new ArrayList<>(log);
    }

    /** The last code the log shows as sent (SMS), or null. */
    public String lastCode() {
        List<String> lines = log();
        for (int i = lines.size() - 1; i >= 0; i--) {
            int at = lines.get(i).indexOf("SMS code ");
            if (at >= 0) return lines.get(i).substring(at + 9, at + 15);
        }
        return null;
    }

    /** Names and sizes of the log files uploaded to /xdata/fileCollect.html. */
    public List<String> uploads() {
        return new ArrayList<>(uploads);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        }
        String answer;
        String contentType = "application/json; charset=utf-8";
        byte[] raw = null;
        int status = 200;
        if (path.endsWith("/xdata/fileCollect.html")) {
            byte[] file = files.get("file");
            uploads.add("file " + (file == null ? 0 : file.length) + " bytes");
            answer = "{\"success\":true}";
        } else if (path.startsWith("/images/")) {
            raw = state.images.get(path);
            answer = raw == null ? "" : "(" + raw.length + " bytes)";
            contentType = "image/jpeg";
            if (raw == null) status = 404;
        } else if (path.endsWith("/gateway.html")) {
            String service = params.get("service");
            if ("fastPayTradeMergePay".equals(service) || "openPaymentAccount".equals(service) || "wallet".equals(service)) {
                contentType = "text/html; charset=utf-8";
                answer = GatewayPages.page(this, params);
            } else {
                answer = call(params, files);
            }
        } else {
            status = 404;
            answer = "no such page: " + path;
        }
        log(path + " " + params.get("service") + " " + params.keySet() + " -> "
                + (answer.length() > 300 ? answer.substring(0, 300) + "…" : answer));
        byte[] bytes = raw != null ? raw : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Checks the caller's sign, runs the service and signs its answer with the partner's key. */
    String call(Map<String, String> params, Map<String, byte[]> files) {
        GatewayState.Partner partner = state.partners.get(String.valueOf(params.get("partnerId")));
        JSONObject answer = new JSONObject(true);
        if (partner == null) {
            // Nothing to sign with: an unsigned refusal.
            answer.put("success", false);
            answer.put("resultCode", "PARTNER_NOT_EXIST");
            answer.put("resultMessage", "商户不存在");
            return answer.toJSONString();
        }
        answer.put("success", true);
        answer.put("resultCode", "EXECUTE_SUCCESS");
        answer.put("resultMessage", "成功");
        try {
            if (!sign(params, partner.key).equals(params.get("sign"))) {
                throw new GatewayError("SIGN_ERROR", "签名错误");
            }
            Service service = services.get(String.valueOf(params.get("service")));
            if (service == null) throw new GatewayError("SERVICE_NOT_EXIST", "服务不存在");
            synchronized (state) {
                service.handle(new Call(params, files, partner), answer);
            }
        } catch (GatewayError e) {
            answer = new JSONObject(true);
            answer.put("success", false);
            answer.put("resultCode", e.code);
            answer.put("resultMessage", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = new JSONObject(true);
            answer.put("success", false);
            answer.put("resultCode", "INTERNAL_ERROR");
            answer.put("resultMessage", String.valueOf(e));
        }
        // Slashes written as \/ so that nested members read back by the SDK give the signed text.
        Map<String, String> signed = new TreeMap<>();
        for (Map.Entry<String, Object> member : answer.entrySet()) {
            Object value = member.getValue();
            if (value == null) continue;
            signed.put(member.getKey(), value instanceof String ? (String) value
                    : value instanceof Boolean || value instanceof Number ? value.toString()
                    : JSON.toJSONString(value, SerializerFeature.WriteSlashAsSpecial));
        }
        answer.put("sign", sign(signed, partner.key));
        return JSON.toJSONString(answer, SerializerFeature.WriteSlashAsSpecial);
    }

    /** Lower-case hex MD5 of the non-empty fields except sign, sorted, k=v joined by &, then the key. */
    static String sign(Map<String, String> params, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(entry.getKey()) || entry.getValue() == null || entry.getValue().isEmpty()) continue;
            if (text.length() > 0) text.append('&');
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append(key);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES/ECB/PKCS5 with the key's first 16 characters, Base64 (the SDK's payPassword, mac, OCR fields). */
    static String encrypt(String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String key, String cipherText) {
        if (cipherText == null || cipherText.isEmpty()) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(cipherText)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static void parseQuery(String query, Map<String, String> into) {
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

    /**
     * Args: [port (8004) [partnerId key]]. Also seeds user "U1" (pay password 123456, a bound
     * debit card, balance 1000.00) and trade "T1" of 12.50 to try the SDK against.
     */
    public static void main(String[] args) throws IOException {
        GatewayServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8004);
        if (args.length > 2) server.addPartner(args[1], args[2]);
        GatewayState.User user = server.addUser("U1", "张三", "110101199003070011", "13800000001", "123456");
        user.balance = "1000.00";
        server.addCard("U1", "6222020200112233445", "13800000001");
        server.createTrade("T1", "12.50");
        System.out.println("payment gateway stand-in listening on " + server.url());
    }
}
