/*
 * Stand-in for the shop server's actions (part of the shop server stand-in, see ShopServer): each
 * answers one /Shopapi/<Controller>/<action> call the app makes, computed from ShopState. This
 * class holds the start-up action and the helpers the action classes share (paging, goods rows,
 * image links); the others are ShopUserActions, ShopGoodsActions, ShopOrderActions and
 * ShopStoreActions.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import shopserver.ShopServer.Request;
import shopserver.ShopServer.ShopError;

final class ShopActions {

    private ShopActions() {
    }

    static void register(ShopServer server) {
        // Start-up: the API prefix the app uses for every later call is this server itself.
        server.on("Index/getApiUrl", request -> {
            JSONObject data = new JSONObject(true);
            data.put("api_prefix", server.url());
            return data;
        });
        // Images named by the records (e.g. "/img/ad1.png"): a small plain picture each.
        server.on("/img/...", request -> picture(request.path));
    }

    /** A small plain PNG picture, its colour taken from the name. */
    static byte[] picture(String name) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xffffff));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        return png(image);
    }

    /** The picture as PNG bytes. */
    static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Seconds since 1970, the server's time stamps. */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String date(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(seconds * 1000));
    }

    /** A full link for a path the records name ("/img/x.png"); full links stay as they are. */
    static String link(ShopServer server, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path == null ? "" : path;
        return server.url() + path;
    }

    /**
     * One page of rows: "start" + "page_size" (an offset) or "page"/"p" (from 1) with
     * "limit"/"pagesize"/"page_size" (10 when none is sent).
     */
    static <T> List<T> page(List<T> rows, Request request) {
        int size = request.intParam("page_size", request.intParam("limit", request.intParam("pagesize", 10)));
        int from;
        if (request.get("start") != null) {
            from = request.intParam("start", 0);
        } else {
            int page = request.intParam("page", request.intParam("p", 1));
            from = (Math.max(page, 1) - 1) * size;
        }
        List<T> list = new ArrayList<>(rows);
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static List<JSONObject> rows(ShopState state, String table) {
        synchronized (state.table(table)) {
            return new ArrayList<>(state.table(table));
        }
    }

    static List<JSONObject> rowsOf(ShopState state, String table, String key, Object value) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : rows(state, table)) {
            if (String.valueOf(value).equals(row.getString(key))) list.add(row);
        }
        return list;
    }

    static JSONObject need(ShopState state, String table, String key, Object value, String missing) throws ShopError {
        JSONObject row = state.find(table, key, value);
        if (row == null) throw new ShopError(1, missing);
        return row;
    }

    /** The price of a goods for a spec key ("" or null: the goods price). */
    static double price(JSONObject goods, String specKey) {
        JSONObject spec = spec(goods, specKey);
        return spec == null ? goods.getDoubleValue("price") : spec.getDoubleValue("price");
    }

    static int stock(JSONObject goods, String specKey) {
        JSONObject spec = spec(goods, specKey);
        return spec == null ? goods.getIntValue("store_count") : spec.getIntValue("store_count");
    }

    static JSONObject spec(JSONObject goods, String specKey) {
        JSONArray specs = goods.getJSONArray("spec_prices");
        if (specs == null || specKey == null || specKey.isEmpty()) return null;
        for (int i = 0; i < specs.size(); i++) {
            if (specKey.equals(specs.getJSONObject(i).getString("key"))) return specs.getJSONObject(i);
        }
        return null;
    }

    /** The names of a spec key's items, e.g. "颜色:白". */
    static String specName(JSONObject goods, String specKey) {
        if (specKey == null || specKey.isEmpty()) return "";
        StringBuilder name = new StringBuilder();
        JSONArray specs = goods.getJSONArray("specs");
        for (String id : specKey.split("_")) {
            for (int i = 0; specs != null && i < specs.size(); i++) {
                JSONArray items = specs.getJSONObject(i).getJSONArray("list");
                for (int j = 0; j < items.size(); j++) {
                    if (id.equals(items.getJSONObject(j).getString("item_id"))) {
                        if (name.length() > 0) name.append(' ');
                        name.append(specs.getJSONObject(i).getString("name")).append(':').append(items.getJSONObject(j).getString("item"));
                    }
                }
            }
        }
        return name.toString();
    }

    /** The first spec key of a goods ("" when it has no specs). */
    static String firstSpec(JSONObject goods) {
        JSONArray specs = goods.getJSONArray("spec_prices");
        return specs == null || specs.isEmpty() ? "" : specs.getJSONObject(0).getString("key");
    }

    /**
     * A goods as the app's list rows read it (HomeGoodsInfo, GoodsInfo, NewBrandInfo, the zone and
     * store rows): one record under the names each of them uses.
     */
    static JSONObject goodsRow(ShopServer server, JSONObject goods) {
        JSONObject brand = server.state.find("brands", "brand_id", goods.getIntValue("brand_id"));
        String key = firstSpec(goods);
        JSONObject row = new JSONObject(true);
        row.put("goods_id", goods.getIntValue("goods_id"));
        row.put("goods_name", goods.getString("goods_name"));
        row.put("mobile_name", goods.getString("goods_name"));
        row.put("marque", goods.getString("marque"));
        row.put("original_img", link(server, "/img/goods" + goods.getIntValue("goods_id") + ".png"));
        row.put("picture", row.getString("original_img"));
        row.put("goods_price", price(goods, key));
        row.put("price", price(goods, key));
        row.put("buy_price", price(goods, key));
        // The price before any discount: a hot-sale good is sold below its market price.
        row.put("original_price", goods.getIntValue("is_hot") == 1 ? goods.getDoubleValue("market_price") : price(goods, key));
        row.put("cheap_price", goods.getDoubleValue("market_price") - price(goods, key));
        row.put("sales_sum", goods.getIntValue("sales_sum"));
        row.put("sales_num", goods.getIntValue("sales_sum"));
        row.put("brand_id", goods.getIntValue("brand_id"));
        row.put("brand_name", brand == null ? "" : brand.getString("brand_name"));
        row.put("cat_id1", goods.getIntValue("cat_id"));
        row.put("spec_key", key);
        row.put("spec_key_name", specName(goods, key));
        row.put("key_name", specName(goods, key));
        row.put("store_count", goods.getIntValue("store_count"));
        row.put("stock", goods.getIntValue("store_count"));
        row.put("is_new", goods.getIntValue("is_new"));
        row.put("new_product", goods.getIntValue("is_new"));
        row.put("is_hot", goods.getIntValue("is_hot"));
        row.put("is_hot_sale", goods.getIntValue("is_hot") == 1);
        row.put("is_recommend", goods.getIntValue("is_recommend"));
        row.put("is_share_bill", goods.containsKey("group_price"));
        row.put("accpet_reservation", 0);
        row.put("store_role_type", "all");
        row.put("sale_address", "");
        return row;
    }

    static JSONArray goodsRows(ShopServer server, List<JSONObject> goods) {
        JSONArray rows = new JSONArray();
        for (JSONObject g : goods) rows.add(goodsRow(server, g));
        return rows;
    }
}
