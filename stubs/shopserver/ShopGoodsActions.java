/*
 * Stand-in for the shop server's catalogue actions (part of the shop server stand-in, see
 * ShopServer): the home page blocks, ads, categories, brands, search and zone listings, goods
 * detail, price, comments, favorites, group buying, showrooms, and the web pages the app shows.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import shopserver.ShopServer.Page;
import shopserver.ShopServer.Request;
import shopserver.ShopServer.ShopError;

import static shopserver.ShopActions.goodsRow;
import static shopserver.ShopActions.goodsRows;
import static shopserver.ShopActions.link;
import static shopserver.ShopActions.need;
import static shopserver.ShopActions.page;
import static shopserver.ShopActions.rows;
import static shopserver.ShopActions.rowsOf;

final class ShopGoodsActions {

    private ShopGoodsActions() {
    }

    static void register(ShopServer server) {
        ShopState state = server.state;

        // Ads by their position.
        server.on("Ad/get_app_begin_img", request -> {
            JSONObject data = new JSONObject(true);
            JSONArray images = new JSONArray();
            String countdown = "3";
            for (JSONObject ad : rowsOf(state, "ads", "position", "begin")) {
                JSONObject image = new JSONObject(true);
                image.put("as_id", ad.getString("ad_id"));
                image.put("img", link(server, ad.getString("ad_code")));
                image.put("link", ad.getString("ad_link"));
                image.put("link_type", ad.getString("link_type"));
                images.add(image);
                countdown = ad.getString("countdown");
            }
            data.put("countdown", countdown);
            data.put("start_time", ShopActions.date(ShopActions.now() - 86400));
            data.put("end_time", ShopActions.date(ShopActions.now() + 86400 * 30));
            data.put("img_list", images);
            return data;
        });
        server.on("Ad/get_brand_list", request -> {
            JSONArray ads = new JSONArray();
            for (JSONObject ad : rowsOf(state, "ads", "position", "brand_list")) ads.add(ad(server, ad));
            return ads;
        });
        server.on("Ad/get_index_img", request -> {
            JSONObject ad = need(state, "ads", "position", "index_img", "暂无海报");
            JSONObject poster = new JSONObject(true);
            poster.put("duration", "5");
            poster.put("img", link(server, ad.getString("ad_code")));
            poster.put("link", ad.getString("ad_link"));
            poster.put("link_type", ad.getString("link_type"));
            poster.put("position", "index");
            poster.put("show_type", "1");
            return poster;
        });
        server.on("Ad/get_all_index_ad", request -> {
            JSONObject data = new JSONObject(true);
            // One ad per module position, and the list of right-hand ads, from the ads named so.
            for (String position : new String[] {"ad1", "deng_bu_luo", "new_user_main_bg", "new_user_left", "new_user_bottom", "ad3", "ad4"}) {
                JSONObject ad = state.find("ads", "position", position);
                if (ad != null) data.put(position, ad(server, ad));
            }
            JSONArray right = new JSONArray();
            for (JSONObject ad : rowsOf(state, "ads", "position", "new_user_right")) right.add(ad(server, ad));
            if (!right.isEmpty()) data.put("new_user_right", right);
            return data;
        });
        server.on("Goods/salePriceBanner", request -> link(server, need(state, "ads", "position", "sale_price_banner", "暂无广告").getString("ad_code")));
        server.on("Goods/newGoodsBanner", request -> link(server, need(state, "ads", "position", "new_goods_banner", "暂无广告").getString("ad_code")));
        server.on("Index/floatIcon", request -> {
            JSONObject ad = need(state, "ads", "position", "float_icon", "暂无");
            JSONObject icon = new JSONObject(true);
            icon.put("position", 1);
            icon.put("icon_url", link(server, ad.getString("ad_code")));
            icon.put("jump_type", ad.getIntValue("link_type"));
            icon.put("link", ad.getString("ad_link"));
            icon.put("type_id", ad.getIntValue("ad_id"));
            return icon;
        });
        server.on("Index/marketCampaignNotice", request -> {
            JSONObject ad = need(state, "ads", "position", "red_message", "暂无活动");
            JSONObject notice = new JSONObject(true);
            notice.put("banner", link(server, ad.getString("ad_code")));
            notice.put("link", link(server, ad.getString("ad_link")));
            notice.put("title", ad.getString("title"));
            notice.put("descript", ad.getString("description"));
            notice.put("img_url", link(server, ad.getString("ad_code")));
            return notice;
        });
        server.on("Index/quickMenu", request -> {
            JSONArray menus = new JSONArray();
            for (JSONObject menu : rows(state, "quick_menu")) {
                JSONObject item = new JSONObject(true);
                item.putAll(menu);
                item.put("menu_icon", link(server, menu.getString("menu_icon")));
                menus.add(item);
            }
            return menus;
        });
        server.on("Index/scrollMessage", request -> rows(state, "articles"));
        server.on("Public/get_hot_search", request -> page(rows(state, "hot_search"), request));

        // Goods listings.
        server.on("Index/may_like", request -> page(goodsRows(server, sorted(state, g -> true, "synthesize")), request));
        server.on("Index/get_new_goods", request -> goodsRows(server, sorted(state, g -> g.getIntValue("is_new") == 1, "new")));
        server.on("Index/get_new_goods_list", request -> page(goodsRows(server, sorted(state, g -> g.getIntValue("is_new") == 1, "new")), request));
        server.on("Index/get_recommend_goods", request -> goodsRows(server, sorted(state, g -> g.getIntValue("is_recommend") == 1, "synthesize")));
        server.on("Goods/get_hot_rank_goods", request -> goodsRows(server, sorted(state, g -> true, "sales_volume")));
        server.on("Goods/getGoodsList", request -> {
            List<JSONObject> goods = page(goodsRows(server, sorted(state, filter(state, request), request.get("sort"))).toJavaList(JSONObject.class), request);
            if (goods.isEmpty()) throw new ShopError(1, "暂无数据");
            return goods;
        });
        server.on("Brand/get_search_brand_street_goods_list", request -> {
            String brand = request.need("brand_id");
            String key = request.get("search_key") == null ? "" : request.get("search_key");
            List<JSONObject> goods = sorted(state, g -> brand.equals(g.getString("brand_id")) && g.getString("goods_name").contains(key), request.get("sort"));
            if (goods.isEmpty()) throw new ShopError(1, "暂无商品");
            return page(goodsRows(server, goods), request);
        });
        server.on("Index/get_index_four_data", request -> {
            JSONObject data = new JSONObject(true);
            JSONObject hot = goodsRow(server, sorted(state, g -> true, "sales_volume").get(0));
            JSONObject low = goodsRow(server, sorted(state, g -> true, "price_asc").get(0));
            data.put("hot", zone("热销榜", "销量最高", hot));
            data.put("low_price", zone("低价专区", "超值好物", low));
            data.put("phone_buy", zone("手机专享", "手机下单更便宜", low));
            data.put("must_buy", zone("必买清单", "人气推荐", hot));
            return data;
        });
        server.on("Index/hotRank", request -> {
            JSONObject data = new JSONObject(true);
            JSONArray properties = new JSONArray();
            JSONArray lists = new JSONArray();
            for (JSONObject cat : rows(state, "categories")) {
                JSONObject property = new JSONObject(true);
                property.put("name", cat.getString("name"));
                JSONArray child = new JSONArray();
                JSONObject all = new JSONObject(true);
                all.put("name", cat.getString("name"));
                child.add(all);
                property.put("child", child);
                properties.add(property);
                JSONArray second = new JSONArray();
                second.add(goodsRows(server, sorted(state, g -> g.getIntValue("cat_id") == cat.getIntValue("id"), "sales_volume")));
                JSONObject first = new JSONObject(true);
                first.put("second", second);
                JSONObject entry = new JSONObject(true);
                entry.put("first", first);
                lists.add(entry);
            }
            data.put("propertys", properties);
            data.put("goods_list", lists);
            return data;
        });
        server.on("Index/low_price", request -> {
            JSONArray zones = new JSONArray();
            for (JSONObject cat : rows(state, "categories")) {
                JSONObject zone = new JSONObject(true);
                zone.put("title", cat.getString("name"));
                zone.put("picture", link(server, cat.getString("mobile_category_img")));
                zone.put("list", goodsRows(server, sorted(state, g -> g.getIntValue("cat_id") == cat.getIntValue("id"), "price_asc")));
                zones.add(zone);
            }
            return zones;
        });
        server.on("Index/phone_buy", request -> {
            JSONObject data = new JSONObject(true);
            data.put("picture", link(server, "/img/phone_buy.png"));
            JSONArray cats = new JSONArray();
            for (JSONObject cat : rows(state, "categories")) {
                JSONObject c = new JSONObject(true);
                c.put("cat_id", cat.getString("id"));
                c.put("cat_name", cat.getString("name"));
                cats.add(c);
            }
            data.put("cat_list", cats);
            data.put("list", page(goodsRows(server, sorted(state, g -> true, "price_asc")), request));
            return data;
        });
        server.on("Index/must_buy", request -> {
            JSONObject data = new JSONObject(true);
            data.put("picture", link(server, "/img/must_buy.png"));
            data.put("list", page(goodsRows(server, sorted(state, g -> g.getIntValue("is_hot") == 1, "sales_volume")), request));
            return data;
        });
        server.on("Promotion/seckills", request -> {
            JSONArray slots = new JSONArray();
            for (JSONObject g : rows(state, "goods")) {
                JSONObject kill = g.getJSONObject("seckill");
                if (kill == null) continue;
                // Goods on sale over the same time share that slot (its id and kill price are the first one's).
                JSONObject slot = null;
                for (Object s : slots) {
                    JSONObject same = (JSONObject) s;
                    if (same.getLongValue("start_time") == kill.getLongValue("start") && same.getLongValue("end_time") == kill.getLongValue("end")) slot = same;
                }
                if (slot == null) {
                    slot = new JSONObject(true);
                    slot.put("id", g.getIntValue("goods_id"));
                    slot.put("picture", link(server, "/img/seckill.png"));
                    slot.put("start_time", kill.getLongValue("start"));
                    slot.put("end_time", kill.getLongValue("end"));
                    slot.put("kill_price", kill.getIntValue("price"));
                    slot.put("kill_goods", new JSONArray());
                    slots.add(slot);
                }
                JSONObject row = goodsRow(server, g);
                // The usual price, as a whole number (the app shows what the kill price saves).
                row.put("goods_price", g.getIntValue("price"));
                slot.getJSONArray("kill_goods").add(row);
            }
            return slots;
        });

        // Categories, spaces, styles, prices; brands.
        server.on("Goods/get_select_prop_data", request -> {
            JSONObject data = new JSONObject(true);
            data.put("cat_list", props(server, rows(state, "categories")));
            for (String type : new String[] {"space", "style", "call"}) data.put(type + "_list", props(server, rowsOf(state, "props", "type", type)));
            JSONObject prices = new JSONObject(true);
            prices.put("son_list", props(server, rowsOf(state, "props", "type", "price")));
            JSONArray priceList = new JSONArray();
            priceList.add(prices);
            data.put("price_list", priceList);
            return data;
        });
        server.on("Index/get_all_index_property", request -> {
            JSONObject data = new JSONObject(true);
            for (String type : new String[] {"space", "style"}) {
                JSONArray list = new JSONArray();
                for (JSONObject prop : rowsOf(state, "props", "type", type)) {
                    JSONObject item = new JSONObject(true);
                    item.put("prop_id", prop.getString("id"));
                    item.put("name", prop.getString("name"));
                    item.put("image", link(server, prop.getString("image")));
                    list.add(item);
                }
                data.put(type + "_list", list);
            }
            return data;
        });
        server.on("Index/get_all_index_brand", request -> {
            JSONObject data = new JSONObject(true);
            data.put("brand_new_list", brandLogos(server, rowsOf(state, "brands", "is_new", 1)));
            data.put("brand_hot_list", brandLogos(server, rowsOf(state, "brands", "is_hot", 1)));
            return data;
        });
        server.on("Index/get_hot_brand_list", request -> {
            JSONArray brands = new JSONArray();
            for (JSONObject brand : rowsOf(state, "brands", "is_hot", 1)) brands.add(brand(server, brand));
            return page(brands, request);
        });
        server.on("Brand/get_brand_street_list", request -> {
            JSONArray groups = new JSONArray();
            List<JSONObject> brands = rows(state, "brands");
            brands.sort(Comparator.comparing(b -> b.getString("letter")));
            for (JSONObject b : brands) {
                JSONObject group = groups.isEmpty() ? null : groups.getJSONObject(groups.size() - 1);
                if (group == null || !group.getString("name").equals(b.getString("letter"))) {
                    group = new JSONObject(true);
                    group.put("name", b.getString("letter"));
                    group.put("son_list", new JSONArray());
                    groups.add(group);
                }
                group.getJSONArray("son_list").add(brand(server, b));
            }
            return groups;
        });
        server.on("Brand/get_brand_info", request -> brand(server, need(state, "brands", "brand_id", request.need("brand_id"), "品牌不存在")));

        // Showrooms.
        server.on("Pavilion/get_pavilion_list", request -> {
            String key = request.get("search_key") == null ? "" : request.get("search_key");
            JSONArray list = new JSONArray();
            for (JSONObject p : rows(state, "pavilions")) {
                if (p.getString("pavilion_name").contains(key) || p.getString("address").contains(key)) list.add(pavilion(server, p));
            }
            List<Object> rows = page(list, request);
            if (rows.isEmpty()) throw new ShopError(1, "暂无体验馆");
            return rows;
        });
        server.on("Pavilion/get_pavilion_info", request -> {
            JSONObject p = pavilion(server, need(state, "pavilions", "pavilion_id", request.need("pavilion_id"), "展厅不存在"));
            JSONArray banner = new JSONArray();
            JSONObject img = new JSONObject(true);
            img.put("img_url", p.getString("img_url"));
            banner.add(img);
            p.put("banner", banner);
            return p;
        });
        server.on("Pavilion/get_pavilion_comment_list", request -> {
            List<JSONObject> comments = rowsOf(state, "pavilion_comments", "pavilion_id", request.need("pavilion_id"));
            java.util.Collections.reverse(comments);
            return page(comments, request);
        });
        server.on("Pavilion/publish_pavilion_comment", request -> {
            ShopState.User user = request.user();
            need(state, "pavilions", "pavilion_id", request.need("pavilion_id"), "展厅不存在");
            JSONObject comment = new JSONObject(true);
            comment.put("pavilion_id", request.need("pavilion_id"));
            comment.put("head_pic", user.info.getString("head_pic"));
            comment.put("nickname", user.info.getString("nickname"));
            comment.put("content", request.need("content"));
            comment.put("time", ShopActions.date(ShopActions.now()));
            state.table("pavilion_comments").add(comment);
            return "评论成功";
        });

        // Goods detail.
        server.on("Goods/get_goods_info", request -> {
            JSONObject goods = goods(state, request);
            ShopState.User user = state.userByHash(request.get("hash"));
            if (user != null) ShopOrderActions.touch(state, "looked", user, goods.getIntValue("goods_id"));
            return goodsInfo(server, goods, user);
        });
        server.on("Goods/get_goods_attr", request -> {
            JSONArray attrs = new JSONArray();
            for (Object pair : goods(state, request).getJSONArray("attrs")) {
                JSONObject attr = new JSONObject(true);
                attr.put("attr_name", ((JSONArray) pair).getString(0));
                attr.put("attr_value", ((JSONArray) pair).getString(1));
                attrs.add(attr);
            }
            return attrs;
        });
        server.on("Goods/get_goods_comment_list", request -> {
            goods(state, request);
            List<JSONObject> comments = rowsOf(state, "comments", "goods_id", request.need("goods_id"));
            java.util.Collections.reverse(comments);
            return page(comments, request);
        });
        server.on("Goods/get_price", request -> {
            JSONObject goods = goods(state, request);
            String key = request.get("spec_key");
            if (ShopActions.spec(goods, key) == null && !goods.getJSONArray("spec_prices").isEmpty()) throw new ShopError(1, "请选择规格");
            int num = Math.max(1, request.intParam("goods_num", 1));
            JSONObject data = new JSONObject(true);
            data.put("shiping_price", String.valueOf(goods.getDoubleValue("shipping_price")));
            data.put("insert_price", String.valueOf(goods.getDoubleValue("install_price") * num));
            data.put("store_count", String.valueOf(ShopActions.stock(goods, key)));
            return data;
        });
        server.on("Goods/get_divide_price", request -> {
            JSONObject goods = goods(state, request);
            JSONObject data = new JSONObject(true);
            data.put("divide_price", String.valueOf(goods.getDoubleValue("divide_price")));
            return data;
        });
        server.on("Goods/goods_collect", request -> {
            ShopState.User user = request.user();
            int id = goods(state, request).getIntValue("goods_id");
            if (request.intParam("operate_type", 1) == 1) {
                ShopOrderActions.touch(state, "collect", user, id);
                return "收藏成功";
            }
            state.table("collect").removeIf(r -> r.getIntValue("user_id") == user.id() && r.getIntValue("goods_id") == id);
            return "已取消收藏";
        });
        server.on("Goods/groupBuying", request -> {
            String goodsId = request.need("goods_id");
            JSONArray bills = new JSONArray();
            for (JSONObject bill : rowsOf(state, "group_bills", "goods_id", goodsId)) bills.add(groupBill(state, bill));
            return page(bills, request);
        });
        server.on("Goods/shareBillInfo", request -> {
            JSONObject bill = need(state, "group_bills", "bid", request.need("bid"), "拼团不存在");
            JSONObject goods = goods(state, request);
            JSONObject info = new JSONObject(true);
            info.put("goods_name", goods.getString("goods_name"));
            info.put("marque", goods.getString("marque"));
            info.put("original_img", link(server, "/img/goods" + goods.getIntValue("goods_id") + ".png"));
            info.put("price", String.valueOf(goods.getDoubleValue("group_price")));
            info.put("group_id", bill.getIntValue("group_id"));
            JSONObject data = new JSONObject(true);
            data.put("bill_info", groupBill(state, bill));
            data.put("goods_info", info);
            return data;
        });

        // Web pages the app shows in web views.
        server.on("/Shopapi/Goods/goods_content_info/...", request -> {
            JSONObject goods = state.find("goods", "goods_id", lastNumber(request.path));
            if (goods == null) return new Page("<html><body>商品不存在</body></html>");
            StringBuilder html = new StringBuilder("<html><body><h3>").append(goods.getString("goods_name")).append("</h3><table>");
            for (Object pair : goods.getJSONArray("attrs")) {
                html.append("<tr><td>").append(((JSONArray) pair).getString(0)).append("</td><td>").append(((JSONArray) pair).getString(1)).append("</td></tr>");
            }
            return new Page(html.append("</table><img src=\"").append(link(server, "/img/goods" + goods.getIntValue("goods_id") + ".png")).append("\"/></body></html>").toString());
        });
        // The goods share poster (ShareActivity shows it and shares it as a picture).
        server.on("/Mobile/...", request -> request.path.startsWith("/Mobile/Goods/shareFriend/gid/")
                ? ShopActions.picture(request.path) : new Page(mobilePage(server, request.path)));
        // The same pages under /index.php/ (the marquee's article links).
        server.on("/index.php/Mobile/...", request -> new Page(mobilePage(server, request.path.substring("/index.php".length()))));
        // The offered app file: a few bytes naming the app and version on offer.
        server.on("/download/app.apk", request -> {
            JSONObject app = state.table("app").get(0);
            return ("APK " + app.getString("name") + " " + app.getString("version") + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });
    }

    static JSONObject goods(ShopState state, Request request) throws ShopError {
        return need(state, "goods", "goods_id", request.need("goods_id"), "商品不存在");
    }

    /** The goods detail (entity GoodsInfo): prices, specs, images, store, user's addresses. */
    static JSONObject goodsInfo(ShopServer server, JSONObject goods, ShopState.User user) {
        ShopState state = server.state;
        int id = goods.getIntValue("goods_id");
        JSONObject info = goodsRow(server, goods);
        info.put("goods_sn", "G" + String.format("%06d", id));
        info.put("goods_count", goods.getIntValue("store_count"));
        info.put("goods_content_url", server.url() + "/Shopapi/Goods/goods_content_info/id/" + id);
        info.put("is_collect", user != null && state.table("collect").stream().anyMatch(r -> r.getIntValue("user_id") == user.id() && r.getIntValue("goods_id") == id) ? 1 : 0);
        info.put("is_install", goods.getIntValue("is_install"));
        info.put("install_price", goods.getDoubleValue("install_price"));
        info.put("spec_name_list", goods.getJSONArray("specs"));
        JSONArray specs = new JSONArray();
        for (Object o : goods.getJSONArray("spec_prices")) {
            JSONObject spec = new JSONObject(true);
            spec.putAll((JSONObject) o);
            spec.put("original_price", spec.getDoubleValue("price"));
            spec.put("key_name", ShopActions.specName(goods, spec.getString("key")));
            specs.add(spec);
        }
        info.put("spec_list", specs);
        // The spec the page starts on (the row's spec_key): each of its items under its spec name.
        JSONArray low = new JSONArray();
        String lowKey = info.getString("spec_key");
        for (String itemId : lowKey == null || lowKey.isEmpty() ? new String[0] : lowKey.split("_")) {
            for (Object s : goods.getJSONArray("specs")) {
                for (Object item : ((JSONObject) s).getJSONArray("list")) {
                    if (!itemId.equals(((JSONObject) item).getString("item_id"))) continue;
                    JSONObject picked = new JSONObject(true);
                    picked.put("parent_name", ((JSONObject) s).getString("name"));
                    picked.put("item_info", ((JSONObject) item).clone()); // a copy: the same object twice is sent as a "$ref"
                    low.add(picked);
                }
            }
        }
        info.put("low_spec_key", low);
        info.put("low_spec_key_goods_count", ShopActions.stock(goods, lowKey));
        JSONArray images = new JSONArray();
        JSONObject image = new JSONObject(true);
        image.put("img_url", info.getString("original_img"));
        images.add(image);
        info.put("img_array", images);
        List<JSONObject> comments = ShopActions.rowsOf(state, "comments", "goods_id", id);
        info.put("evaluate", String.valueOf(comments.size()));
        long good = comments.stream().filter(c -> c.getIntValue("goods_rank") >= 4).count();
        info.put("goods_rank", comments.isEmpty() ? 100 : (int) (good * 100 / comments.size()));
        info.put("minimum_order", 1);
        info.put("guarantee_period", goods.getIntValue("guarantee_period"));
        info.put("reservation_duration", goods.getString("reservation_duration"));
        JSONObject kill = goods.getJSONObject("seckill");
        info.put("is_seckill", kill != null && kill.getLongValue("start") <= ShopActions.now() && ShopActions.now() < kill.getLongValue("end") ? 1 : 0);
        if (kill != null) {
            JSONObject seckill = new JSONObject(true);
            seckill.put("start_time", String.valueOf(kill.getLongValue("start")));
            seckill.put("end_time", String.valueOf(kill.getLongValue("end")));
            info.put("Seckill", seckill);
        }
        if (goods.containsKey("group_price")) {
            info.put("per_buying_price", goods.getDoubleValue("group_price"));
            info.put("group_id", goods.getIntValue("goods_id"));
        }
        JSONObject store = state.find("stores", "store_id", goods.getIntValue("store_id"));
        if (store != null) info.put("store_info", ShopStoreActions.storeRow(server, store));
        JSONArray addresses = new JSONArray();
        if (user != null) {
            for (JSONObject a : ShopActions.rowsOf(state, "addresses", "user_id", user.id())) {
                JSONObject address = new JSONObject(true);
                address.put("is_default", a.getIntValue("is_default"));
                address.put("address_name", ShopOrderActions.fullAddress(state, a));
                addresses.add(address);
            }
        }
        info.put("address_list", addresses);
        info.put("sale_status", 1);
        info.put("store_role_type", "all");
        return info;
    }

    /** Goods passing the filter, in the order the app asks for ("sort"). */
    static List<JSONObject> sorted(ShopState state, Predicate<JSONObject> filter, String sort) {
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject g : rows(state, "goods")) {
            if (filter.test(g)) goods.add(g);
        }
        Comparator<JSONObject> order;
        if ("price_asc".equals(sort)) order = Comparator.comparingDouble(g -> g.getDoubleValue("price"));
        else if ("price_desc".equals(sort)) order = Comparator.comparingDouble(g -> -g.getDoubleValue("price"));
        else if ("sales_volume".equals(sort)) order = Comparator.comparingInt(g -> -g.getIntValue("sales_sum"));
        else if ("new".equals(sort)) order = Comparator.comparingInt(g -> -g.getIntValue("goods_id"));
        else order = Comparator.comparingInt(g -> -(g.getIntValue("is_recommend") * 1000 + g.getIntValue("sales_sum")));
        goods.sort(order);
        return goods;
    }

    /** The search filters of Goods/getGoodsList. */
    private static Predicate<JSONObject> filter(ShopState state, Request request) {
        String key = first(request.get("search_key"), request.get("key"));
        String style = request.get("style_name");
        String store = request.get("store_id");
        String price = request.get("price");
        return g -> {
            if (!key.isEmpty() && !(g.getString("goods_name").contains(key) || g.getString("marque").contains(key))) return false;
            if (style != null && !style.isEmpty()) {
                JSONObject prop = state.find("props", "id", g.getIntValue("style_id"));
                if (prop == null || !prop.getString("name").equals(style)) return false;
            }
            if (store != null && !store.isEmpty() && !"0".equals(store) && !store.equals(g.getString("store_id"))) return false;
            for (String[] f : new String[][] {{"cat1_id", "cat_id"}, {"brand_id", "brand_id"}, {"space_id", "space_id"}, {"style_id", "style_id"}, {"call_id", "call_id"}}) {
                String want = request.get(f[0]);
                if (want != null && !want.isEmpty() && !"0".equals(want) && !want.equals(g.getString(f[1]))) return false;
            }
            if (price != null && price.contains("-")) {
                String[] range = price.split("-");
                double p = g.getDoubleValue("price");
                if (!range[0].isEmpty() && p < Double.parseDouble(range[0])) return false;
                if (range.length > 1 && !range[1].isEmpty() && p > Double.parseDouble(range[1])) return false;
            }
            if ("true".equals(request.get("is_saleprice")) && g.getIntValue("is_saleprice") != 1) return false;
            if (("true".equals(request.get("is_newproduct")) || "true".equals(request.get("new_goods"))) && g.getIntValue("is_new") != 1) return false;
            if ("true".equals(request.get("is_hot_sale")) && g.getIntValue("is_hot") != 1) return false;
            if ("true".equals(request.get("is_share_bill")) && !g.containsKey("group_price")) return false;
            if ("true".equals(request.get("is_redemption")) && g.getIntValue("is_redemption") != 1) return false;
            return true;
        };
    }

    private static String first(String a, String b) {
        if (a != null && !a.isEmpty()) return a;
        return b == null ? "" : b;
    }

    private static JSONObject ad(ShopServer server, JSONObject ad) {
        JSONObject item = new JSONObject(true);
        item.put("ad_id", ad.getIntValue("ad_id"));
        item.put("ad_link", ad.getString("ad_link"));
        item.put("ad_code", link(server, ad.getString("ad_code")));
        item.put("link_type", ad.getIntValue("link_type"));
        return item;
    }

    private static JSONObject zone(String name, String des, JSONObject goods) {
        JSONObject zone = new JSONObject(true);
        zone.put("ad_name", name);
        zone.put("ad_des", des);
        zone.put("goods_price", goods.getString("goods_price"));
        zone.put("ad_price", goods.getString("goods_price"));
        zone.put("cheap_price", goods.getString("cheap_price"));
        zone.put("original_img", goods.getString("original_img"));
        return zone;
    }

    private static JSONArray props(ShopServer server, List<JSONObject> rows) {
        JSONArray list = new JSONArray();
        for (JSONObject row : rows) {
            JSONObject item = new JSONObject(true);
            item.put("id", row.getString("id"));
            item.put("name", row.getString("name"));
            String img = row.getString("mobile_category_img") != null ? row.getString("mobile_category_img") : row.getString("image");
            item.put("mobile_category_img", link(server, img));
            list.add(item);
        }
        return list;
    }

    private static JSONArray brandLogos(ShopServer server, List<JSONObject> brands) {
        JSONArray list = new JSONArray();
        for (JSONObject b : brands) {
            JSONObject item = new JSONObject(true);
            item.put("id", b.getString("brand_id"));
            item.put("logo", link(server, b.getString("logo_img")));
            list.add(item);
        }
        return list;
    }

    static JSONObject brand(ShopServer server, JSONObject b) {
        JSONObject item = new JSONObject(true);
        item.put("brand_id", b.getString("brand_id"));
        item.put("brand_name", b.getString("brand_name"));
        item.put("logo_img", link(server, b.getString("logo_img")));
        item.put("description", b.getString("description"));
        item.put("goods_count", String.valueOf(rowsOf(server.state, "goods", "brand_id", b.getIntValue("brand_id")).size()));
        return item;
    }

    private static JSONObject pavilion(ShopServer server, JSONObject p) {
        JSONObject item = new JSONObject(true);
        item.putAll(p);
        item.put("img_url", link(server, p.getString("img_url")));
        return item;
    }

    /** A group-buying bill (GroupOrder.DataBean): its opener, size and members. */
    private static JSONObject groupBill(ShopState state, JSONObject bill) {
        JSONObject item = new JSONObject(true);
        item.put("goods_id", bill.getIntValue("goods_id"));
        item.put("end_time", ShopActions.date(bill.getLongValue("end_time")));
        ShopState.User opener = state.userById(bill.getIntValue("user_id"));
        JSONObject users = new JSONObject(true);
        users.put("head_pic", opener == null ? "" : opener.info.getString("head_pic"));
        users.put("nickname", opener == null ? "" : opener.info.getString("nickname"));
        item.put("users", users);
        JSONObject group = new JSONObject(true);
        group.put("people_num", bill.getIntValue("people_num"));
        item.put("group", group);
        JSONArray people = new JSONArray();
        for (Object member : bill.getJSONArray("members")) {
            JSONObject p = new JSONObject(true);
            p.put("bid", bill.getIntValue("bid"));
            p.put("user_id", member);
            people.add(p);
        }
        item.put("groupPeople", people);
        return item;
    }

    static int lastNumber(String path) {
        String[] parts = path.replace(".html", "").split("/");
        for (int i = parts.length - 1; i >= 0; i--) {
            if (parts[i].matches("\\d+")) return Integer.parseInt(parts[i]);
        }
        return 0;
    }

    /** The shop's mobile web pages (/Mobile/...): a page naming what it shows. */
    private static String mobilePage(ShopServer server, String path) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"/></head><body>");
        if (path.startsWith("/Mobile/Goods/goods_info/id/")) {
            JSONObject goods = server.state.find("goods", "goods_id", lastNumber(path));
            html.append(goods == null ? "商品不存在" : "<h3>" + goods.getString("goods_name") + "</h3><p>￥" + goods.getString("price") + "</p>");
        } else if (path.startsWith("/Mobile/Brand/brand_detail/id/")) {
            JSONObject brand = server.state.find("brands", "brand_id", lastNumber(path));
            html.append(brand == null ? "品牌不存在" : "<h3>" + brand.getString("brand_name") + "</h3><p>" + brand.getString("description") + "</p>");
        } else if (path.startsWith("/Mobile/Pavilion/pavilion_info/id/")) {
            JSONObject p = server.state.find("pavilions", "pavilion_id", lastNumber(path));
            html.append(p == null ? "展厅不存在" : "<h3>" + p.getString("pavilion_name") + "</h3><p>" + p.getString("address") + "</p>");
        } else if (path.startsWith("/Mobile/Article/detail/article_id/")) {
            JSONObject a = server.state.find("articles", "article_id", lastNumber(path));
            html.append(a == null ? "文章不存在" : "<h3>" + a.getString("title") + "</h3><p>" + ShopActions.date(a.getLongValue("publish_time")) + "</p><div>" + a.getString("content") + "</div>");
        } else if (path.startsWith("/Mobile/User/Follow/id/")) {
            ShopState.User user = server.state.userById(lastNumber(path));
            html.append(user == null ? "用户不存在" : "<h3>关注 " + user.info.getString("nickname") + "</h3>");
        } else {
            html.append("<h3>").append(path.substring("/Mobile/".length())).append("</h3>");
        }
        return html.append("</body></html>").toString();
    }
}
