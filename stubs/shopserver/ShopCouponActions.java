/*
 * Stand-in for the shop server's coupon, message and balance actions (part of the shop server
 * stand-in, see ShopServer): new-user, first-order, union and coupon-center coupons, the red
 * packet, dealer coupons made and sent to user groups, the user's messages, the wallet password,
 * top-up plans, top-ups (paid only through ShopServer.markPaid) and the balance history, and the
 * user's engineering cases.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import shopserver.ShopServer.ShopError;

import static shopserver.ShopActions.date;
import static shopserver.ShopActions.link;
import static shopserver.ShopActions.need;
import static shopserver.ShopActions.now;
import static shopserver.ShopActions.page;
import static shopserver.ShopActions.rows;
import static shopserver.ShopActions.rowsOf;

/**
 * Registers handlers on the server that read and change the shared ShopState tables and the user's
 * info record, returning data or throwing ShopError with a code and message. Most coupon paths,
 * including the new-user, first-order, coupon-center, red-packet and dealer-send ones, end in
 * give(), which copies a template into a user_coupons row; held() checks that table by coupon_id
 * to refuse a second claim. Top-ups are stored unpaid by balanceRecharge, which also creates a
 * server trade for the yijifu type, and only rechargePaid sets is_pay and adds total_money to
 * user_money. Setting the wallet password needs two calls in order when one already exists: the
 * first must repeat the old password and sets a pay_password_checked flag, and only the call after
 * that replaces it.
 */
final class ShopCouponActions {

    private ShopCouponActions() {
    }

