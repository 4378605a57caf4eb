/*
 * Stand-in for the shop server's account actions (part of the shop server stand-in, see
 * ShopServer): register, login by password, SMS code and captcha, WeChat OAuth and third-party
 * login, profile, and the session token "hash". Codes "sent" (SMS, captcha) are written to the
 * server's log.
 */
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import shopserver.ShopServer.Page;
import shopserver.ShopServer.Request;
import shopserver.ShopServer.ShopError;

final class ShopUserActions {

    private static final Random RANDOM = new Random();

    private ShopUserActions() {
    }

    static void register(ShopServer server) {
        ShopState state = server.state;
        Map<String, Integer> failedLogins = new ConcurrentHashMap<>();
        Map<String, Integer> smsSent = new ConcurrentHashMap<>();

        // Update check: the XML that com.update.AppUpdate reads, from the "app" record.
        server.on("/AppConfig.xml", request -> {
            JSONObject app = state.table("app").get(0);
            return new Page("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<apps><app name=\"" + app.getString("name") + "\">"
                    + "<version>" + app.getString("version") + "</version><require>" + app.getBooleanValue("require") + "</require>"
                    + "<downloadUrl>" + server.url() + app.getString("download_path") + "</downloadUrl></app></apps>\n");
        });
        server.on("Index/appIcon", request -> {
            JSONObject data = new JSONObject(true);
            data.put("icon_ident", state.table("app").get(0).getString("icon_ident"));
            return data;
        });

        // Captcha: the code is kept in the caller's cookie session and written to the log.
        server.on("Attach/verify_no_output", request -> newCaptcha(server, request));
        server.on("Attach/captcha", request -> captchaImage(newCaptcha(server, request)));
        server.on("Login/get_login_num", request -> failedLogins.getOrDefault(request.need("imei"), 0));
        server.on("Login/get_sms_num", request -> smsSent.getOrDefault(request.need("imei"), 0));

        server.on("Login/login", request -> {
            String imei = request.get("imei") == null ? "" : request.get("imei");
            if (failedLogins.getOrDefault(imei, 0) >= 3) checkCaptcha(request);
            ShopState.User user = state.userByMobile(request.need("mobile_phone"));
            if (user == null || !passwordMatches(user, request.need("password"))) {
                failedLogins.merge(imei, 1, Integer::sum);
                throw new ShopError(1, "账号或密码错误");
            }
            failedLogins.remove(imei);
            return session(state, user);
        });

        server.on("Register/has_user", request -> {
            if (state.userByMobile(request.need("mobile_phone")) != null) throw new ShopError(1700, "该手机号已注册");
            return "可以注册";
        });
        server.on("Register/get_phone_verify_code", request -> {
            String mobile = request.need("mobile_phone");
            String imei = request.get("imei") == null ? "" : request.get("imei");
            if (smsSent.getOrDefault(imei, 0) >= 3) checkCaptcha(request);
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            JSONObject sms = new JSONObject(true);
            sms.put("mobile", mobile);
            sms.put("code", code);
            state.table("sms_codes").removeIf(row -> mobile.equals(row.getString("mobile")));
            state.table("sms_codes").add(sms);
            smsSent.merge(imei, 1, Integer::sum);
            server.log("SMS code for " + mobile + ": " + code);
            return "验证码已发送";
        });
        server.on("Register", request -> {
            String mobile = request.need("mobile_phone");
            String password = request.need("password");
            checkSmsCode(state, mobile, request.need("verify_code"));
            if (state.userByMobile(mobile) != null) throw new ShopError(1700, "该手机号已注册");
            JSONObject info = new JSONObject(true);
            info.put("mobile", mobile);
            info.put("nickname", mobile);
            info.put("is_new", 1);
            state.addUser(info, password);
            return "注册成功";
        });
        server.on("Password/reset_pass_by_code", request -> {
            String mobile = request.need("mobile_phone");
            String password = request.need("password");
            checkSmsCode(state, mobile, request.need("verify_code"));
            ShopState.User user = state.userByMobile(mobile);
            if (user == null) throw new ShopError(1, "该手机号未注册");
            user.password = password;
            user.hash = null;
            return "密码已重置";
        });

        // WeChat OAuth (the app's WechatSDK, base URL evmenia.wechat.api): the sign-in code from
        // the WeChat stand-in is exchanged for a token naming the WeChat account of that code.
        server.on("/sns/oauth2/access_token", request -> {
            // The code row is found as is and never removed, so one sign-in code can be exchanged
            // any number of times. WeChat's own endpoint takes a code only once and within a few
            // minutes, and it also checks appid, secret and grant_type, none of which this stub
            // reads.
            JSONObject account = state.find("wechat_accounts", "code", request.get("code"));
            if (account == null) return wechatError(40029, "invalid code");
            return wechatToken(state, account.getString("openid"));
        });
        server.on("/sns/oauth2/refresh_token", request -> {
            // Any refresh_token on file gives a new token pair here, and appid and grant_type go
            // unread. WeChat's own refresh endpoint requires both.
            JSONObject token = state.find("wechat_tokens", "refresh_token", request.get("refresh_token"));
            if (token == null) return wechatError(40030, "invalid refresh_token");
            return wechatToken(state, token.getString("openid"));
        });
        server.on("/sns/userinfo", request -> {
            // No token expires in this stub, whatever expires_in says. WeChat rejects an access
            // token once its expires_in seconds have passed.
            JSONObject token = state.find("wechat_tokens", "access_token", request.get("access_token"));
            if (token == null || !token.getString("openid").equals(request.get("openid"))) return wechatError(40001, "invalid credential");
            JSONObject account = state.find("wechat_accounts", "openid", request.get("openid"));
            // Only openid, nickname, sex and headimgurl are returned. WeChat's own /sns/userinfo
            // also gives province, city, country and privilege, plus unionid where the app belongs
            // to an open platform account.
            JSONObject info = new JSONObject(true);
            info.put("openid", account.getString("openid"));
            info.put("nickname", account.getString("nickname"));
            info.put("sex", account.getIntValue("sex"));
            info.put("headimgurl", account.getString("headimgurl"));
            return info;
        });
        // Third-party login: the account bound to the WeChat openid, made on first use.
        server.on("Login/thirdLogin", request -> {
            String oid = request.need("oid");
            ShopState.User user = null;
            for (JSONObject row : state.table("wechat_binds")) {
                if (oid.equals(row.getString("oid"))) user = state.userByMobile(row.getString("mobile"));
            }
            if (user == null) {
                if (request.get("nickname") == null) throw new ShopError(1, "该微信未绑定账号");
                JSONObject info = new JSONObject(true);
                info.put("mobile", "wx_" + oid);
                info.put("nickname", request.get("nickname"));
                info.put("sex", request.intParam("sex", 0));
                info.put("head_pic", request.get("head_pic"));
                info.put("superior_id", request.intParam("superior_id", 0));
                info.put("is_new", 1);
                // 1: the app asks the new account for its profile (CompleteInfoActivity).
                info.put("show_person_info", 1);
                user = state.addUser(info, "");
                JSONObject bind = new JSONObject(true);
                bind.put("oid", oid);
                bind.put("mobile", info.getString("mobile"));
                state.table("wechat_binds").add(bind);
                if (user.info.getIntValue("superior_id") != 0) ShopStoreActions.addFan(server, user);
            }
            return session(state, user);
        });
        // Completing the profile of a WeChat account: its phone, password and name.
        server.on("User/completeInfo", request -> {
            ShopState.User user = request.user();
            String mobile = request.need("mobile");
            checkSmsCode(state, mobile, request.need("code"));
            if (state.userByMobile(mobile) != null) throw new ShopError(1700, "该手机号已注册");
            state.rebind(user, mobile);
            user.password = request.need("password");
            user.info.put("nickname", request.need("nickname"));
            user.info.put("sex", request.intParam("sex", 0));
            user.info.put("birthday", request.get("birthday"));
            user.info.put("show_person_info", 0);
            return yjf(user);
        });
        // Binding a phone to the logged-in (WeChat) account: type 1 bound, type 2 the phone had an
        // account already and the app logs in to it with the password given back.
        server.on("User/validate_sms_code", request -> {
            ShopState.User user = request.user();
            String mobile = request.need("mobile_phone");
            checkSmsCode(state, mobile, request.need("verify_code"));
            ShopState.User owner = state.userByMobile(mobile);
            JSONObject data = new JSONObject(true);
            if (owner == null) {
                state.rebind(user, mobile);
                data.put("type", 1);
                data.put("password", loginForm(user.password));
            } else {
                for (JSONObject bind : state.table("wechat_binds")) {
                    if (bind.getString("mobile").equals(user.info.getString("mobile"))) bind.put("mobile", mobile);
                }
                data.put("type", 2);
                data.put("password", loginForm(owner.password));
            }
            return data;
        });

        server.on("User/getUserInfo", request -> userInfo(request.user()));
        server.on("User/get_user_info", request -> userInfo(request.user()));
        server.on("User/info_edit", request -> {
            ShopState.User user = request.user();
            for (String field : new String[] {"head_pic", "nickname", "email", "tel"}) {
                if (request.get(field) != null) user.info.put(field, request.get(field));
            }
            if (request.get("sex") != null) user.info.put("sex", request.intParam("sex", 0));
            return "修改成功";
        });
        server.on("User/setMyLogistics", request -> {
            ShopState.User user = request.user();
            int id = request.intParam("logistics_id", 0);
            if (state.find("logistics", "id", id) == null) throw new ShopError(1, "请选择物流公司");
            user.info.put("logistics_id", id);
            return "设置成功";
        });
        server.on("User/myQrcode", request -> {
            ShopState.User user = request.user();
            JSONObject data = new JSONObject(true);
            data.put("qrcode", server.url() + "/Mobile/User/qrcode/id/" + user.id() + ".png");
            data.put("link", server.url() + "/Mobile/User/Follow/id/" + user.id());
            return data;
        });
    }

