/*
 * Stand-in for the shop server's QR-login socket.io endpoint (part of the shop server stand-in,
 * see ShopServer), spoken by netty-socketio (socket.io 1.x, as the app's 0.6.0 client). The app's
 * ScanLoginActivity emits "login-server" {guid, oid}, oid being the URL-encoded Base64 of
 * hash + "@" + t. The endpoint resolves the session token to its user, records the login for that
 * guid in the "qr_logins" table and relays "login-server" {guid, user_id, nickname} to the other
 * clients (the page that showed the QR code). That page is the PC site's login page
 * /Home/Login/qrlogin on the HTTP server: each load makes a new guid and shows, in its <pre>, the QR
 * text <shop>/Home/Login/qrlogin?t=<seconds now>&guid=<guid> that the app's scan reads.
 */
package shopserver;

import com.alibaba.fastjson.JSONObject;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

final class ShopQrLogin {

    private final SocketIOServer io;

    private ShopQrLogin(SocketIOServer io) {
        this.io = io;
    }

    static ShopQrLogin start(ShopServer server, int port) throws java.io.IOException {
        if (port == 0) {
            try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
                port = free.getLocalPort();
            }
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        SocketIOServer io = new SocketIOServer(config);
        // The app emits its JSON object as text (a fastjson object through the org.json client).
        io.addEventListener("login-server", Object.class, (client, payload, ack) -> {
            JSONObject message = payload instanceof Map ? new JSONObject((Map<String, Object>) payload) : JSONObject.parseObject(String.valueOf(payload));
            String oid = message.getString("oid");
            String decoded = oid == null ? "" : new String(Base64.getMimeDecoder().decode(URLDecoder.decode(oid, StandardCharsets.UTF_8).trim()), StandardCharsets.UTF_8);
            int at = decoded.lastIndexOf('@');
            ShopState.User user = server.state.userByHash(at < 0 ? decoded : decoded.substring(0, at));
            if (user == null) {
                server.log("QR login refused for guid " + message.getString("guid"));
                return;
            }
            JSONObject login = new JSONObject(true);
            login.put("guid", message.getString("guid"));
            login.put("user_id", user.id());
            login.put("nickname", user.info.getString("nickname"));
            server.state.table("qr_logins").add(login);
            server.log("QR login confirmed: " + login.toJSONString());
            io.getBroadcastOperations().sendEvent("login-server", client, new java.util.LinkedHashMap<>(login));
        });
        io.start();
        server.on("/Home/Login/qrlogin", request -> new ShopServer.Page("<html><body><p>扫码登录</p><pre>" + server.url()
                + "/Home/Login/qrlogin?t=" + System.currentTimeMillis() / 1000 + "&amp;guid=" + java.util.UUID.randomUUID() + "</pre></body></html>"));
        return new ShopQrLogin(io);
    }

    int port() {
        return io.getConfiguration().getPort();
    }

    void stop() {
        io.stop();
    }
}
