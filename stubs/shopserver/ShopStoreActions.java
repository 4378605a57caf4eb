/*
 * Stand-in for the shop server's store and dealer actions (part of the shop server stand-in, see
 * ShopServer): store pages and follows, the sub-store back office (application, deposit, orders,
 * confirm, ship, returns, settlement, withdrawals), the dealer's fans, promoters, marketing staff,
 * fans' orders and commission settlements, bank cards, and ShopServer.markPaid.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import shopserver.ShopServer.Request;
import shopserver.ShopServer.ShopError;

import static shopserver.ShopActions.date;
import static shopserver.ShopActions.link;
import static shopserver.ShopActions.need;
import static shopserver.ShopActions.now;
import static shopserver.ShopActions.page;
import static shopserver.ShopActions.rows;
import static shopserver.ShopActions.rowsOf;

final class ShopStoreActions {

    /** Share of an order's goods price the platform keeps from the store. */
    private static final double COVER_RATE = 0.1;

    private ShopStoreActions() {
    }

    static void register(ShopServer server) {
        ShopState state = server.state;

        // Store pages.
        server.on("Decoration/shop_list", request -> {
            String key = request.get("search_key") == null ? "" : request.get("search_key");
            JSONArray list = new JSONArray();
            for (JSONObject s : rows(state, "stores")) {
                if (s.getString("store_name").contains(key) || s.getString("store_zy").contains(key)) list.add(storeRow(server, s));
            }
            return page(list, request);
        });
        server.on("Decoration/index", request -> {
            JSONObject store = store(state, request);
            JSONObject data = new JSONObject(true);
            JSONArray values = new JSONArray();
            JSONObject title = new JSONObject(true);
            title.put("type", 1);
            title.put("title", store.getString("store_name"));
            values.add(title);
            JSONObject goods = new JSONObject(true);
            goods.put("type", 5);
            JSONObject block = new JSONObject(true);
            block.put("title", "全部商品");
            block.put("goods", ShopActions.goodsRows(server, storeGoods(state, store, null)));
            goods.put("goods", block);
            values.add(goods);
            JSONObject intro = new JSONObject(true);
            intro.put("type", 7);
            intro.put("richtext_id", "about");
            intro.put("richtext", storeText(store, "about"));
            values.add(intro);
            data.put("values", values);
            data.put("store_info", storeRow(server, store));
            return data;
        });
        server.on("Decoration/get_store_info", request -> {
            JSONObject store = store(state, request);
            ShopState.User user = state.userByHash(request.get("hash"));
            JSONObject data = new JSONObject(true);
            data.put("store_name", store.getString("store_name"));
            data.put("has_collect", user != null && followed(state, user, store.getIntValue("store_id")) ? "1" : "0");
            JSONArray cats = new JSONArray();
            JSONArray nav = new JSONArray();
            for (JSONObject cat : rows(state, "categories")) {
                if (storeGoods(state, store, cat.getString("id")).isEmpty()) continue;
                JSONObject c = new JSONObject(true);
                c.put("id", cat.getString("id"));
                c.put("name", cat.getString("name"));
                cats.add(c);
            }
            JSONObject all = new JSONObject(true);
            all.put("link", "all");
            all.put("type", "2");
            all.put("name", "全部商品");
            nav.add(all);
            JSONObject about = new JSONObject(true);
            about.put("link", "about");
            about.put("type", "1");
            about.put("name", "店铺介绍");
            nav.add(about);
            data.put("cat", cats);
            data.put("nav", nav);
            return data;
        });
        server.on("Decoration/collect_action", request -> {
            ShopState.User user = request.user();
            JSONObject store = store(state, request);
            int id = store.getIntValue("store_id");
            state.table("store_follows").removeIf(f -> f.getIntValue("user_id") == user.id() && f.getIntValue("store_id") == id);
            if ("collect".equals(request.need("act"))) {
                JSONObject follow = new JSONObject(true);
                follow.put("user_id", user.id());
                follow.put("store_id", id);
                state.table("store_follows").add(follow);
                return "收藏成功！";
            }
            return "取消收藏成功！";
        });
        server.on("User/store_collect", request -> {
            ShopState.User user = request.user();
            JSONArray list = new JSONArray();
            for (JSONObject f : rowsOf(state, "store_follows", "user_id", user.id())) {
                JSONObject s = state.find("stores", "store_id", f.getIntValue("store_id"));
                if (s != null) list.add(storeRow(server, s));
            }
            return page(list, request);
        });
        // Goods of a store page link: "cat_<id>" a category, anything else all its goods.
        server.on("Decoration/get_jump_info", request -> {
            JSONObject store = store(state, request);
            String link = request.get("link_data") == null ? "" : request.get("link_data");
            String cat = link.startsWith("cat_") ? link.substring(4) : null;
            JSONObject data = new JSONObject(true);
            data.put("goods", page(ShopActions.goodsRows(server, storeGoods(state, store, cat)), request));
            return data;
        });
        server.on("Decoration/content_info", request -> storeText(store(state, request), request.need("link_data")));
        server.on("/Shopapi/Decoration/content_info/...", request -> storePage(state, request.path));
        server.on("/Shopapi/Decoration/index_content_info/...", request -> storePage(state, request.path));

        // Sub-store application and deposit.
        server.on("SubStore/apply", request -> {
            ShopState.User user = request.user();
            JSONObject application = state.find("store_applications", "user_id", user.id());
            if (application == null) return new JSONObject();
            // The application with the deposit it still owes (money, trade_no); none once paid.
            JSONObject answer = new JSONObject(true);
            answer.putAll(application);
            JSONObject deposit = state.find("deposits", "user_id", user.id());
            if (deposit == null || deposit.getIntValue("is_pay") == 0) {
                if (deposit == null) deposit = depositTrade(server, user);
                answer.put("money", deposit.getString("money"));
                answer.put("trade_no", deposit.getString("trade_no"));
            }
            return answer;
        });
        server.on("SubStore/submitApply", request -> {
            ShopState.User user = request.user();
            JSONObject application = state.find("store_applications", "user_id", user.id());
            if (application != null && application.getIntValue("status") == 1) throw new ShopError(1, "您的申请已通过");
            if (application == null) {
                application = new JSONObject(true);
                application.put("id", state.nextId());
                application.put("user_id", user.id());
                state.table("store_applications").add(application);
            }
            for (String field : new String[] {"province", "city", "district", "address", "brand_description", "business_number", "business_img",
                    "id_card", "card_front", "card_back", "card_hand", "store_sign", "store_environment", "store_cash"}) {
                application.put(field, request.need(field));
            }
            for (String field : new String[] {"sale_province", "sale_city", "sale_district"}) application.put(field, request.get(field));
            application.put("status", 0);
            application.put("add_time", now());
            return "提交成功，请等待审核";
        });
        server.on("SubStore/fastPayMergeCreateTrade", request -> {
            ShopState.User user = request.user();
            if (state.find("store_applications", "user_id", user.id()) == null) throw new ShopError(1, "请先提交开店申请");
            JSONObject deposit = state.find("deposits", "user_id", user.id());
            if (deposit != null && deposit.getIntValue("is_pay") == 1) throw new ShopError(1, "保证金已缴纳");
            JSONObject data = new JSONObject(true);
            data.put("tradeNo", depositTrade(server, user).getString("trade_no"));
            return data;
        });

        // Sub-store orders.
        server.on("SubStore/orderCount", request -> {
            JSONObject store = myStore(state, request.user());
            JSONObject count = new JSONObject(true);
            int[] counts = new int[7];
            for (JSONObject order : rowsOf(state, "orders", "store_id", store.getString("store_id"))) {
                for (int status = 1; status <= 6; status++) {
                    if (inStatus(state, order, status)) counts[status]++;
                }
                counts[0]++;
            }
            count.put("wait_comfirm", counts[1]);
            count.put("wait_deliver", counts[2]);
            count.put("overtime", counts[3]);
            count.put("return", counts[4]);
            count.put("finish", counts[5]);
            count.put("cancel", counts[6]);
            count.put("all", counts[0]);
            return count;
        });
        server.on("SubStore/orders", request -> {
            JSONObject store = myStore(state, request.user());
            int status = request.intParam("status", 0);
            List<JSONObject> orders = new ArrayList<>();
            for (JSONObject order : rowsOf(state, "orders", "store_id", store.getString("store_id"))) {
                if (status == 0 || inStatus(state, order, status)) orders.add(0, order);
            }
            if (status == 4) {
                List<JSONObject> returns = new ArrayList<>();
                for (JSONObject back : rowsOf(state, "returns", "store_id", store.getString("store_id"))) returns.add(0, back);
                JSONArray list = new JSONArray();
                for (JSONObject back : page(returns, request)) list.add(returnRow(state, back));
                JSONObject data = new JSONObject(true);
                data.put("list", list);
                return data;
            }
            JSONArray list = new JSONArray();
            for (JSONObject order : page(orders, request)) {
                JSONObject row = new JSONObject(true);
                row.put("order_id", order.getIntValue("order_id"));
                row.put("order_sn", order.getString("order_sn"));
                row.put("consignee", order.getJSONObject("address").getString("consignee"));
                row.put("pay_time", order.containsKey("pay_time") ? date(order.getLongValue("pay_time")) : "");
                row.put("order_status_code", order.getString("status"));
                row.put("platform_cost_amount", costAmount(order));
                row.put("goods_list", storeLines(server, order));
                list.add(row);
            }
            return list;
        });
        server.on("SubStore/orderInfo", request -> {
            JSONObject order = storeOrder(state, request.user(), request.need("id"));
            JSONObject address = order.getJSONObject("address");
            JSONObject info = new JSONObject(true);
            info.put("order_id", order.getIntValue("order_id"));
            info.put("order_sn", order.getString("order_sn"));
            info.put("order_status_desc", ShopOrderActions.statusText(order.getString("status")));
            info.put("platform_cost_amount", costAmount(order));
            info.put("pay_code", order.getString("pay_code") == null ? "" : order.getString("pay_code"));
            info.put("pay_time", order.containsKey("pay_time") ? date(order.getLongValue("pay_time")) : "");
            info.put("user_note", order.getString("user_note"));
            info.put("transport_safe", order.getIntValue("transport_safe"));
            JSONArray delivery = new JSONArray();
            if (order.containsKey("invoice_no")) {
                JSONObject d = new JSONObject(true);
                d.put("create_time", date(order.getLongValue("shipping_time")));
                d.put("invoice_no", order.getString("invoice_no"));
                delivery.add(d);
            }
            info.put("delivery_info", delivery);
            info.put("express_type", order.getIntValue("express_type"));
            info.put("shipping_name", order.getString("shipping_name") == null ? "" : order.getString("shipping_name"));
            info.put("consignee", address.getString("consignee"));
            info.put("mobile", address.getString("mobile"));
            info.put("province", address.getString("province_name"));
            info.put("city", address.getString("city_name"));
            info.put("district", address.getString("district_name"));
            info.put("address", address.getString("address"));
            info.put("install_amount", order.getDoubleValue("total_install_price"));
            info.put("shipping_price", order.getDoubleValue("total_shipping_price"));
            info.put("coupon_price", order.getDoubleValue("coupon_price"));
            int num = 0;
            for (Object o : order.getJSONArray("goods")) num += ((JSONObject) o).getIntValue("goods_num");
            info.put("goods_num", num);
            info.put("goods_list", storeLines(server, order));
            info.put("shipping_status", order.containsKey("invoice_no") ? 1 : 0);
            info.put("expect_delivery_time", order.getIntValue("expect_delivery_time"));
            return info;
        });
        server.on("SubStore/confirmOrder", request -> {
            JSONObject order = storeOrder(state, request.user(), request.need("order_id"));
            if (!ShopOrderActions.WAITSEND.equals(order.getString("status"))) throw new ShopError(1, "该订单不能确认");
            order.put("expect_delivery_time", ShopCouponActions.time(request.need("expect_delivery_time")));
            order.put("store_confirmed", 1);
            return "订单已确认";
        });
        server.on("SubStore/sendGoods", request -> {
            JSONObject order = storeOrder(state, request.user(), request.need("order_id"));
            if (!ShopOrderActions.WAITSEND.equals(order.getString("status"))) throw new ShopError(1, "该订单不能发货");
            String name = request.need("shipping_name");
            order.put("invoice_no", request.need("invoice_no"));
            order.put("shipping_name", name);
            JSONObject company = state.find("logistics", "name", name);
            order.put("shipping_id", company == null ? 0 : company.getIntValue("id"));
            order.put("shipping_type", request.intParam("type", 1));
            order.put("shipping_time", now());
            order.put("status", ShopOrderActions.WAITRECEIVE);
            ShopState.User buyer = state.userById(order.getIntValue("user_id"));
            message(server, buyer, 2, order, "订单已发货", "订单" + order.getString("order_sn") + "已发货，" + name + " " + order.getString("invoice_no"));
            JSONObject data = new JSONObject(true);
            data.put("title", "订单已发货");
            data.put("content", "订单" + order.getString("order_sn") + "已发货");
            data.put("link", order.getString("order_id"));
            data.put("link_type", "1");
            server.push(buyer.id(), "UserOrder", "订单通知", data);
            return "发货成功";
        });
        // Returns: type 1 agree, 2 refuse, 8 refund (the money goes back to the buyer's balance).
        server.on("SubStore/returnHandle", request -> {
            ShopState.User owner = request.user();
            JSONObject back = need(state, "returns", "id", request.need("id"), "退款记录不存在");
            if (!back.getString("store_id").equals(myStore(state, owner).getString("store_id"))) throw new ShopError(1, "退款记录不存在");
            int type = request.intParam("type", 0);
            int status = back.getIntValue("status");
            if ((type == 1 || type == 2) && status == 0) {
                back.put("status", type == 1 ? (back.getIntValue("return_type") == 1 ? 3 : 1) : 2);
            } else if (type == 8 && status == 3) {
                JSONObject order = state.find("orders", "order_id", back.getIntValue("order_id"));
                double money = refund(order, back);
                ShopState.User buyer = state.userById(order.getIntValue("user_id"));
                buyer.info.put("user_money", buyer.info.getDoubleValue("user_money") + money);
                back.put("status", 4);
                back.put("refund", money);
                // A settled order's settlements give the refund back.
                JSONObject settled = state.find("store_settlements", "order_id", order.getIntValue("order_id"));
                if (settled != null) {
                    settled.put("return_totals", settled.getIntValue("return_totals") + Math.round(money));
                    settled.put("result_totals", Math.round((settled.getDoubleValue("result_totals") - money * (1 - COVER_RATE)) * 100) / 100.0);
                }
                JSONObject commission = state.find("settlements", "order_id", order.getIntValue("order_id"));
                if (commission != null) {
                    ShopState.User dealer = state.userById(commission.getIntValue("user_id"));
                    double taken = Math.round(money * dealer.info.getDoubleValue("agent_rebates")) / 100.0;
                    commission.put("return_totals", commission.getDoubleValue("return_totals") + money);
                    commission.put("settlement", Math.round((commission.getDoubleValue("settlement") - taken) * 100) / 100.0);
                }
            } else {
                throw new ShopError(1, "该退款不能这样处理");
            }
            ShopOrderActions.refreshReturnStatus(state, back.getIntValue("order_id"));
            return "处理成功";
        });

        // Settlement and withdrawals (sub-store).
        server.on("SubStore/settlementReport", request -> {
            JSONObject store = myStore(state, request.user());
            int status = request.intParam("status", 0);
            JSONArray list = new JSONArray();
            List<JSONObject> records = rowsOf(state, "store_settlements", "store_id", store.getString("store_id"));
            Collections.reverse(records);
            for (JSONObject r : records) {
                if (status == 1 && r.getIntValue("is_withdraw") != 0 || status == 2 && r.getIntValue("is_withdraw") == 0) continue;
                list.add(r);
            }
            JSONObject data = new JSONObject(true);
            data.put("list", page(list, request));
            JSONArray statuses = new JSONArray();
            for (String[] s : new String[][] {{"可提现", "#ff5500"}, {"提现中", "#999999"}, {"已提现", "#999999"}}) {
                JSONObject item = new JSONObject(true);
                item.put("text", s[0]);
                item.put("color", s[1]);
                statuses.add(item);
            }
            data.put("withdraw_status", statuses);
            return data;
        });
        server.on("SubStore/orderWithdraw", request -> {
            ShopState.User user = request.user();
            JSONObject store = myStore(state, user);
            JSONObject r = need(state, "store_settlements", "order_id", request.need("oid"), "结算记录不存在");
            if (!r.getString("store_id").equals(store.getString("store_id"))) throw new ShopError(1, "结算记录不存在");
            withdraw(state, user, r, "result_totals", "is_withdraw", request.need("cid"));
            return "提现申请已提交";
        });
        server.on("SubStore/withdrawalsHistory", request -> {
            ShopState.User user = request.user();
            myStore(state, user);
            List<JSONObject> list = rowsOf(state, "withdrawals", "user_id", user.id());
            Collections.reverse(list);
            JSONArray rows = new JSONArray();
            for (JSONObject w : page(list, request)) {
                JSONObject row = new JSONObject(true);
                row.putAll(w);
                row.put("create_time", date(w.getLongValue("create_time")));
                rows.add(row);
            }
            return rows;
        });
        server.on("Account/cards", request -> {
            ShopState.User user = request.user();
            JSONArray cards = new JSONArray();
            for (JSONObject c : rowsOf(state, "cards", "user_id", user.id())) {
                JSONObject card = new JSONObject(true);
                card.putAll(c);
                card.remove("user_id");
                cards.add(card);
            }
            return cards;
        });

        // Dealer: fans, promoters, marketing staff.
        server.on("User/getLogisticsList", request -> {
            JSONArray list = new JSONArray();
            for (JSONObject l : rows(state, "logistics")) {
                JSONObject item = new JSONObject(true);
                item.put("logistics_id", l.getIntValue("id"));
                item.put("logistics_name", l.getString("name"));
                list.add(item);
            }
            return list;
        });
        server.on("User/fansList", request -> {
            ShopState.User user = request.user();
            JSONArray list = new JSONArray();
            List<JSONObject> fans = rowsOf(state, "fans", "user_id", user.id());
            Collections.reverse(fans);
            for (JSONObject f : page(fans, request)) {
                ShopState.User fan = state.userById(f.getIntValue("fans_id"));
                if (fan == null) continue;
                JSONObject item = new JSONObject(true);
                item.put("id", f.getIntValue("id"));
                item.put("user_id", user.id());
                item.put("fans_id", fan.id());
                item.put("mobile", fan.info.getString("mobile"));
                item.put("nickname", fan.info.getString("nickname"));
                list.add(item);
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            return data;
        });
        server.on("User/fansDel", request -> {
            ShopState.User user = request.user();
            JSONObject f = ShopOrderActions.own(state, "fans", "id", request.need("id"), user, "粉丝不存在");
            state.table("fans").remove(f);
            ShopState.User fan = state.userById(f.getIntValue("fans_id"));
            if (fan != null) {
                fan.info.remove("superior_id");
                fan.info.remove("role");
            }
            return "删除成功";
        });
        server.on("User/getPromoters", request -> staff(server, request, "promoter"));
        server.on("User/marketingList", request -> staff(server, request, "marketing"));
        server.on("User/addEditPromoters", request -> saveStaff(server, request, "promoter"));
        server.on("User/marketingAdd", request -> saveStaff(server, request, "marketing"));
        server.on("User/delPromoter", request -> dropStaff(state, request, "promoter"));
        server.on("User/marketingDel", request -> dropStaff(state, request, "marketing"));

        // Dealer: fans' orders, commission settlements and their withdrawal.
        server.on("User/agentOrders", request -> {
            ShopState.User dealer = request.user();
            List<JSONObject> orders = new ArrayList<>();
            for (JSONObject order : rows(state, "orders")) {
                ShopState.User buyer = state.userById(order.getIntValue("user_id"));
                if (buyer != null && buyer.info.getIntValue("superior_id") == dealer.id() && order.containsKey("pay_time")) orders.add(0, order);
            }
            JSONArray list = new JSONArray();
            for (JSONObject order : page(orders, request)) {
                JSONObject info = ShopOrderActions.orderInfo(server, order, true);
                info.put("commission_allot", "佣金：￥" + String.format("%.2f", commission(state, dealer, order)));
                list.add(info);
            }
            return list;
        });
        server.on("User/settlementReport", request -> {
            ShopState.User dealer = request.user();
            List<JSONObject> list = rowsOf(state, "settlements", "user_id", dealer.id());
            Collections.reverse(list);
            JSONArray rows = new JSONArray();
            for (JSONObject s : page(list, request)) {
                JSONObject row = new JSONObject(true);
                row.putAll(s);
                String[][] buttons = {{"提现", "#ff5500"}, {"提现中", "#999999"}, {"已提现", "#999999"}};
                row.put("btn_text", buttons[s.getIntValue("withdraw_status")][0]);
                row.put("btn_color", buttons[s.getIntValue("withdraw_status")][1]);
                rows.add(row);
            }
            return rows;
        });
        server.on("User/orderWithdraw", request -> {
            ShopState.User dealer = request.user();
            JSONObject s = ShopOrderActions.own(state, "settlements", "order_id", request.need("oid"), dealer, "结算记录不存在");
            withdraw(state, dealer, s, "settlement", "withdraw_status", request.need("cid"));
            return "提现申请已提交";
        });
    }

    /** The user's deposit (made unpaid at first ask) with a new trade for it, created at the payment platform. */
    private static JSONObject depositTrade(ShopServer server, ShopState.User user) {
        JSONObject deposit = server.state.find("deposits", "user_id", user.id());
        if (deposit == null) {
            deposit = new JSONObject(true);
            deposit.put("user_id", user.id());
            deposit.put("money", 1000);
            deposit.put("is_pay", 0);
            server.state.table("deposits").add(deposit);
        }
        deposit.put("trade_no", "D" + System.currentTimeMillis() + server.state.nextId());
        server.createTrade(deposit.getString("trade_no"), deposit.getDoubleValue("money"));
        return deposit;
    }

    /** See ShopServer.markPaid. */
    static boolean markPaid(ShopServer server, String billNum) {
        JSONObject order = server.state.find("orders", "order_sn", billNum);
        if (order != null) {
            if (!ShopOrderActions.WAITPAY.equals(order.getString("status"))) return false;
            order.put("pay_name", "在线支付");
            ShopOrderActions.paid(server, order);
            return true;
        }
        JSONObject deposit = server.state.find("deposits", "trade_no", billNum);
        if (deposit != null) {
            if (deposit.getIntValue("is_pay") == 1) return false;
            deposit.put("is_pay", 1);
            deposit.put("pay_time", now());
            return true;
        }
        return ShopCouponActions.rechargePaid(server, billNum);
    }

    /** A store as the store rows (StoreInfo, StoreShopInfo) read it. */
    static JSONObject storeRow(ShopServer server, JSONObject s) {
        JSONObject row = new JSONObject(true);
        List<JSONObject> goods = rowsOf(server.state, "goods", "store_id", s.getIntValue("store_id"));
        int sales = 0;
        for (JSONObject g : goods) sales += g.getIntValue("sales_sum");
        row.put("store_id", s.getString("store_id"));
        row.put("store_name", s.getString("store_name"));
        row.put("alias_name", s.getString("store_name"));
        row.put("store_logo", link(server, s.getString("store_logo")));
        row.put("store_zy", s.getString("store_zy"));
        row.put("store_sales", String.valueOf(sales));
        row.put("store_goods_count", String.valueOf(goods.size()));
        return row;
    }

    static boolean ownsStore(ShopState state, ShopState.User user, JSONObject order) {
        JSONObject store = state.find("stores", "store_id", order.getString("store_id"));
        return store != null && store.getIntValue("user_id") == user.id();
    }

    /**
     * Receipt confirmed: the store's settlement (goods less the platform's share, plus shipping
     * and install) and the buyer's dealer's commission are recorded.
     */
    static void settle(ShopServer server, JSONObject order) {
        ShopState state = server.state;
        JSONObject s = new JSONObject(true);
        s.put("order_id", order.getIntValue("order_id"));
        s.put("order_sn", order.getString("order_sn"));
        s.put("store_id", order.getString("store_id"));
        // ReportList reads these four as whole yuan.
        s.put("platform_cost_amount", Math.round(costAmount(order)));
        s.put("shipping_price", Math.round(order.getDoubleValue("total_shipping_price")));
        s.put("coupon_price", Math.round(order.getDoubleValue("coupon_price")));
        s.put("cover_charge", Math.round(order.getDoubleValue("total_goods_price") * COVER_RATE * 100) / 100.0);
        s.put("logistics_fees", 0);
        s.put("return_totals", 0);
        s.put("result_totals", costAmount(order) + order.getDoubleValue("total_shipping_price") + order.getDoubleValue("total_install_price"));
        s.put("is_withdraw", 0);
        s.put("withdraw_id", 0);
        s.put("is_checkout", 1);
        s.put("start_date", date(order.getLongValue("add_time")));
        s.put("end_date", date(now()));
        state.table("store_settlements").add(s);
        ShopState.User buyer = state.userById(order.getIntValue("user_id"));
        ShopState.User dealer = buyer == null ? null : state.userById(buyer.info.getIntValue("superior_id"));
        if (dealer == null) return;
        double commission = commission(state, dealer, order);
        JSONObject r = new JSONObject(true);
        r.put("id", state.nextId());
        r.put("user_id", dealer.id());
        r.put("order_id", order.getIntValue("order_id"));
        r.put("order_sn", order.getString("order_sn"));
        r.put("start_time", date(order.getLongValue("add_time")));
        r.put("end_time", date(now()));
        r.put("total_amount", order.getDoubleValue("total_all_price") + order.getDoubleValue("total_use_balance"));
        r.put("order_amount", order.getDoubleValue("total_all_price"));
        r.put("goods_price", order.getDoubleValue("total_goods_price"));
        r.put("shipping_price", order.getDoubleValue("total_shipping_price"));
        r.put("logistics_price", 0);
        r.put("logistics_id", order.getIntValue("logistics_id"));
        r.put("coupon_price", order.getDoubleValue("coupon_price"));
        r.put("commission", commission);
        r.put("install_price", order.getDoubleValue("total_install_price"));
        r.put("return_totals", 0);
        r.put("settlement", commission);
        r.put("withdraw_status", 0);
        state.table("settlements").add(r);
    }

    /** A group-buying line paid: a new bill (bid 0) or a place in the bill joined. */
    static void joinGroup(ShopServer server, JSONObject order, JSONObject line) {
        ShopState state = server.state;
        JSONObject bill = line.getIntValue("group_buying_id") == 0 ? null : state.find("group_bills", "bid", line.getIntValue("group_buying_id"));
        if (bill == null) {
            JSONObject goods = state.find("goods", "goods_id", line.getIntValue("goods_id"));
            bill = new JSONObject(true);
            bill.put("bid", state.nextId());
            bill.put("goods_id", line.getIntValue("goods_id"));
            bill.put("group_id", line.getIntValue("group_id"));
            bill.put("user_id", order.getIntValue("user_id"));
            bill.put("people_num", goods.getIntValue("group_people"));
            bill.put("end_time", now() + 86400);
            bill.put("members", new JSONArray());
            state.table("group_bills").add(bill);
        }
        bill.getJSONArray("members").add(order.getIntValue("user_id"));
    }

    /** A message in the user's message center (type 1 notice, 2 order message). */
    static void message(ShopServer server, ShopState.User user, int type, JSONObject order, String title, String content) {
        JSONObject m = new JSONObject(true);
        m.put("message_id", server.state.nextId());
        m.put("user_id", user.id());
        m.put("type", type);
        m.put("title", title);
        m.put("message", content);
        m.put("status", 0);
        m.put("send_time", now());
        m.put("order_id", order == null ? "" : order.getString("order_id"));
        m.put("img_url", order == null ? "" : "/img/goods" + order.getJSONArray("goods").getJSONObject(0).getIntValue("goods_id") + ".png");
        m.put("link", order == null ? "" : order.getString("order_id"));
        m.put("link_type", order == null ? "" : "1");
        server.state.table("messages").add(m);
    }

    /** Pushes a message about an order to the owner of its store. */
    static void pushToStore(ShopServer server, JSONObject order, String type, String title, String content) {
        JSONObject store = server.state.find("stores", "store_id", order.getString("store_id"));
        if (store == null || server.state.userById(store.getIntValue("user_id")) == null) return;
        JSONObject data = new JSONObject(true);
        data.put("title", title);
        data.put("content", content);
        data.put("link", order.getString("order_id"));
        data.put("link_type", "1");
        server.push(store.getIntValue("user_id"), type, "订单通知", data);
    }

    /** A new fan (an account made with superior_id) for the dealer: recorded and pushed. */
    static void addFan(ShopServer server, ShopState.User fan) {
        ShopState.User dealer = server.state.userById(fan.info.getIntValue("superior_id"));
        if (dealer == null) return;
        JSONObject f = new JSONObject(true);
        f.put("id", server.state.nextId());
        f.put("user_id", dealer.id());
        f.put("fans_id", fan.id());
        server.state.table("fans").add(f);
        JSONObject data = new JSONObject(true);
        data.put("title", "新粉丝");
        data.put("content", fan.info.getString("nickname") + "关注了您");
        data.put("link", "");
        data.put("link_type", "");
        server.push(dealer.id(), "FansMessage", "粉丝通知", data);
    }

    private static JSONObject store(ShopState state, Request request) throws ShopError {
        return need(state, "stores", "store_id", request.need("store_id"), "店铺不存在");
    }

    private static JSONObject myStore(ShopState state, ShopState.User user) throws ShopError {
        JSONObject store = state.find("stores", "user_id", user.id());
        if (store == null) throw new ShopError(1, "您还没有店铺");
        return store;
    }

    private static JSONObject storeOrder(ShopState state, ShopState.User user, String orderId) throws ShopError {
        JSONObject order = state.find("orders", "order_id", orderId);
        if (order == null || !order.getString("store_id").equals(myStore(state, user).getString("store_id"))) throw new ShopError(1, "订单不存在");
        return order;
    }

    private static List<JSONObject> storeGoods(ShopState state, JSONObject store, String cat) {
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject g : rowsOf(state, "goods", "store_id", store.getIntValue("store_id"))) {
            if (cat == null || cat.equals(g.getString("cat_id"))) goods.add(g);
        }
        return goods;
    }

    private static boolean followed(ShopState state, ShopState.User user, int storeId) {
        for (JSONObject f : rowsOf(state, "store_follows", "user_id", user.id())) {
            if (f.getIntValue("store_id") == storeId) return true;
        }
        return false;
    }

    private static String storeText(JSONObject store, String link) {
        if ("about".equals(link)) return "<p>" + store.getString("store_name") + "：" + store.getString("store_zy") + "</p>";
        return "<p>" + store.getString("store_name") + "</p>";
    }

    private static ShopServer.Page storePage(ShopState state, String path) {
        String[] parts = path.split("/");
        String storeId = "";
        String link = "";
        for (int i = 0; i + 1 < parts.length; i++) {
            if ("store_id".equals(parts[i])) storeId = parts[i + 1];
            if ("link_data".equals(parts[i])) link = parts[i + 1];
        }
        JSONObject store = state.find("stores", "store_id", storeId);
        return new ShopServer.Page("<html><head><meta charset=\"utf-8\"/></head><body>" + (store == null ? "店铺不存在" : storeText(store, link)) + "</body></html>");
    }

    /** Sub-store list status: 1 to confirm, 2 to ship, 3 overdue, 4 with returns, 5 done, 6 cancelled. */
    private static boolean inStatus(ShopState state, JSONObject order, int status) {
        String s = order.getString("status");
        boolean waiting = ShopOrderActions.WAITSEND.equals(s);
        boolean confirmed = order.getIntValue("store_confirmed") == 1;
        switch (status) {
            case 1: return waiting && !confirmed;
            case 2: return waiting && confirmed;
            case 3: return waiting && confirmed && order.getLongValue("expect_delivery_time") < now();
            case 4: return !rowsOf(state, "returns", "order_id", order.getIntValue("order_id")).isEmpty();
            case 5: return ShopOrderActions.tab(s) >= 4 && ShopOrderActions.tab(s) != 7;
            case 6: return ShopOrderActions.CANCEL.equals(s);
            default: return true;
        }
    }

    private static double costAmount(JSONObject order) {
        return Math.round(order.getDoubleValue("total_goods_price") * (1 - COVER_RATE) * 100) / 100.0;
    }

    private static JSONArray storeLines(ShopServer server, JSONObject order) {
        JSONArray lines = new JSONArray();
        for (Object o : order.getJSONArray("goods")) {
            JSONObject line = (JSONObject) o;
            JSONObject row = new JSONObject(true);
            row.put("original_img", link(server, "/img/goods" + line.getIntValue("goods_id") + ".png"));
            row.put("goods_name", line.getString("goods_name"));
            row.put("marque", line.getString("marque"));
            row.put("spec_key_name", line.getString("spec_key_name"));
            row.put("platform_cost_price", line.getDoubleValue("goods_price") * (1 - COVER_RATE));
            row.put("goods_num", line.getIntValue("goods_num"));
            JSONObject back = ShopOrderActions.returnOf(server.state, line);
            row.put("sr_msg", back == null ? "" : ShopOrderActions.salesReturn(back).getString("status_desc"));
            lines.add(row);
        }
        return lines;
    }

    private static JSONObject returnRow(ShopState state, JSONObject back) {
        JSONObject order = state.find("orders", "order_id", back.getIntValue("order_id"));
        ShopState.User buyer = state.userById(back.getIntValue("user_id"));
        JSONObject row = new JSONObject(true);
        row.put("id", back.getIntValue("id"));
        row.put("order_sn", order.getString("order_sn"));
        row.put("nickname", buyer == null ? "" : buyer.info.getString("nickname"));
        row.put("return_money", String.format("%.2f", refund(order, back)));
        row.put("pay_name", order.getString("pay_name"));
        row.put("return_type", back.getIntValue("return_type") == 1 ? "仅退款" : "退货退款");
        row.put("return_cause", back.getString("reason"));
        row.put("return_desc", back.getString("reason"));
        row.put("details", back.getString("img") == null ? "" : back.getString("img"));
        row.put("apply_time", date(back.getLongValue("add_time")));
        row.put("status_str", ShopOrderActions.salesReturn(back).getString("status_desc"));
        row.put("status", back.getIntValue("status"));
        row.put("refund_mode", 1);
        row.put("pay_code", order.getString("pay_code") == null ? "" : order.getString("pay_code"));
        return row;
    }

    /** What a return gives back: the returned line's price and install, shared from what was paid. */
    private static double refund(JSONObject order, JSONObject back) {
        for (Object o : order.getJSONArray("goods")) {
            JSONObject line = (JSONObject) o;
            if (line.getIntValue("rec_id") == back.getIntValue("og_id")) {
                return line.getDoubleValue("goods_price") * line.getIntValue("goods_num")
                        + (line.getIntValue("is_install") == 1 ? line.getDoubleValue("install_price") * line.getIntValue("goods_num") : 0);
            }
        }
        return 0;
    }

    private static double commission(ShopState state, ShopState.User dealer, JSONObject order) {
        return Math.round(order.getDoubleValue("total_goods_price") * dealer.info.getDoubleValue("agent_rebates")) / 100.0;
    }

    private static void withdraw(ShopState state, ShopState.User user, JSONObject record, String amountField, String statusField, String cardId) throws ShopError {
        if (record.getIntValue(statusField) != 0) throw new ShopError(1, "该笔已申请提现");
        JSONObject card = null;
        for (JSONObject c : rowsOf(state, "cards", "user_id", user.id())) {
            if (c.getString("bindId").equals(cardId)) card = c;
        }
        if (card == null) throw new ShopError(1, "请选择银行卡");
        record.put(statusField, 1);
        JSONObject w = new JSONObject(true);
        w.put("id", state.nextId());
        w.put("user_id", user.id());
        w.put("order_id", record.getIntValue("order_id"));
        w.put("create_time", now());
        w.put("bank_name", card.getString("bankName"));
        w.put("account_bank", card.getString("bankCardNo"));
        w.put("account_name", user.info.getString("nickname"));
        w.put("status", "审核中");
        w.put("money", record.getDoubleValue(amountField));
        state.table("withdrawals").add(w);
        record.put("withdraw_id", w.getIntValue("id"));
    }

    private static JSONArray staff(ShopServer server, Request request, String role) throws ShopError {
        ShopState.User dealer = request.user();
        List<ShopState.User> members = new ArrayList<>();
        for (ShopState.User u : server.state.users()) {
            if (u.info.getIntValue("superior_id") == dealer.id() && role.equals(u.info.getString("role"))) members.add(u);
        }
        members.sort((a, b) -> a.id() - b.id());
        JSONArray list = new JSONArray();
        for (ShopState.User u : page(members, request)) {
            JSONObject logistics = server.state.find("logistics", "id", u.info.getIntValue("logistics_id"));
            JSONObject item = new JSONObject(true);
            item.put("nickname", u.info.getString("nickname"));
            item.put("mobile", u.info.getString("mobile"));
            item.put("head_pic", u.info.getString("head_pic"));
            item.put("sex", u.info.getIntValue("sex"));
            item.put("agent_rebates", u.info.getIntValue("agent_rebates"));
            item.put("install_service", u.info.getIntValue("install_service"));
            item.put("logistics_id", u.info.getIntValue("logistics_id"));
            item.put("logistics_name", logistics == null ? "" : logistics.getString("name"));
            item.put("remark", u.info.getString("remark"));
            item.put("fans_count", rowsOf(server.state, "fans", "user_id", u.id()).size());
            list.add(item);
        }
        return list;
    }

    /** method add: a new account; edit: the member with that phone; update: the fan user_id. */
    private static String saveStaff(ShopServer server, Request request, String role) throws ShopError {
        ShopState state = server.state;
        ShopState.User dealer = request.user();
        String method = request.need("method");
        String mobile = request.need("mobile");
        ShopState.User member;
        if ("add".equals(method)) {
            if (!mobile.matches("1\\d{10}")) throw new ShopError(1, "手机号码格式不正确");
            if (state.userByMobile(mobile) != null) throw new ShopError(1700, "该手机号已注册");
            String password = request.need("password");
            if (password.length() < 6) throw new ShopError(1, "密码长度最低不小于6");
            JSONObject info = new JSONObject(true);
            info.put("mobile", mobile);
            member = state.addUser(info, password);
            member.info.put("superior_id", dealer.id());
        } else if ("edit".equals(method)) {
            member = state.userByMobile(mobile);
            if (member == null || member.info.getIntValue("superior_id") != dealer.id() || !role.equals(member.info.getString("role"))) throw new ShopError(1, "成员不存在");
        } else if ("update".equals(method)) {
            member = state.userById(request.intParam("user_id", 0));
            if (member == null || member.info.getIntValue("superior_id") != dealer.id()) throw new ShopError(1, "粉丝不存在");
        } else {
            throw new ShopError(1, "参数错误");
        }
        int rebates = request.intParam("agent_rebates", 0);
        if (rebates < 1 || rebates > 90) throw new ShopError(1, "返点须在1到90之间");
        member.info.put("role", role);
        member.info.put("agent_rebates", rebates);
        member.info.put("nickname", request.get("nickname") == null || request.get("nickname").isEmpty() ? mobile : request.get("nickname"));
        for (String field : new String[] {"tel", "email", "qq", "wx", "remark"}) {
            if (request.get(field) != null) member.info.put(field, request.get(field));
        }
        member.info.put("sex", request.intParam("sex", 0));
        member.info.put("install_service", request.intParam("install_service", 0));
        member.info.put("logistics_id", request.intParam("logistics_id", 0));
        if ("add".equals(method)) addFan(server, member);
        JSONObject data = new JSONObject(true);
        data.put("title", "身份变更");
        data.put("content", "您已成为" + dealer.info.getString("nickname") + ("promoter".equals(role) ? "的推广员" : "的营销人员"));
        data.put("link", "");
        data.put("link_type", "");
        server.push(member.id(), "ChangeFans", "身份通知", data);
        return "保存成功";
    }

    private static String dropStaff(ShopState state, Request request, String role) throws ShopError {
        ShopState.User dealer = request.user();
        ShopState.User member = state.userByMobile(request.need("mobile"));
        if (member == null || member.info.getIntValue("superior_id") != dealer.id() || !role.equals(member.info.getString("role"))) throw new ShopError(1, "成员不存在");
        member.info.remove("role");
        return "删除成功";
    }
}