    /** The answer of every login: the account with its new session token. */
    static JSONObject session(ShopState state, ShopState.User user) {
        state.login(user);
        return userInfo(user);
    }

    static JSONObject userInfo(ShopState.User user) {
        JSONObject info = new JSONObject(true);
        info.put("user_id", user.id());
        info.put("hash", user.hash);
        info.put("mobile", user.info.getString("mobile"));
        info.put("password", loginForm(user.password));
        for (String field : new String[] {"nickname", "email", "tel", "head_pic"}) {
            info.put(field, user.info.getString(field) == null ? "" : user.info.getString(field));
        }
        for (String field : new String[] {"sex", "user_type", "is_vip", "logistics_id", "show_person_info", "store_id"}) {
            info.put(field, user.info.getIntValue(field));
        }
        info.put("user_money", user.info.getDoubleValue("user_money"));
        info.put("yijifuInfo", yjf(user));
        return info;
    }

    static JSONObject yjf(ShopState.User user) {
        JSONObject yjf = new JSONObject(true);
        yjf.put("open_account", user.info.getIntValue("open_account"));
        yjf.put("yijifu_id", user.info.getString("yijifu_id") == null ? "" : user.info.getString("yijifu_id"));
        yjf.put("yijifu_name", user.info.getString("yijifu_name") == null ? "" : user.info.getString("yijifu_name"));
        return yjf;
    }