    static void register(ShopServer server) {
        ShopState state = server.state;

        // New-user gift: the new_user coupons, for accounts that never ordered.
        server.on("User/is_new_user", request -> {
            ShopState.User user = request.user();
            JSONObject status = new JSONObject(true);
            String mobile = user.info.getString("mobile");
            status.put("has_mobile", mobile != null && mobile.matches("1\\d{10}") ? 1 : 0);
            return status;
        });
        server.on("User/new_user_coupon", request -> {
            ShopState.User user = request.user();
            if (!isNew(state, user)) throw new ShopError(1001, "您已不是新用户");
            JSONObject data = new JSONObject(true);
            JSONArray list = new JSONArray();
            JSONArray coupons = new JSONArray();
            for (JSONObject c : rowsOf(state, "coupons", "type", "new_user")) {
                JSONObject item = new JSONObject(true);
                item.put("money", c.getString("money"));
                item.put("send_num", "1");
                list.add(item);
                JSONObject coupon = new JSONObject(true);
                coupon.put("coupon_id", c.getString("id"));
                coupon.put("is_get", held(state, user, c.getIntValue("id")) ? 1 : 0);
                coupon.put("money", c.getString("money"));
                coupons.add(coupon);
            }
            data.put("list", list);
            data.put("coupon_list", coupons);
            return data;
        });
        server.on("User/to_get_coupon", request -> {
            ShopState.User user = request.user();
            if (!isNew(state, user)) throw new ShopError(1001, "您已不是新用户");
            boolean all = "all".equals(request.get("range"));
            int got = 0;
            for (JSONObject c : rowsOf(state, "coupons", "type", "new_user")) {
                if (!all && !c.getString("id").equals(request.need("coupon_id"))) continue;
                if (held(state, user, c.getIntValue("id"))) continue;
                give(state, user, c);
                got++;
            }
            if (got == 0) throw new ShopError(1, "优惠券已领取");
            return "领取成功";
        });
        server.on("User/get_union_coupon", request -> state.table("app").get(0).getString("union_coupon"));

        // First-order gift: one first_order coupon per account before its first paid order.
        server.on("User/get_app_first_order_list", request -> {
            ShopState.User user = request.user();
            JSONArray list = new JSONArray();
            for (JSONObject c : rowsOf(state, "coupons", "type", "first_order")) {
                JSONObject brand = state.find("brands", "brand_id", c.getIntValue("brand_id"));
                JSONObject style = state.find("props", "id", c.getIntValue("style_id"));
                JSONObject item = new JSONObject(true);
                item.put("id", c.getIntValue("id"));
                item.put("is_get", held(state, user, c.getIntValue("id")) ? 1 : 0);
                item.put("brand_name", brand == null ? "" : brand.getString("brand_name"));
                item.put("img", link(server, brand == null ? "" : brand.getString("logo_img")));
                item.put("style_name", style == null ? "" : style.getString("name"));
                list.add(item);
            }
            return list;
        });
        server.on("User/get_app_first_order_coupon", request -> {
            ShopState.User user = request.user();
            JSONObject c = need(state, "coupons", "id", request.need("id"), "优惠券不存在");
            if (!"first_order".equals(c.getString("type"))) throw new ShopError(1, "优惠券不存在");
            for (JSONObject order : rowsOf(state, "orders", "user_id", user.id())) {
                if (order.containsKey("pay_time")) throw new ShopError(1, "仅限首单用户领取");
            }
            if (held(state, user, c.getIntValue("id"))) throw new ShopError(1, "优惠券已领取");
            give(state, user, c);
            return "领取成功";
        });

        // Coupon center.
        server.on("User/coupon_center", request -> {
            ShopState.User user = request.user();
            JSONObject data = new JSONObject(true);
            JSONArray list = new JSONArray();
            for (JSONObject c : rowsOf(state, "coupons", "type", "center")) {
                JSONObject store = state.find("stores", "store_id", c.getIntValue("store_id"));
                long given = rows(state, "user_coupons").stream().filter(u -> u.getIntValue("coupon_id") == c.getIntValue("id")).count();
                JSONObject item = new JSONObject(true);
                item.put("id", c.getString("id"));
                item.put("class", c.getJSONArray("style_ids").toJavaList(String.class));
                item.put("get_percent", (int) (given * 100 / Math.max(1, c.getIntValue("total"))));
                item.put("store_img", link(server, store == null ? "" : store.getString("store_logo")));
                item.put("store_name", store == null ? "" : store.getString("store_name"));
                item.put("condition", c.getString("condition"));
                item.put("money", c.getString("money"));
                item.put("is_get", held(state, user, c.getIntValue("id")) ? 1 : 0);
                list.add(item);
            }
            data.put("list", list);
            JSONArray styles = new JSONArray();
            for (JSONObject p : rowsOf(state, "props", "type", "style")) {
                JSONObject item = new JSONObject(true);
                item.put("image", link(server, p.getString("image")));
                item.put("name", p.getString("name"));
                item.put("family_id", "0");
                item.put("parent_id", "0");
                item.put("prop_id", p.getString("id"));
                item.put("prop_type", "style");
                styles.add(item);
            }
            data.put("style_list", styles);
            return data;
        });
        server.on("User/get_center_coupon", request -> {
            ShopState.User user = request.user();
            JSONObject c = need(state, "coupons", "id", request.need("cid"), "优惠券不存在");
            if (!"center".equals(c.getString("type"))) throw new ShopError(1, "优惠券不存在");
            if (held(state, user, c.getIntValue("id"))) throw new ShopError(1, "您已领取过该优惠券");
            long given = rows(state, "user_coupons").stream().filter(u -> u.getIntValue("coupon_id") == c.getIntValue("id")).count();
            if (given >= c.getIntValue("total")) throw new ShopError(1, "优惠券已领完");
            give(state, user, c);
            return given + 1 >= c.getIntValue("total") ? 1 : 0;
        });
        server.on("User/myCoupons", request -> {
            ShopState.User user = request.user();
            List<JSONObject> mine = rowsOf(state, "user_coupons", "user_id", user.id());
            Collections.reverse(mine);
            JSONArray list = new JSONArray();
            for (JSONObject c : page(mine, request)) {
                JSONObject item = new JSONObject(true);
                item.put("name", c.getString("name"));
                item.put("money", c.getString("money"));
                item.put("condition", c.getString("condition"));
                item.put("use_end_time", date(c.getLongValue("use_end_time")));
                item.put("status", c.getIntValue("status") == 1 ? "已使用" : c.getLongValue("use_end_time") < now() ? "已过期" : "未使用");
                item.put("condi_type", c.getIntValue("condi_type"));
                list.add(item);
            }
            return list;
        });

        // Red packet on the home page: one per account.
        server.on("Index/chkRedPacket", request -> {
            ShopState.User user = request.user();
            if (user.info.getIntValue("red_packet_got") == 1) throw new ShopError(1, "红包已领取");
            return new ShopServer.Raw(answer("ok", 1));
        });
        server.on("Index/openRedPacket", request -> {
            ShopState.User user = request.user();
            if (user.info.getIntValue("red_packet_got") == 1) throw new ShopError(1, "红包已领取");
            user.info.put("red_packet_got", 1);
            JSONObject c = new JSONObject(true);
            c.put("id", 0);
            c.put("name", "红包优惠券");
            c.put("money", state.table("app").get(0).getDoubleValue("red_packet"));
            c.put("condition", 0);
            c.put("days", 30);
            give(state, user, c);
            return String.valueOf(c.getDoubleValue("money"));
        });

        // Dealer coupons (condi_type 1) and the wallet password (the same action without a name).
        server.on("User/add_coupon", request -> {
            ShopState.User user = request.user();
            if (request.get("name") == null && request.get("password") != null) {
                if (!request.get("password").matches("\\d{6}")) throw new ShopError(1, "支付密码为6位数字");
                // A password already set is first given again (the replace screen's check); only
                // the next one after that replaces it.
                String old = user.info.getString("pay_password");
                if (old != null && user.info.remove("pay_password_checked") == null) {
                    if (!old.equals(request.get("password"))) throw new ShopError(1, "支付密码错误");
                    user.info.put("pay_password_checked", 1);
                    return "验证成功";
                }
                user.info.put("pay_password", request.get("password"));
                return "设置成功";
            }
            String name = request.need("name");
            double money = parse(request.need("money"), "优惠金额有误");
            double condition = parse(request.need("condition"), "使用条件有误");
            if (money <= 0 || (condition > 0 && money >= condition)) throw new ShopError(1, "优惠金额须小于使用条件");
            long start = time(request.get("use_start_time") != null ? request.get("use_start_time") : request.get("user_start_time"));
            long end = time(request.get("use_end_time") != null ? request.get("use_end_time") : request.get("user_end_time"));
            if (end <= start) throw new ShopError(1, "结束时间须晚于开始时间");
            JSONObject c = null;
            String id = request.get("id");
            if (id != null && !id.isEmpty() && !"0".equals(id)) c = ShopOrderActions.own(state, "agent_coupons", "id", id, user, "优惠券不存在");
            if (c == null) {
                c = new JSONObject(true);
                c.put("id", state.nextId());
                c.put("user_id", user.id());
                c.put("send_num", 0);
                state.table("agent_coupons").add(c);
            }
            c.put("name", name);
            c.put("money", money);
            c.put("condition", condition);
            c.put("use_start_time", start);
            c.put("use_end_time", end);
            c.put("condi_type", request.intParam("condi_type", 1));
            return "保存成功";
        });
        server.on("User/coupon_send_list", request -> {
            ShopState.User user = request.user();
            JSONObject data = new JSONObject(true);
            JSONArray list = new JSONArray();
            List<JSONObject> mine = rowsOf(state, "agent_coupons", "user_id", user.id());
            Collections.reverse(mine);
            for (JSONObject c : page(mine, request)) {
                JSONObject item = new JSONObject(true);
                item.put("id", c.getString("id"));
                item.put("name", c.getString("name"));
                item.put("money", c.getString("money"));
                item.put("condition", c.getString("condition"));
                // Unix seconds, as the edit form (EditCouponActivity) reads them back.
                item.put("use_start_time", c.getString("use_start_time"));
                item.put("use_end_time", c.getString("use_end_time"));
                item.put("use_time", date(c.getLongValue("use_start_time")) + " - " + date(c.getLongValue("use_end_time")));
                item.put("condi_type", c.getString("condi_type"));
                item.put("send_num", c.getString("send_num"));
                list.add(item);
            }
            data.put("list", list);
            data.put("ratio", user.info.getDoubleValue("agent_rebates"));
            return data;
        });
        server.on("User/del_coupon", request -> {
            JSONObject c = ShopOrderActions.own(state, "agent_coupons", "id", request.need("id"), request.user(), "优惠券不存在");
            state.table("agent_coupons").remove(c);
            return "删除成功";
        });
        // Sends a dealer coupon to the groups ticked (flags "1"/"true") and to phone numbers given.
        server.on("User/send_coupon", request -> {
            ShopState.User dealer = request.user();
            JSONObject c = ShopOrderActions.own(state, "agent_coupons", "id", request.need("id"), dealer, "优惠券不存在");
            int count = Math.max(1, request.intParam("send_count", 1));
            List<ShopState.User> targets = new ArrayList<>();
            for (ShopState.User u : state.users()) {
                if (u == dealer) continue;
                String role = u.info.getString("role");
                boolean fan = u.info.getIntValue("superior_id") == dealer.id();
                int superior = u.info.getIntValue("superior_id");
                ShopState.User boss = superior == 0 ? null : state.userById(superior);
                boolean fanOfMine = boss != null && boss.info.getIntValue("superior_id") == dealer.id();
                if (flag(request.get("all")) && (fan || fanOfMine)
                        || flag(request.get("pomoter")) && fan && "promoter".equals(role)
                        || flag(request.get("vip_pomoter")) && fan && "promoter".equals(role) && u.info.getIntValue("is_vip") == 1
                        || flag(request.get("marketing")) && fan && "marketing".equals(role)
                        || flag(request.get("pomoter_fans")) && fanOfMine && "promoter".equals(boss.info.getString("role"))
                        || flag(request.get("vip_pomoter_fans")) && fanOfMine && "promoter".equals(boss.info.getString("role")) && boss.info.getIntValue("is_vip") == 1
                        || flag(request.get("marketing_fans")) && fanOfMine && "marketing".equals(boss.info.getString("role"))) {
                    targets.add(u);
                }
            }
            // input_users: the phone numbers typed, one a line (assign_users only says some were).
            String typed = request.get("input_users") == null ? "" : request.get("input_users");
            for (String mobile : typed.split("[\\s,]+")) {
                if (mobile.isEmpty()) continue;
                ShopState.User u = state.userByMobile(mobile);
                if (u == null) throw new ShopError(1, "用户" + mobile + "不存在");
                if (!targets.contains(u)) targets.add(u);
            }
            if (targets.isEmpty()) throw new ShopError(1, "请选择发放对象");
            for (ShopState.User u : targets) {
                for (int i = 0; i < count; i++) {
                    JSONObject given = give(state, u, c);
                    given.put("use_end_time", c.getLongValue("use_end_time"));
                    given.put("condi_type", 1);
                }
                JSONObject data = new JSONObject(true);
                data.put("title", "优惠券到账");
                data.put("content", "您收到" + count + "张" + c.getString("money") + "元优惠券");
                data.put("link", "");
                data.put("link_type", "");
                ShopStoreActions.message(server, u, 1, null, data.getString("title"), data.getString("content"));
                server.push(u.id(), "AgentCoupon", "优惠券通知", data);
            }
            c.put("send_num", c.getIntValue("send_num") + count * targets.size());
            return "发放成功";
        });

        // Messages: type 1 the user's notices, type 2 order messages.
        server.on("User/unreadMsgCount", request -> {
            ShopState.User user = request.user();
            int type = request.intParam("type", 0);
            int count = 0;
            for (JSONObject m : rowsOf(state, "messages", "user_id", user.id())) {
                if (m.getIntValue("status") == 0 && (type == 0 || m.getIntValue("type") == type)) count++;
            }
            return count;
        });
        server.on("User/readMsg", request -> {
            ShopState.User user = request.user();
            int type = request.intParam("type", 0);
            for (JSONObject m : rowsOf(state, "messages", "user_id", user.id())) {
                if (type == 0 || m.getIntValue("type") == type) m.put("status", 1);
            }
            return "已读";
        });
        server.on("User/set_message_read", request -> {
            JSONObject m = ShopOrderActions.own(state, "messages", "message_id", request.need("message_id"), request.user(), "消息不存在");
            m.put("status", 1);
            return userMsg(m);
        });
        server.on("User/userMsg", request -> {
            ShopState.User user = request.user();
            JSONArray list = new JSONArray();
            for (JSONObject m : page(messages(state, user, 1), request)) list.add(userMsg(m));
            return list;
        });
        server.on("User/orderMsg", request -> {
            ShopState.User user = request.user();
            JSONArray list = new JSONArray();
            for (JSONObject m : page(messages(state, user, 2), request)) {
                JSONObject item = new JSONObject(true);
                item.put("order_id", m.getString("order_id"));
                item.put("message_title", m.getString("title"));
                item.put("img_url", link(server, m.getString("img_url")));
                item.put("message_content", m.getString("message"));
                list.add(item);
            }
            return list;
        });

        // Balance: plans, top-ups, history.
        server.on("User/schemeList", request -> {
            request.user();
            JSONArray plans = new JSONArray();
            for (JSONObject s : rows(state, "schemes")) {
                JSONObject plan = new JSONObject(true);
                plan.put("scheme_id", s.getIntValue("id"));
                plan.put("pay_money", s.getString("money"));
                plan.put("given_money", s.getString("given_money"));
                plans.add(plan);
            }
            return plans;
        });
        server.on("User/balanceRecharge", request -> {
            ShopState.User user = request.user();
            JSONObject scheme = need(state, "schemes", "id", request.need("scheme_id"), "充值方案不存在");
            int count = request.intParam("pay_count", 0);
            if (count < 1) throw new ShopError(1, "充值份数有误");
            String type = request.need("type");
            if (!List.of("alipay", "weixin", "yijifu").contains(type)) throw new ShopError(1, "支付方式有误");
            JSONObject recharge = new JSONObject(true);
            recharge.put("id", state.nextId());
            recharge.put("user_id", user.id());
            recharge.put("money", scheme.getDoubleValue("money") * count);
            recharge.put("given_money", scheme.getDoubleValue("given_money") * count);
            recharge.put("total_money", recharge.getDoubleValue("money") + recharge.getDoubleValue("given_money"));
            recharge.put("pay_type", type);
            recharge.put("is_pay", 0);
            recharge.put("pay_time", 0);
            recharge.put("create_time", now());
            recharge.put("order_no", "R" + System.currentTimeMillis() + recharge.getIntValue("id"));
            state.table("recharges").add(recharge);
            JSONObject order = new JSONObject(true);
            order.put("money", recharge.getDoubleValue("money"));
            order.put("tradeNo", recharge.getString("order_no"));
            order.put("order_no", recharge.getString("order_no"));
            order.put("pay_type", type);
            if ("yijifu".equals(type)) server.createTrade(recharge.getString("order_no"), recharge.getDoubleValue("money"));
            return order;
        });
        server.on("User/balanceDetail", request -> {
            ShopState.User user = request.user();
            List<JSONObject> mine = rowsOf(state, "recharges", "user_id", user.id());
            Collections.reverse(mine);
            JSONObject data = new JSONObject(true);
            double pay = 0;
            double given = 0;
            int paid = 0;
            for (JSONObject r : mine) {
                if (r.getIntValue("is_pay") != 1) continue;
                paid++;
                pay += r.getDoubleValue("money");
                given += r.getDoubleValue("given_money");
            }
            data.put("pay_count", paid);
            data.put("pay_money", pay);
            data.put("given_money", given);
            data.put("use_money", user.info.getDoubleValue("user_money"));
            JSONArray list = new JSONArray();
            for (JSONObject r : page(mine, request)) {
                JSONObject item = new JSONObject(true);
                item.putAll(r);
                item.remove("user_id");
                list.add(item);
            }
            data.put("list", list);
            return data;
        });

        // Engineering cases.
        server.on("User/engineerings", request -> {
            ShopState.User user = request.user();
            List<JSONObject> mine = rowsOf(state, "engineerings", "user_id", user.id());
            return page(mine, request);
        });
        server.on("User/engineeringDetail", request -> {
            JSONObject e = ShopOrderActions.own(state, "engineerings", "id", request.need("id"), request.user(), "工程不存在");
            JSONObject detail = new JSONObject(true);
            detail.putAll(e);
            JSONArray files = new JSONArray();
            for (Object f : e.getJSONArray("files") == null ? new JSONArray() : e.getJSONArray("files")) {
                JSONObject file = new JSONObject(true);
                file.put("engineering_id", e.getString("id"));
                file.put("upfile", link(server, f.toString()));
                file.put("local_file", link(server, f.toString()));
                files.add(file);
            }
            detail.put("EngineeringFile", files);
            detail.remove("files");
            // Offers from suppliers: none are made through the stand-in.
            detail.put("EngineeringOffering", new JSONArray());
            return detail;
        });
        server.on("User/engineeringDel", request -> {
            JSONObject e = ShopOrderActions.own(state, "engineerings", "id", request.need("id"), request.user(), "工程不存在");
            state.table("engineerings").remove(e);
            return "删除成功";
        });
    }

