/*
 * Stand-in for the shop server's buying actions (part of the shop server stand-in, see
 * ShopServer): delivery addresses and regions, the cart, the confirm page, orders and their status
 * changes (place, pay, cancel, confirm receipt, confirm install, comment, return), logistics,
 * goods favorites and browsing history, file uploads. Payments handed to billing stay unpaid until
 * test code calls ShopServer.markPaid.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer.Request;
import shopserver.ShopServer.ShopError;

import static shopserver.ShopActions.date;
import static shopserver.ShopActions.link;
import static shopserver.ShopActions.need;
import static shopserver.ShopActions.now;
import static shopserver.ShopActions.page;
import static shopserver.ShopActions.rows;
import static shopserver.ShopActions.rowsOf;

final class ShopOrderActions {

    /** Order status codes the app reads (order_status_code) with their text and the tab (order_type) they belong to. */
    static final String WAITPAY = "WAITPAY";
    static final String WAITSEND = "WAITSEND";
    static final String WAITRECEIVE = "WAITRECEIVE";
    static final String WAITINSTALL = "WAITINSTALL";
    static final String WAITCOMMENT = "WAITCCOMMENT";
    static final String CANCEL = "CANCEL";
    static final String FINISH = "FINISH";

    private ShopOrderActions() {
    }

    static void register(ShopServer server) {
        ShopState state = server.state;

        // Regions and addresses.
        // Regions as AddressInfo rows: a province has city_id 0, a city district_id 0.
        server.on("Public/get_region_list", request -> {
            JSONArray list = new JSONArray();
            for (JSONObject region : rows(state, "regions")) {
                JSONObject row = new JSONObject(true);
                row.put("id", region.getIntValue("id"));
                String[] levels = {"province", "city", "district"};
                for (String level : levels) row.put(level + "_id", 0);
                for (JSONObject r = region; r != null; r = state.find("regions", "id", r.getIntValue("parent_id"))) {
                    String level = levels[r.getIntValue("level") - 1];
                    row.put(level + "_id", r.getIntValue("id"));
                    row.put(level + "_name", r.getString("name"));
                }
                list.add(row);
            }
            return list;
        });
        server.on("User/get_address_list", request -> {
            ShopState.User user = request.user();
            JSONArray list = new JSONArray();
            for (JSONObject a : rowsOf(state, "addresses", "user_id", user.id())) list.add(address(state, a));
            return list;
        });
        server.on("User/operate_address_info", request -> {
            ShopState.User user = request.user();
            JSONObject a = null;
            String id = request.get("address_id");
            if (id != null && !id.isEmpty() && !"0".equals(id)) a = own(state, "addresses", "address_id", id, user, "地址不存在");
            String mobile = request.need("mobile");
            if (!mobile.matches("1\\d{10}")) throw new ShopError(1, "手机号码格式不正确");
            for (String region : new String[] {"province_id", "city_id", "district_id"}) {
                if (state.find("regions", "id", request.need(region)) == null) throw new ShopError(1, "请选择所在地区");
            }
            if (a == null) {
                a = new JSONObject(true);
                a.put("address_id", state.nextId());
                a.put("user_id", user.id());
                state.table("addresses").add(a);
            }
            a.put("consignee", request.need("consignee"));
            a.put("mobile", mobile);
            a.put("province_id", request.intParam("province_id", 0));
            a.put("city_id", request.intParam("city_id", 0));
            a.put("district_id", request.intParam("district_id", 0));
            a.put("address", request.need("address"));
            a.put("zipcode", request.get("zipcode") == null ? "" : request.get("zipcode"));
            boolean first = rowsOf(state, "addresses", "user_id", user.id()).size() == 1;
            if (request.intParam("is_default", 0) == 1 || first) setDefault(state, user, a);
            return address(state, a);
        });
        server.on("User/set_address_default", request -> {
            ShopState.User user = request.user();
            setDefault(state, user, own(state, "addresses", "address_id", request.need("address_id"), user, "地址不存在"));
            return "设置成功";
        });
        server.on("User/del_address", request -> {
            ShopState.User user = request.user();
            JSONObject a = own(state, "addresses", "address_id", request.need("address_id"), user, "地址不存在");
            state.table("addresses").remove(a);
            if (a.getIntValue("is_default") == 1) {
                List<JSONObject> rest = rowsOf(state, "addresses", "user_id", user.id());
                if (!rest.isEmpty()) setDefault(state, user, rest.get(0));
            }
            return "删除成功";
        });

        // Cart.
        server.on("Cart/add_cart", request -> {
            ShopState.User user = request.user();
            JSONObject goods = ShopGoodsActions.goods(state, request);
            String key = request.get("spec_key") == null ? "" : request.get("spec_key");
            if (!goods.getJSONArray("spec_prices").isEmpty() && ShopActions.spec(goods, key) == null) throw new ShopError(1, "请选择规格");
            int num = request.intParam("goods_num", 1);
            if (num < 1) throw new ShopError(1, "购买数量有误");
            int groupId = request.intParam("group_id", 0);
            int bid = request.intParam("bid", 0);
            if (groupId != 0 && !goods.containsKey("group_price")) throw new ShopError(1, "该商品没有拼团");
            if (bid != 0) {
                JSONObject bill = need(state, "group_bills", "bid", bid, "拼团不存在");
                if (bill.getJSONArray("members").size() >= bill.getIntValue("people_num") || bill.getLongValue("end_time") < now()) throw new ShopError(1, "该拼团已结束");
            }
            JSONObject item = null;
            for (JSONObject c : rowsOf(state, "cart", "user_id", user.id())) {
                if (c.getIntValue("goods_id") == goods.getIntValue("goods_id") && key.equals(c.getString("spec_key"))
                        && c.getIntValue("group_id") == groupId && c.getIntValue("bid") == bid) item = c;
            }
            int total = num + (item == null ? 0 : item.getIntValue("goods_num"));
            if (total > ShopActions.stock(goods, key)) throw new ShopError(1, "库存不足");
            if (item == null) {
                item = new JSONObject(true);
                item.put("cart_id", state.nextId());
                item.put("user_id", user.id());
                item.put("goods_id", goods.getIntValue("goods_id"));
                item.put("spec_key", key);
                item.put("group_id", groupId);
                item.put("bid", bid);
                state.table("cart").add(item);
            }
            item.put("goods_num", total);
            item.put("is_select", 1);
            return "加入购物车成功";
        });
        server.on("Cart/get_cart_list", request -> {
            ShopState.User user = request.user();
            String again = request.get("order_again_id");
            if (again != null && !again.isEmpty()) {
                JSONObject order = own(state, "orders", "order_id", again, user, "订单不存在");
                for (Object o : order.getJSONArray("goods")) {
                    JSONObject line = (JSONObject) o;
                    JSONObject item = new JSONObject(true);
                    item.put("cart_id", state.nextId());
                    item.put("user_id", user.id());
                    item.put("goods_id", line.getIntValue("goods_id"));
                    item.put("spec_key", line.getString("spec_key"));
                    item.put("goods_num", line.getIntValue("goods_num"));
                    item.put("is_select", 1);
                    state.table("cart").add(item);
                }
            }
            return storeList(server, rowsOf(state, "cart", "user_id", user.id()), false);
        });
        server.on("Cart/change_goods_select", request -> {
            ShopState.User user = request.user();
            JSONArray changes = JSON.parseArray(request.need("goods_data"));
            for (int i = 0; i < changes.size(); i++) {
                JSONObject change = changes.getJSONObject(i);
                for (JSONObject c : rowsOf(state, "cart", "user_id", user.id())) {
                    if (c.getIntValue("goods_id") != change.getIntValue("goods_id") || !c.getString("spec_key").equals(change.getString("spec_key") == null ? "" : change.getString("spec_key"))) continue;
                    if (c.getIntValue("group_id") != change.getIntValue("group_id")) continue;
                    JSONObject goods = state.find("goods", "goods_id", c.getIntValue("goods_id"));
                    int num = change.getIntValue("goods_num");
                    if (num < 1 || num > ShopActions.stock(goods, c.getString("spec_key"))) throw new ShopError(1, "购买数量有误");
                    c.put("goods_num", num);
                    String select = change.getString("is_select");
                    c.put("is_select", "1".equals(select) || "true".equals(select) ? 1 : 0);
                }
            }
            return "保存成功";
        });
        server.on("Cart/del_cart_goods", request -> {
            ShopState.User user = request.user();
            List<String> ids = List.of(request.need("cart_id").split(","));
            boolean removed = state.table("cart").removeIf(c -> c.getIntValue("user_id") == user.id() && ids.contains(c.getString("cart_id")));
            if (!removed) throw new ShopError(1, "购物车商品不存在");
            return "删除成功";
        });

        // Confirm page, freight and placing the order.
        server.on("Cart/get_confirm_order_page_info", request -> confirmPage(server, request, request.user()));
        server.on("Cart/get_freight_by_address", request -> confirmPage(server, request, request.user()));
        server.on("Cart/add_order", request -> {
            ShopState.User user = request.user();
            JSONObject page = confirmPage(server, request, user);
            if (page.getJSONObject("address_info") == null) throw new ShopError(1, "请选择收货地址");
            int express = request.intParam("express_type", 0);
            if (express == 2 && state.find("logistics", "id", request.get("logistics_id")) == null) throw new ShopError(1, "请选择物流公司");
            JSONObject order = new JSONObject(true);
            int orderId = state.nextId();
            order.put("order_id", orderId);
            order.put("order_sn", String.valueOf(System.currentTimeMillis()) + orderId);
            order.put("user_id", user.id());
            JSONArray stores = page.getJSONArray("store_list");
            order.put("store_id", stores.getJSONObject(0).getString("store_id"));
            order.put("store_name", stores.getJSONObject(0).getString("store_name"));
            JSONArray lines = new JSONArray();
            for (Object s : stores) {
                for (Object g : ((JSONObject) s).getJSONArray("goods_list")) {
                    JSONObject goodsLine = (JSONObject) g;
                    JSONObject line = new JSONObject(true);
                    line.put("rec_id", state.nextId());
                    for (String f : new String[] {"goods_id", "goods_name", "marque", "spec_key", "spec_key_name", "goods_num", "goods_price", "install_price", "group_id", "group_buying_id"}) {
                        line.put(f, goodsLine.get(f));
                    }
                    line.put("is_install", goodsLine.getIntValue("is_install_chosen"));
                    lines.add(line);
                }
            }
            order.put("goods", lines);
            order.put("address", page.getJSONObject("address_info"));
            order.put("express_type", express);
            order.put("logistics_id", request.intParam("logistics_id", 0));
            order.put("user_note", notes(request.get("user_note")));
            order.put("transport_safe", request.intParam("transport_safe", 0));
            for (String f : new String[] {"total_goods_price", "total_shipping_price", "total_install_price", "coupon_price", "total_use_balance", "total_all_price"}) {
                order.put(f, page.getDoubleValue(f));
            }
            order.put("coupon_id", page.getString("coupon_id"));
            order.put("add_time", now());
            order.put("pay_name", "");
            // Stock, balance and coupon are taken now; the cart lines bought are removed.
            for (Object o : lines) {
                JSONObject line = (JSONObject) o;
                JSONObject goods = state.find("goods", "goods_id", line.getIntValue("goods_id"));
                JSONObject spec = ShopActions.spec(goods, line.getString("spec_key"));
                (spec == null ? goods : spec).put("store_count", ShopActions.stock(goods, line.getString("spec_key")) - line.getIntValue("goods_num"));
            }
            user.info.put("user_money", user.info.getDoubleValue("user_money") - order.getDoubleValue("total_use_balance"));
            if (order.getString("coupon_id") != null) {
                JSONObject coupon = state.find("user_coupons", "id", order.getString("coupon_id"));
                coupon.put("status", 1);
                coupon.put("order_id", orderId);
            }
            if (request.intParam("type", 1) == 1) state.table("cart").removeIf(c -> c.getIntValue("user_id") == user.id() && c.getIntValue("is_select") == 1);
            state.table("orders").add(order);
            if (order.getDoubleValue("total_all_price") <= 0) {
                order.put("pay_name", "余额支付");
                paid(server, order);
            } else {
                order.put("status", WAITPAY);
            }
            server.log("order " + order.getString("order_sn") + " placed: " + order.getDoubleValue("total_all_price") + " to pay");
            return orderInfo(server, order, false);
        });

        // Orders.
        server.on("User/myOrders", request -> orderList(server, request, request.user(), true));
        server.on("Order/get_order_list_by_status", request -> orderList(server, request, request.user(), false));
        server.on("Order/get_order_info", request -> orderInfo(server, own(state, "orders", "order_id", request.need("order_id"), request.user(), "订单不存在"), false));
        server.on("Order/get_order_simple_info", request -> orderInfo(server, own(state, "orders", "order_id", request.need("order_id"), request.user(), "订单不存在"), false));
        server.on("Order/cancel_order", request -> {
            ShopState.User user = request.user();
            JSONObject order = state.find("orders", "order_id", request.get("order_id") != null ? request.get("order_id") : request.need("id"));
            if (order == null || (order.getIntValue("user_id") != user.id() && !ShopStoreActions.ownsStore(state, user, order))) throw new ShopError(1, "订单不存在");
            if (!WAITPAY.equals(order.getString("status"))) throw new ShopError(1, "该订单不能取消");
            cancel(state, order);
            return "订单已取消";
        });
        server.on("Order/confirm_order", request -> {
            JSONObject order = own(state, "orders", "order_id", request.need("order_id"), request.user(), "订单不存在");
            if (!WAITRECEIVE.equals(order.getString("status"))) throw new ShopError(1, "该订单不能确认收货");
            boolean install = order.getJSONArray("goods").stream().anyMatch(g -> ((JSONObject) g).getIntValue("is_install") == 1);
            order.put("status", install ? WAITINSTALL : WAITCOMMENT);
            order.put("confirm_time", now());
            ShopStoreActions.settle(server, order);
            return "已确认收货";
        });
        server.on("Order/confirm_install", request -> {
            JSONObject order = own(state, "orders", "order_id", request.need("order_id"), request.user(), "订单不存在");
            if (!WAITINSTALL.equals(order.getString("status"))) throw new ShopError(1, "该订单不能确认安装");
            order.put("status", WAITCOMMENT);
            return "已确认安装";
        });
        server.on("Order/get_express_info", request -> {
            JSONObject order = own(state, "orders", "order_id", request.need("order_id"), request.user(), "订单不存在");
            if (order.getString("invoice_no") == null) throw new ShopError(1, "该订单还未发货");
            JSONObject company = state.find("logistics", "id", order.getIntValue("shipping_id"));
            JSONObject info = new JSONObject(true);
            info.put("logistics_id", order.getIntValue("shipping_id"));
            info.put("logistics_name", company == null ? "" : company.getString("name"));
            info.put("express_name", company == null ? "" : company.getString("name"));
            info.put("express_num", order.getString("invoice_no"));
            info.put("status", WAITRECEIVE.equals(order.getString("status")) ? "运输中" : "已签收");
            JSONArray steps = new JSONArray();
            JSONObject sent = new JSONObject(true);
            sent.put("AcceptTime", date(order.getLongValue("shipping_time")));
            sent.put("AcceptStation", order.getString("store_name") + " 已发货");
            steps.add(sent);
            if (order.containsKey("confirm_time")) {
                JSONObject received = new JSONObject(true);
                received.put("AcceptTime", date(order.getLongValue("confirm_time")));
                received.put("AcceptStation", "已签收");
                steps.add(0, received);
            }
            info.put("express_info", steps);
            return info;
        });
        server.on("Order/add_comment", request -> {
            ShopState.User user = request.user();
            JSONObject order = own(state, "orders", "order_id", request.need("order_id"), user, "订单不存在");
            if (!WAITCOMMENT.equals(order.getString("status"))) throw new ShopError(1, "该订单不能评价");
            JSONArray list = JSON.parseArray(request.need("comment_list"));
            boolean anonymous = "1".equals(request.get("is_anonymous")) || "true".equals(request.get("is_anonymous"));
            for (int i = 0; i < list.size(); i++) {
                JSONObject c = list.getJSONObject(i);
                if (c.getString("content") == null || c.getString("content").isEmpty()) throw new ShopError(1, "请填写评价内容");
                JSONObject comment = new JSONObject(true);
                comment.put("goods_id", c.getIntValue("goods_id"));
                comment.put("order_id", order.getIntValue("order_id"));
                comment.put("time", date(now()));
                comment.put("head_pic", anonymous ? "" : user.info.getString("head_pic"));
                comment.put("nickname", anonymous ? "匿名用户" : user.info.getString("nickname"));
                comment.put("content", c.getString("content"));
                comment.put("goods_rank", c.getFloatValue("goods_rank"));
                comment.put("is_anonymous", anonymous ? 1 : 0);
                JSONArray imgs = new JSONArray();
                Object img = c.get("img");
                if (img instanceof JSONArray) imgs.addAll((JSONArray) img);
                else if (img != null && !img.toString().isEmpty()) imgs.addAll(List.of(img.toString().split(",")));
                comment.put("img", imgs);
                state.table("comments").add(comment);
            }
            order.put("status", FINISH);
            return "评价成功";
        });
        server.on("Public/upload_file", request -> {
            request.user();
            byte[] file = request.files.get("file");
            if (file == null || file.length == 0) throw new ShopError(1, "请选择文件");
            String path = "/upload/" + state.nextId() + ".jpg";
            state.files.put(path, file);
            JSONObject data = new JSONObject(true);
            data.put("url", link(server, path));
            return data;
        });
        server.on("/upload/...", request -> {
            byte[] file = state.files.get(request.path);
            if (file == null) throw new ShopError(404, "no such file");
            return file;
        });

        // Returns.
        server.on("Public/get_return_information", request -> {
            JSONObject data = new JSONObject(true);
            data.put("information", "签收后7天内可申请退货，商品需保持完好。");
            return data;
        });
        server.on("Order/apply_return_goods", request -> {
            ShopState.User user = request.user();
            JSONObject order = own(state, "orders", "order_id", request.need("order_id"), user, "订单不存在");
            String status = order.getString("status");
            if (WAITPAY.equals(status) || CANCEL.equals(status)) throw new ShopError(1, "该订单不能退货");
            String reason = request.need("reason");
            String goodsId = request.get("goods_id");
            for (Object o : order.getJSONArray("goods")) {
                JSONObject line = (JSONObject) o;
                if (goodsId != null && !goodsId.isEmpty() && !goodsId.equals(line.getString("goods_id"))) continue;
                if (line.getString("spec_key") != null && request.get("spec_key") != null && !request.get("spec_key").isEmpty()
                        && !request.get("spec_key").equals(line.getString("spec_key"))) continue;
                JSONObject old = returnOf(state, line);
                if (old != null && old.getIntValue("status") >= 0 && old.getIntValue("status") <= 3) throw new ShopError(1, "已申请退货");
                JSONObject back = new JSONObject(true);
                back.put("id", state.nextId());
                back.put("order_id", order.getIntValue("order_id"));
                back.put("og_id", line.getIntValue("rec_id"));
                back.put("goods_id", line.getIntValue("goods_id"));
                back.put("spec_key", line.getString("spec_key"));
                back.put("user_id", user.id());
                back.put("store_id", order.getString("store_id"));
                back.put("reason", reason);
                back.put("img", request.get("img"));
                back.put("return_type", WAITSEND.equals(status) ? 1 : 2);
                back.put("status", 0);
                back.put("add_time", now());
                state.table("returns").add(back);
            }
            order.put("return_goods_status", 1);
            ShopStoreActions.pushToStore(server, order, "AgentOrder", "退货申请", "订单" + order.getString("order_sn") + "申请退货");
            return "申请已提交";
        });
        server.on("Order/get_return_goods_list", request -> {
            ShopState.User user = request.user();
            List<JSONObject> orders = new ArrayList<>();
            for (JSONObject order : rowsOf(state, "orders", "user_id", user.id())) {
                if (order.getIntValue("return_goods_status") > 0) orders.add(order);
            }
            Collections.reverse(orders);
            JSONArray list = new JSONArray();
            for (JSONObject order : page(orders, request)) list.add(orderInfo(server, order, false));
            return list;
        });
        server.on("Order/repealReturn", request -> statusAnswer(() -> {
            JSONObject back = own(state, "returns", "id", request.need("srid"), request.user(), "退款记录不存在");
            if (back.getIntValue("status") < 0 || back.getIntValue("status") > 3) throw new ShopError(1, "该退款不能撤销");
            back.put("status", -1);
            refreshReturnStatus(state, back.getIntValue("order_id"));
            return "已撤销退款";
        }));
        server.on("Order/sendBackGoods", request -> statusAnswer(() -> {
            JSONObject back = own(state, "returns", "id", request.need("id"), request.user(), "退款记录不存在");
            if (back.getIntValue("return_type") != 2 || back.getIntValue("status") != 1) throw new ShopError(1, "该退款不需要寄回");
            back.put("status", 3);
            return "已寄回";
        }));

        // Favorites and browsing history.
        server.on("User/goods_collect_list", request -> touchedGoods(server, request, "collect"));
        server.on("User/goods_looked_list", request -> touchedGoods(server, request, "looked"));
        server.on("User/del_goods_collect", request -> untouch(state, request, "collect"));
        server.on("User/del_goods_looked", request -> untouch(state, request, "looked"));

        // First order and payment checks.
        server.on("User/is_first_order_user", request -> {
            ShopState.User user = request.user();
            for (JSONObject order : rowsOf(state, "orders", "user_id", user.id())) {
                if (order.containsKey("pay_time")) throw new ShopError(1001, "不是首单用户");
            }
            return "首单用户";
        });
        server.on("User/chkFulfilStatus", request -> {
            ShopState.User user = request.user();
            for (JSONObject order : rowsOf(state, "orders", "user_id", user.id())) {
                if (order.containsKey("pay_time") && order.getIntValue("gift_got") == 0) {
                    return "可领取礼品";
                }
            }
            throw new ShopError(1, "暂无礼品");
        });
    }

    /** Marks an order paid (billing reported it): it waits for the store to send it. */
    static void paid(ShopServer server, JSONObject order) {
        order.put("status", WAITSEND);
        order.put("pay_time", now());
        for (Object o : order.getJSONArray("goods")) {
            JSONObject line = (JSONObject) o;
            JSONObject goods = server.state.find("goods", "goods_id", line.getIntValue("goods_id"));
            goods.put("sales_sum", goods.getIntValue("sales_sum") + line.getIntValue("goods_num"));
            if (line.getIntValue("group_id") != 0) ShopStoreActions.joinGroup(server, order, line);
        }
        ShopState.User user = server.state.userById(order.getIntValue("user_id"));
        JSONObject data = new JSONObject(true);
        data.put("title", "订单支付成功");
        data.put("content", "订单" + order.getString("order_sn") + "已支付，等待发货");
        data.put("link", order.getString("order_id"));
        data.put("link_type", "1");
        ShopStoreActions.message(server, user, 2, order, "订单支付成功", data.getString("content"));
        server.push(user.id(), "UserOrder", "订单通知", data);
        ShopStoreActions.pushToStore(server, order, "AgentOrder", "新订单", "订单" + order.getString("order_sn") + "已支付，请发货");
    }

    static void cancel(ShopState state, JSONObject order) {
        order.put("status", CANCEL);
        for (Object o : order.getJSONArray("goods")) {
            JSONObject line = (JSONObject) o;
            JSONObject goods = state.find("goods", "goods_id", line.getIntValue("goods_id"));
            JSONObject spec = ShopActions.spec(goods, line.getString("spec_key"));
            (spec == null ? goods : spec).put("store_count", ShopActions.stock(goods, line.getString("spec_key")) + line.getIntValue("goods_num"));
        }
        ShopState.User user = state.userById(order.getIntValue("user_id"));
        user.info.put("user_money", user.info.getDoubleValue("user_money") + order.getDoubleValue("total_use_balance"));
        if (order.getString("coupon_id") != null) {
            JSONObject coupon = state.find("user_coupons", "id", order.getString("coupon_id"));
            coupon.put("status", 0);
            coupon.remove("order_id");
        }
    }

    /** A record of table that belongs to the user, or the error "missing". */
    static JSONObject own(ShopState state, String table, String key, Object value, ShopState.User user, String missing) throws ShopError {
        JSONObject row = state.find(table, key, value);
        if (row == null || row.getIntValue("user_id") != user.id()) throw new ShopError(1, missing);
        return row;
    }

    /** Adds a goods to a user's favorites ("collect") or history ("looked"), newest last. */
    static void touch(ShopState state, String table, ShopState.User user, int goodsId) {
        state.table(table).removeIf(r -> r.getIntValue("user_id") == user.id() && r.getIntValue("goods_id") == goodsId);
        JSONObject row = new JSONObject(true);
        row.put("user_id", user.id());
        row.put("goods_id", goodsId);
        row.put("add_time", now());
        state.table(table).add(row);
    }

    private static JSONArray touchedGoods(ShopServer server, Request request, String table) throws ShopError {
        ShopState.User user = request.user();
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject row : rowsOf(server.state, table, "user_id", user.id())) {
            JSONObject g = server.state.find("goods", "goods_id", row.getIntValue("goods_id"));
            if (g != null) goods.add(0, g);
        }
        return ShopActions.goodsRows(server, page(goods, request));
    }

    private static String untouch(ShopState state, Request request, String table) throws ShopError {
        ShopState.User user = request.user();
        List<String> ids = List.of(request.need("goods_id").split(","));
        if (!state.table(table).removeIf(r -> r.getIntValue("user_id") == user.id() && ids.contains(r.getString("goods_id")))) throw new ShopError(1, "商品不存在");
        return "删除成功";
    }

    static String fullAddress(ShopState state, JSONObject a) {
        StringBuilder name = new StringBuilder();
        for (String region : new String[] {"province_id", "city_id", "district_id"}) {
            JSONObject r = state.find("regions", "id", a.getIntValue(region));
            if (r != null) name.append(r.getString("name"));
        }
        return name.append(a.getString("address")).toString();
    }

    /** An address as AddressInfo reads it. */
    static JSONObject address(ShopState state, JSONObject a) {
        JSONObject info = new JSONObject(true);
        info.put("id", a.getIntValue("address_id"));
        info.put("address_id", a.getString("address_id"));
        for (String region : new String[] {"province", "city", "district"}) {
            info.put(region + "_id", a.getIntValue(region + "_id"));
            JSONObject r = state.find("regions", "id", a.getIntValue(region + "_id"));
            info.put(region + "_name", r == null ? "" : r.getString("name"));
        }
        info.put("consignee", a.getString("consignee"));
        info.put("mobile", a.getString("mobile"));
        info.put("zipcode", a.getString("zipcode"));
        info.put("address", a.getString("address"));
        info.put("is_default", a.getIntValue("is_default"));
        return info;
    }

    private static void setDefault(ShopState state, ShopState.User user, JSONObject address) {
        for (JSONObject a : rowsOf(state, "addresses", "user_id", user.id())) a.put("is_default", a == address ? 1 : 0);
    }

    /** Cart (or order) lines grouped by store, as ShoppingInfo with GoodsInfo rows. */
    static JSONArray storeList(ShopServer server, List<JSONObject> lines, boolean selectedOnly) {
        ShopState state = server.state;
        Map<String, JSONObject> stores = new LinkedHashMap<>();
        for (JSONObject line : lines) {
            if (selectedOnly && line.getIntValue("is_select") != 1) continue;
            JSONObject goods = state.find("goods", "goods_id", line.getIntValue("goods_id"));
            if (goods == null) continue;
            String storeId = goods.getString("store_id");
            JSONObject store = stores.computeIfAbsent(storeId, id -> {
                JSONObject s = new JSONObject(true);
                JSONObject record = state.find("stores", "store_id", id);
                s.put("store_id", id);
                s.put("store_name", record == null ? "" : record.getString("store_name"));
                s.put("message", "");
                s.put("store_total_price", 0.0);
                s.put("store_shipping_price", 0.0);
                s.put("store_install_price", 0.0);
                s.put("goods_list", new JSONArray());
                return s;
            });
            String key = line.getString("spec_key") == null ? "" : line.getString("spec_key");
            JSONObject row = ShopActions.goodsRow(server, goods);
            int num = line.getIntValue("goods_num");
            double price = line.getIntValue("group_id") != 0 && goods.containsKey("group_price") ? goods.getDoubleValue("group_price") : ShopActions.price(goods, key);
            row.put("cart_id", line.getString("cart_id"));
            row.put("goods_num", num);
            row.put("goods_price", price);
            row.put("per_buying_price", price);
            row.put("spec_key", key);
            row.put("spec_key_name", ShopActions.specName(goods, key));
            row.put("goods_count", ShopActions.stock(goods, key));
            row.put("is_select", line.getIntValue("is_select"));
            row.put("is_install", goods.getIntValue("is_install"));
            row.put("install_price", goods.getDoubleValue("install_price"));
            row.put("group_id", line.getIntValue("group_id"));
            row.put("group_buying_id", line.getIntValue("bid"));
            JSONObject bill = state.find("group_bills", "bid", line.getIntValue("bid"));
            ShopState.User owner = bill == null ? null : state.userById(bill.getIntValue("user_id"));
            row.put("group_nickname", owner == null ? "" : owner.info.getString("nickname"));
            row.put("shipping_price", goods.getDoubleValue("shipping_price"));
            store.getJSONArray("goods_list").add(row);
            store.put("store_total_price", store.getDoubleValue("store_total_price") + price * num);
            store.put("store_shipping_price", store.getDoubleValue("store_shipping_price") + goods.getDoubleValue("shipping_price"));
        }
        return new JSONArray(new ArrayList<>(stores.values()));
    }

    /**
     * The confirm page (OrderInfo): the selected cart lines (type 1) or the lines of order_id
     * (type 2, buying again), the address, logistics companies, usable coupons, and the totals
     * with the install choices (is_install), transport insurance, coupon and balance applied.
     */
    static JSONObject confirmPage(ShopServer server, Request request, ShopState.User user) throws ShopError {
        ShopState state = server.state;
        List<JSONObject> lines;
        if (request.intParam("type", 1) == 2) {
            JSONObject order = own(state, "orders", "order_id", request.need("order_id"), user, "订单不存在");
            lines = new ArrayList<>();
            for (Object o : order.getJSONArray("goods")) {
                JSONObject line = new JSONObject(true);
                line.putAll((JSONObject) o);
                line.put("is_select", 1);
                line.remove("group_id");
                lines.add(line);
            }
        } else {
            lines = rowsOf(state, "cart", "user_id", user.id());
        }
        JSONArray stores = storeList(server, lines, true);
        if (stores.isEmpty()) throw new ShopError(1, "请选择要购买的商品");
        // Install choices: [{store_id, list: [{goods_id, spec_key, is_install, goods_num}]}].
        JSONArray installs = new JSONArray();
        String installParam = request.get("is_install");
        if (installParam != null && installParam.startsWith("[")) installs = JSON.parseArray(installParam);
        double goodsTotal = 0;
        double shipping = 0;
        double install = 0;
        for (Object s : stores) {
            JSONObject store = (JSONObject) s;
            double storeInstall = 0;
            for (Object g : store.getJSONArray("goods_list")) {
                JSONObject row = (JSONObject) g;
                boolean chosen = false;
                for (Object i : installs) {
                    for (Object c : ((JSONObject) i).getJSONArray("list")) {
                        JSONObject choice = (JSONObject) c;
                        if (choice.getIntValue("goods_id") == row.getIntValue("goods_id") && row.getString("spec_key").equals(choice.getString("spec_key") == null ? "" : choice.getString("spec_key"))
                                && choice.getIntValue("is_install") == 1 && row.getIntValue("is_install") == 1) chosen = true;
                    }
                }
                row.put("isSeletInstall", chosen);
                if (chosen) storeInstall += row.getDoubleValue("install_price") * row.getIntValue("goods_num");
                row.put("is_install_chosen", chosen ? 1 : 0);
                row.put("is_install", chosen ? 1 : 0);
                row.put("sale_status", 1);
            }
            store.put("store_install_price", storeInstall);
            goodsTotal += store.getDoubleValue("store_total_price");
            shipping += store.getDoubleValue("store_shipping_price");
            install += storeInstall;
        }
        if (request.intParam("transport_safe", 0) == 1) shipping += Math.round(goodsTotal * 0.01 * 100) / 100.0;
        if (request.intParam("express_select", request.intParam("express_type", 0)) == 2) shipping = 0;
        JSONObject info = new JSONObject(true);
        // Address: the one asked for, or the default one.
        JSONObject address = null;
        String addressId = request.get("address_id");
        if (addressId != null && !addressId.isEmpty() && !"0".equals(addressId)) address = own(state, "addresses", "address_id", addressId, user, "地址不存在");
        for (JSONObject a : rowsOf(state, "addresses", "user_id", user.id())) {
            if (address == null && a.getIntValue("is_default") == 1) address = a;
        }
        if (address != null) info.put("address_info", address(state, address));
        // Coupons the user holds whose condition the goods total meets.
        JSONArray coupons = new JSONArray();
        double couponPrice = 0;
        String couponId = request.get("coupon_id");
        String usedCoupon = null;
        for (JSONObject c : rowsOf(state, "user_coupons", "user_id", user.id())) {
            if (c.getIntValue("status") != 0 || c.getLongValue("use_end_time") < now() || c.getDoubleValue("condition") > goodsTotal) continue;
            JSONObject coupon = new JSONObject(true);
            coupon.put("id", c.getString("id"));
            coupon.put("name", c.getString("name"));
            coupon.put("money", c.getString("money"));
            coupon.put("condition", c.getString("condition"));
            coupons.add(coupon);
            if (c.getString("id").equals(couponId)) {
                couponPrice = c.getDoubleValue("money");
                usedCoupon = c.getString("id");
            }
        }
        if (couponId != null && !couponId.isEmpty() && !"0".equals(couponId) && usedCoupon == null) throw new ShopError(1, "优惠券不可用");
        double total = Math.max(0, goodsTotal + shipping + install - couponPrice);
        double balance = "on".equals(request.get("balancePay")) ? Math.min(user.info.getDoubleValue("user_money"), total) : 0;
        info.put("store_list", stores);
        JSONArray logistics = new JSONArray();
        for (JSONObject l : rows(state, "logistics")) {
            JSONObject item = new JSONObject(true);
            item.put("logistics_id", l.getIntValue("id"));
            item.put("logistics_name", l.getString("name"));
            logistics.add(item);
        }
        info.put("logistics_list", logistics);
        info.put("couponList", coupons);
        info.put("coupon_id", usedCoupon);
        info.put("total_goods_price", goodsTotal);
        info.put("total_shipping_price", shipping);
        info.put("total_install_price", install);
        info.put("coupon_price", couponPrice);
        info.put("total_use_balance", balance);
        info.put("total_all_price", total - balance);
        info.put("user_money", user.info.getDoubleValue("user_money"));
        info.put("express_type", request.intParam("express_select", 0));
        info.put("transport_safe", request.intParam("transport_safe", 0));
        return info;
    }

    private static String notes(String userNote) {
        if (userNote == null || !userNote.startsWith("[")) return userNote == null ? "" : userNote;
        StringBuilder text = new StringBuilder();
        for (Object o : JSON.parseArray(userNote)) {
            String message = ((JSONObject) o).getString("message");
            if (message != null && !message.isEmpty()) text.append(text.length() > 0 ? "；" : "").append(message);
        }
        return text.toString();
    }

    private static JSONArray orderList(ShopServer server, Request request, ShopState.User user, boolean relativeImages) {
        int type = request.intParam("order_type", request.intParam("order_status", 0));
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject order : rowsOf(server.state, "orders", "user_id", user.id())) {
            if (type == 0 || tab(order.getString("status")) == type) orders.add(0, order);
        }
        JSONArray list = new JSONArray();
        for (JSONObject order : page(orders, request)) list.add(orderInfo(server, order, relativeImages));
        return list;
    }

    /** The tab (OrderType) an order status belongs to. */
    static int tab(String status) {
        switch (status) {
            case WAITPAY: return 1;
            case WAITSEND: return 3;
            case WAITRECEIVE: return 4;
            case WAITINSTALL: return 5;
            case WAITCOMMENT: return 6;
            case CANCEL: return 7;
            default: return 8;
        }
    }

    static String statusText(String status) {
        switch (status) {
            case WAITPAY: return "待支付";
            case WAITSEND: return "待发货";
            case WAITRECEIVE: return "待收货";
            case WAITINSTALL: return "待安装";
            case WAITCOMMENT: return "待评价";
            case CANCEL: return "已取消";
            default: return "已完成";
        }
    }

    /** An order as OrderInfo/MyOrderInfo read it; list rows of myOrders carry image paths. */
    static JSONObject orderInfo(ShopServer server, JSONObject order, boolean relativeImages) {
        ShopState state = server.state;
        String status = order.getString("status");
        JSONObject info = new JSONObject(true);
        info.put("order_id", order.getIntValue("order_id"));
        info.put("order_sn", order.getString("order_sn"));
        info.put("tradeNo", order.getString("order_sn"));
        info.put("store_id", order.getString("store_id"));
        info.put("store_name", order.getString("store_name"));
        info.put("order_status_code", status);
        info.put("order_status_desc", statusText(status));
        info.put("order_status", WAITPAY.equals(status) ? 0 : CANCEL.equals(status) ? 3 : FINISH.equals(status) ? 4 : WAITSEND.equals(status) || WAITRECEIVE.equals(status) ? 1 : 2);
        info.put("pay_status", order.containsKey("pay_time") ? 1 : 0);
        info.put("shipping_status", order.containsKey("invoice_no") ? 1 : 0);
        info.put("pay_btn", WAITPAY.equals(status) ? 1 : 0);
        info.put("cancel_btn", WAITPAY.equals(status) ? 1 : 0);
        info.put("receive_btn", WAITRECEIVE.equals(status) ? 1 : 0);
        info.put("install_btn", WAITINSTALL.equals(status) ? 1 : 0);
        info.put("comment_btn", WAITCOMMENT.equals(status) ? 1 : 0);
        info.put("express_btn", order.containsKey("invoice_no") ? 1 : 0);
        info.put("shipping_btn", WAITSEND.equals(status) ? 1 : 0);
        info.put("return_goods_status", order.getIntValue("return_goods_status"));
        info.put("add_time", date(order.getLongValue("add_time")));
        info.put("pay_time", order.containsKey("pay_time") ? date(order.getLongValue("pay_time")) : "");
        info.put("pay_name", order.getString("pay_name"));
        info.put("user_note", order.getString("user_note"));
        info.put("express_type", order.getIntValue("express_type"));
        info.put("transport_safe", order.getIntValue("transport_safe"));
        info.put("total_goods_price", order.getDoubleValue("total_goods_price"));
        info.put("goods_price", order.getDoubleValue("total_goods_price"));
        info.put("shipping_price", order.getDoubleValue("total_shipping_price"));
        info.put("total_shipping_price", order.getDoubleValue("total_shipping_price"));
        info.put("install_amount", order.getDoubleValue("total_install_price"));
        info.put("total_install_price", order.getDoubleValue("total_install_price"));
        info.put("coupon_price", order.getDoubleValue("coupon_price"));
        info.put("user_money", order.getDoubleValue("total_use_balance"));
        info.put("total_use_balance", order.getDoubleValue("total_use_balance"));
        double amount = order.getDoubleValue("total_all_price");
        info.put("order_amount", amount);
        info.put("total_all_price", amount);
        info.put("total_amount", amount + order.getDoubleValue("total_use_balance"));
        info.put("total_subtract_commission", order.getDoubleValue("subtract_commission"));
        JSONObject address = order.getJSONObject("address");
        info.put("address_info", address);
        info.put("consignee", address == null ? "" : address.getString("consignee"));
        if (order.getIntValue("logistics_id") != 0) {
            JSONObject l = state.find("logistics", "id", order.getIntValue("logistics_id"));
            JSONObject logistics = new JSONObject(true);
            logistics.put("logistics_id", order.getIntValue("logistics_id"));
            logistics.put("logistics_name", l == null ? "" : l.getString("name"));
            info.put("logistics_address_info", logistics);
        }
        JSONArray goods = new JSONArray();
        for (Object o : order.getJSONArray("goods")) {
            JSONObject line = (JSONObject) o;
            JSONObject row = new JSONObject(true);
            row.putAll(line);
            row.put("original_img", relativeImages ? "/img/goods" + line.getIntValue("goods_id") + ".png" : link(server, "/img/goods" + line.getIntValue("goods_id") + ".png"));
            row.put("per_buying_price", line.getDoubleValue("goods_price"));
            JSONObject back = returnOf(state, line);
            boolean returnable = !WAITPAY.equals(status) && !CANCEL.equals(status) && (back == null || back.getIntValue("status") < 0 || back.getIntValue("status") == 2);
            row.put("return_btn", returnable ? 1 : 0);
            row.put("return_schedule", back != null && back.getIntValue("status") >= 0 ? 1 : 0);
            if (back != null) row.put("SalesReturn", salesReturn(back));
            goods.add(row);
        }
        info.put("goods_list", goods);
        // The bill title handed to billing.
        JSONArray lines = order.getJSONArray("goods");
        info.put("order_describe", lines.getJSONObject(0).getString("goods_name") + (lines.size() > 1 ? "等" + lines.size() + "件商品" : ""));
        return info;
    }

    static JSONObject returnOf(ShopState state, JSONObject line) {
        JSONObject found = null;
        for (JSONObject back : rowsOf(state, "returns", "og_id", line.getIntValue("rec_id"))) found = back;
        return found;
    }

    static JSONObject salesReturn(JSONObject back) {
        JSONObject r = new JSONObject(true);
        r.put("id", back.getIntValue("id"));
        r.put("order_id", back.getIntValue("order_id"));
        r.put("og_id", back.getIntValue("og_id"));
        r.put("status", back.getIntValue("status"));
        r.put("return_type", back.getIntValue("return_type"));
        String[] texts = {"审核中", "已同意", "已拒绝", "已寄回", "已退款"};
        int status = back.getIntValue("status");
        r.put("status_desc", status < 0 ? "已撤销" : texts[Math.min(status, 4)]);
        return r;
    }

    /** The order's return_goods_status: 1 while a return runs, 2 when all are done, 0 when none. */
    static void refreshReturnStatus(ShopState state, int orderId) {
        JSONObject order = state.find("orders", "order_id", orderId);
        int status = 0;
        for (JSONObject back : rowsOf(state, "returns", "order_id", orderId)) {
            int s = back.getIntValue("status");
            if (s >= 0 && s <= 3) status = 1;
            else if (s == 4 && status == 0) status = 2;
        }
        order.put("return_goods_status", status);
    }

    /** Actions answered by a top-level "status" ("ok" or "error") beside msg. */
    interface StatusAction {
        String run() throws ShopError;
    }

    private static ShopServer.Raw statusAnswer(StatusAction action) {
        JSONObject answer = new JSONObject(true);
        try {
            answer.put("msg", action.run());
            answer.put("code", 0);
            answer.put("status", "ok");
        } catch (ShopError e) {
            answer.put("msg", e.getMessage());
            answer.put("code", e.code);
            answer.put("status", "error");
        }
        return new ShopServer.Raw(answer);
    }
}
