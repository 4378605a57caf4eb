/*
 * Stand-in for the shop server's data (part of the shop server stand-in, see ShopServer): state in
 * memory, seeded from seed.json beside this file; tables of JSON records by name, and the accounts
 * with their "hash" session tokens.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ShopState {

    /** An account: its record (the fields the app reads as its user info) and session token. */
    public static class User {
        public final JSONObject info;
        public String password;
        public String hash;

        User(JSONObject info, String password) {
            this.info = info;
            this.password = password;
        }

        public int id() {
            return info.getIntValue("user_id");
        }
    }

    private final Map<String, List<JSONObject>> tables = new ConcurrentHashMap<>();
    /** Uploaded files by their path ("/upload/1001.jpg"). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, User> usersByMobile = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    static ShopState seeded() {
        ShopState state = new ShopState();
        try (InputStream in = ShopState.class.getResourceAsStream("seed.json")) {
            JSONObject seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (String table : seed.keySet()) {
                JSONArray rows = seed.getJSONArray(table);
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    if ("users".equals(table)) state.addUser(row, row.getString("password"));
                    else state.table(table).add(row);
                }
            }
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("seed.json not readable", e);
        }
        return state;
    }

    /** The records of one table, e.g. "goods"; made empty on first use. */
    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    public JSONObject find(String table, String key, Object value) {
        synchronized (table(table)) {
            for (JSONObject row : table(table)) {
                if (String.valueOf(value).equals(row.getString(key))) return row;
            }
        }
        return null;
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    public User addUser(JSONObject info, String password) {
        JSONObject record = new JSONObject(true);
        record.putAll(info);
        record.remove("password");
        if (!record.containsKey("user_id")) record.put("user_id", nextId());
        if (!record.containsKey("reg_time")) record.put("reg_time", System.currentTimeMillis() / 1000);
        User user = new User(record, password);
        usersByMobile.put(record.getString("mobile"), user);
        return user;
    }

    public User userByMobile(String mobile) {
        return mobile == null ? null : usersByMobile.get(mobile);
    }

    public User userById(int id) {
        for (User user : usersByMobile.values()) {
            if (user.id() == id) return user;
        }
        return null;
    }

    public java.util.Collection<User> users() {
        return usersByMobile.values();
    }

    /** Gives an account another phone number (its login name). */
    public void rebind(User user, String mobile) {
        usersByMobile.remove(user.info.getString("mobile"));
        user.info.put("mobile", mobile);
        usersByMobile.put(mobile, user);
    }

    public User userByHash(String hash) {
        if (hash == null || hash.isEmpty()) return null;
        for (User user : usersByMobile.values()) {
            if (hash.equals(user.hash)) return user;
        }
        return null;
    }

    /** Starts a session: a new token replaces the old one. */
    public String login(User user) {
        user.hash = UUID.randomUUID().toString().replace("-", "");
        return user.hash;
    }
}