    /** Top-up billed and paid: the money and the gift go to the balance. */
    static boolean rechargePaid(ShopServer server, String orderNo) {
        JSONObject r = server.state.find("recharges", "order_no", orderNo);
        if (r == null || r.getIntValue("is_pay") == 1) return false;
        r.put("is_pay", 1);
        r.put("pay_time", now());
        ShopState.User user = server.state.userById(r.getIntValue("user_id"));
        user.info.put("user_money", user.info.getDoubleValue("user_money") + r.getDoubleValue("total_money"));
        return true;
    }

    private static boolean isNew(ShopState state, ShopState.User user) {
        if (user.info.getIntValue("is_new") != 1) return false;
        for (JSONObject order : rowsOf(state, "orders", "user_id", user.id())) {
            if (order.containsKey("pay_time")) return false;
        }
        return true;
    }

    private static boolean held(ShopState state, ShopState.User user, int couponId) {
        for (JSONObject c : rowsOf(state, "user_coupons", "user_id", user.id())) {
            if (c.getIntValue("coupon_id") == couponId) return true;
        }
        return false;
    }

    /** A coupon the user now holds, made from a template (days valid from now). */
    static JSONObject give(ShopState state, ShopState.User user, JSONObject template) {
        JSONObject c = new JSONObject(true);
        c.put("id", state.nextId());
        c.put("coupon_id", template.getIntValue("id"));
        c.put("user_id", user.id());
        c.put("name", template.getString("name"));
        c.put("money", template.getDoubleValue("money"));
        c.put("condition", template.getDoubleValue("condition"));
        c.put("use_start_time", now());
        c.put("use_end_time", now() + 86400L * Math.max(1, template.getIntValue("days")));
        c.put("condi_type", 2);
        c.put("status", 0);
        state.table("user_coupons").add(c);
        return c;
    }

