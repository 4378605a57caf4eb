/*
 * Stand-in for the shop server's push socket (part of the shop server stand-in, see ShopServer):
 * the TCP socket the app's SocketService keeps open. One JSON object per line both ways. The app
 * sends {"type":"Connect"|"Heartbeat"|"ReadMsg","data":{"user_id":..[,"msg_id":..]}}; the server
 * sends {"type":T,"msg":M,"data":{"user_id","msg_id","status","title","content","link","link_type"}}
 * with T one of AgentCoupon, StoreCheck, UserOrder, PushMessage, EngineeringAudit, AgentOrder,
 * FansMessage, ChangeFans. A message stays unread (and is sent again on the next Connect) until
 * the app answers ReadMsg with its msg_id.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class ShopPush {

    private final ShopServer server;
    private final ServerSocket socket;
    private final Map<Integer, List<PrintWriter>> clients = new ConcurrentHashMap<>();

    private ShopPush(ShopServer server, ServerSocket socket) {
        this.server = server;
        this.socket = socket;
    }

    static ShopPush start(ShopServer server, int port) throws IOException {
        ShopPush push = new ShopPush(server, new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        Thread accept = new Thread(push::accept, "shop-push");
        accept.setDaemon(true);
        accept.start();
        return push;
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /** Records the message as unread for the user and writes it to the user's open sockets. */
    void send(int userId, String type, String msg, JSONObject data) {
        JSONObject message = new JSONObject(true);
        JSONObject body = new JSONObject(true);
        body.put("user_id", userId);
        body.put("msg_id", server.state.nextId());
        body.putAll(data);
        message.put("type", type);
        message.put("msg", msg);
        message.put("data", body);
        server.state.table("push_messages").add(message);
        server.log("push to user " + userId + ": " + message.toJSONString());
        for (PrintWriter out : clients.getOrDefault(userId, List.of())) {
            out.println(message.toJSONString());
            out.flush();
        }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread reader = new Thread(() -> serve(client), "shop-push-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        Integer userId = null;
        PrintWriter out = null;
        try (Socket c = client) {
            out = new PrintWriter(c.getOutputStream(), false, StandardCharsets.UTF_8);
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().isEmpty()) continue;
                JSONObject message = JSON.parseObject(line);
                JSONObject data = message.getJSONObject("data");
                String type = message.getString("type");
                if ("Connect".equals(type) && data != null) {
                    userId = data.getInteger("user_id");
                    clients.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(out);
                    server.log("push socket: user " + userId + " connected");
                    synchronized (server.state.table("push_messages")) {
                        for (JSONObject unread : server.state.table("push_messages")) {
                            if (unread.getJSONObject("data").getIntValue("user_id") == userId) out.println(unread.toJSONString());
                        }
                    }
                    out.flush();
                } else if ("ReadMsg".equals(type) && data != null) {
                    Integer msgId = data.getInteger("msg_id");
                    server.state.table("push_messages").removeIf(m -> msgId != null && msgId.equals(m.getJSONObject("data").getInteger("msg_id")));
                }
            }
        } catch (IOException | RuntimeException e) {
            server.log("push socket closed: " + e);
        } finally {
            if (userId != null && out != null) clients.getOrDefault(userId, new CopyOnWriteArrayList<>()).remove(out);
        }
    }
}