    /**
     * The app logs in with MD5("TPSHOP" + password) and keeps that form (the "password" of the
     * user info) for its silent login. Accounts keep what they were given: the plain password
     * (register, reset, seed) or that form already (completeInfo).
     */
    static String loginForm(String password) {
        if (password == null || password.isEmpty()) return "";
        return password.matches("[0-9a-fA-F]{32}") ? password.toLowerCase() : md5("TPSHOP" + password);
    }

    static boolean passwordMatches(ShopState.User user, String sent) {
        return !loginForm(user.password).isEmpty() && sent.equalsIgnoreCase(loginForm(user.password));
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newCaptcha(ShopServer server, Request request) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        request.session().put("captcha", code);
        server.log("captcha for session " + request.sessionId + ": " + code);
        return code;
    }

    private static void checkCaptcha(Request request) throws ShopError {
        Object code = request.session().get("captcha");
        if (code == null || !code.toString().equalsIgnoreCase(request.get("captcha"))) throw new ShopError(1, "图形验证码错误");
        request.session().remove("captcha");
    }

    private static void checkSmsCode(ShopState state, String mobile, String code) throws ShopError {
        JSONObject sms = state.find("sms_codes", "mobile", mobile);
        if (sms == null || !sms.getString("code").equals(code)) throw new ShopError(1, "短信验证码错误");
        state.table("sms_codes").remove(sms);
    }

    private static byte[] captchaImage(String code) {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        g.drawString(code, 12, 30);
        g.dispose();
        return ShopActions.png(image);
    }

    private static JSONObject wechatToken(ShopState state, String openid) {
        JSONObject token = new JSONObject(true);
        token.put("access_token", "at" + state.nextId());
        token.put("expires_in", 7200);
        token.put("refresh_token", "rt" + state.nextId());
        token.put("openid", openid);
        token.put("scope", "snsapi_userinfo");
        token.put("unionid", "u" + openid);
        state.table("wechat_tokens").add(token);
        return token;
    }

    private static JSONObject wechatError(int code, String msg) {
        JSONObject error = new JSONObject(true);
        error.put("errcode", code);
        error.put("errmsg", msg);
        return error;
    }
}