    private static List<JSONObject> messages(ShopState state, ShopState.User user, int type) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : rowsOf(state, "messages", "user_id", user.id())) {
            if (m.getIntValue("type") == type) list.add(0, m);
        }
        return list;
    }

    private static JSONObject userMsg(JSONObject m) {
        JSONObject msg = new JSONObject(true);
        msg.put("message_id", m.getIntValue("message_id"));
        msg.put("title", m.getString("title"));
        msg.put("status", m.getIntValue("status"));
        msg.put("send_time", date(m.getLongValue("send_time")));
        msg.put("type", m.getIntValue("type"));
        msg.put("message", m.getString("message"));
        msg.put("link", m.getString("link"));
        msg.put("link_type", m.getString("link_type"));
        return msg;
    }

    private static JSONObject answer(String msg, Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", 0);
        answer.put("status", "ok");
        answer.put("msg", msg);
        answer.put("data", data);
        return answer;
    }

    private static boolean flag(String value) {
        return "1".equals(value) || "true".equals(value);
    }

    private static double parse(String value, String error) throws ShopError {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new ShopError(1, error);
        }
    }

    /** A date the app sends ("2026-12-01", "2026-12-01 10:00" or seconds) as seconds. */
    static long time(String value) throws ShopError {
        if (value == null || value.isEmpty()) throw new ShopError(1, "请选择时间");
        if (value.matches("\\d{9,}")) return Long.parseLong(value);
        for (String format : new String[] {"yyyy-M-d H:m:s", "yyyy-M-d H:m", "yyyy-M-d"}) {
            try {
                java.text.SimpleDateFormat parser = new java.text.SimpleDateFormat(format);
                parser.setLenient(false);
                return parser.parse(value).getTime() / 1000;
            } catch (java.text.ParseException ignored) {
            }
        }
        throw new ShopError(1, "时间格式有误");
    }
}
