/*
 * Stand-in for the payment platform's services (see GatewayServer): each answers one service of
 * docs/payment-gateway.md from GatewayState. Payments stay unpaid (PROCESSING / WAIT_PAY) unless
 * test code called GatewayServer.settlePayments(true).
 */
package gatewayserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import gatewayserver.GatewayServer.Call;
import gatewayserver.GatewayServer.GatewayError;
import gatewayserver.GatewayState.Card;
import gatewayserver.GatewayState.Trade;
import gatewayserver.GatewayState.User;
import gatewayserver.GatewayState.Withdrawal;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Every service is a lambda registered in register that reads and changes the in-memory
 * GatewayState directly, so accounts, cards, codes, withdrawals and trades exist only as long as
 * that state object does and never reach a real bank or payment network.
 */
final class GatewayServices {
    /** How long a verified pay password lets a payment without password proof through (ms). */
    private static final long VERIFIED_FOR = 5 * 60 * 1000;
    private static final Random random = new Random();

    private GatewayServices() {
    }

    static String[] bin(String cardNo) {
        for (Map.Entry<String, String[]> entry : GatewayState.BINS.entrySet()) {
            if (cardNo.startsWith(entry.getKey())) return entry.getValue();
        }
        return null;
    }

    static void register(GatewayServer server) {
        GatewayState state = server.state;
        Map<String, GatewayServer.Service> on = server.services;

        on.put("queryPartnerConfig", (call, answer) -> {
            answer.put("payChannel", call.partner.payChannel);
            answer.put("singleMaxAmount", call.partner.singleMaxAmount);
            answer.put("baseAmount", call.partner.baseAmount);
            answer.put("fingerprintMaxAmount", call.partner.fingerprintMaxAmount);
        });
        on.put("queryTrade", (call, answer) -> {
            Trade trade = trade(state, call.need("tradeNo"));
            answer.put("tradeNo", trade.tradeNo);
            answer.put("outOrderNo", trade.outOrderNo);
            answer.put("tradeName", trade.tradeName);
            answer.put("sellerName", trade.sellerName);
            answer.put("tradeAmount", trade.amount);
            answer.put("tradeStatus", trade.status);
        });
        on.put("queryMergedTrades", (call, answer) -> merged(trades(state, call.need("tradeNos")), answer));
        on.put("queryMergedTradeResult", (call, answer) -> {
            List<Trade> trades = trades(state, call.need("tradeNos"));
            merged(trades, answer);
            int success = 0;
            int process = 0;
            for (Trade trade : trades) {
                if ("SUCCESS".equals(trade.status)) success++;
                if ("PROCESSING".equals(trade.status)) process++;
            }
            answer.put("successCount", String.valueOf(success));
            answer.put("processCount", String.valueOf(process));
        });
        on.put("queryUserInfo", (call, answer) -> {
            User user = state.users.get(call.need("partnerUserId"));
            if (user == null) throw new GatewayError("USER_QUERY_FAIL", "用户不存在");
            answer.put("userId", user.userId);
            answer.put("realName", user.realName);
            answer.put("certNo", user.certNo);
            answer.put("mobileNo", user.mobileNo);
            answer.put("address", user.address);
            answer.put("balance", user.balance);
            answer.put("balanceQuota", user.balanceQuota);
            answer.put("accountStatus", user.accountStatus);
            answer.put("accountLevel", user.accountLevel);
            answer.put("certifyStatus", user.certifyStatus);
            answer.put("updateValidityStatus", user.updateValidityStatus);
            answer.put("failReason", user.failReason);
            answer.put("licenseValidTime", user.licenseValidTime);
            answer.put("microPayStatus", user.microPayStatus);
            answer.put("microMaxAmount", user.microMaxAmount);
            answer.put("openPayAccountTime", user.openPayAccountTime);
            answer.put("remind", "");
            answer.put("serverTime", String.valueOf(System.currentTimeMillis() / 1000));
        });
        on.put("queryBindCards", (call, answer) -> {
            User user = user(state, call);
            boolean withdraw = "WITHDRAW".equals(call.get("purpose"));
            JSONArray list = new JSONArray();
            for (Card card : user.boundCards()) {
                if (withdraw && !"DEBIT".equals(card.cardType)) continue;
                JSONObject item = new JSONObject(true);
                item.put("pactNo", card.pactNo);
                item.put("bankName", card.bankName);
                item.put("cardNo", mask(card.cardNo));
                item.put("cardType", card.cardType);
                item.put("smallIcon", "");
                item.put("available", String.valueOf(card.available));
                list.add(item);
            }
            answer.put("defaultPactNo", user.defaultPactNo == null ? "" : user.defaultPactNo);
            answer.put("cardList", list);
        });
        on.put("setDefaultCard", (call, answer) -> {
            User user = user(state, call);
            user.defaultPactNo = boundCard(user, call.need("pactNo")).pactNo;
        });
        on.put("unbindCard", (call, answer) -> {
            User user = user(state, call);
            Card card = boundCard(user, call.need("pactNo"));
            checkPassword(user, call.decrypt("payPassword"));
            user.cards.remove(card);
            if (card.pactNo.equals(user.defaultPactNo)) {
                user.defaultPactNo = user.boundCards().isEmpty() ? null : user.boundCards().get(0).pactNo;
            }
        });
        on.put("queryCardBin", (call, answer) -> {
            String[] bin = checkBin(call.need("cardNo"));
            if ("WITHDRAW".equals(call.get("purpose")) && !"DEBIT".equals(bin[2])) {
                throw new GatewayError("QUERY_BANKCARD_BIN_FAIL", "提现仅支持储蓄卡");
            }
            answer.put("bankCode", bin[0]);
            answer.put("bankName", bin[1]);
            answer.put("cardType", bin[2]);
            answer.put("smallIcon", "");
        });
        on.put("applyBindCard", (call, answer) -> {
            User user = state.users.get(call.need("outUserId"));
            if (user == null && "OUTER".equals(call.get("userType"))) {
                // A partner's user with no account yet: registered here, opened once the card is bound.
                user = new User(call.need("outUserId"));
                user.accountStatus = "0";
                state.users.put(user.userId, user);
            }
            if (user == null) throw new GatewayError("USER_QUERY_FAIL", "用户不存在");
            String realName = call.get("realName");
            String certNo = call.get("certNo");
            if (!user.realName.isEmpty() && !realName.isEmpty() && !user.realName.equals(realName)
                    || !user.certNo.isEmpty() && !certNo.isEmpty() && !user.certNo.equalsIgnoreCase(certNo)) {
                throw new GatewayError("USER_INFO_NOT_MATCH", "身份信息与账户不一致");
            }
            if (user.realName.isEmpty() && (realName.isEmpty() || certNo.length() != 18)) {
                throw new GatewayError("USER_INFO_NOT_MATCH", "请填写正确的姓名和身份证号");
            }
            Card card = newCard(state, user, call.need("cardNo"), mobile(call.need("mobileNo")));
            if (user.realName.isEmpty()) {
                user.realName = realName;
                user.certNo = certNo;
            }
            sms(server, card.pactNo, card.mobileNo);
            answer.put("pactNo", card.pactNo);
        });
        on.put("confirmBindCard", (call, answer) -> {
            String pactNo = call.need("pactNo");
            String password = call.decrypt("payPassword");
            if (!call.get("payPassword").isEmpty() && (password == null || !password.matches("\\d{6}"))) {
                throw new GatewayError("PASSWORD_SET_FAIL", "支付密码须为6位数字");
            }
            checkCode(state, pactNo, call.need("verifyCode"));
            for (User user : state.users.values()) {
                Card card = user.card(pactNo);
                if (card == null) continue;
                bind(user, card);
                if (password != null && user.payPassword == null) user.payPassword = password;
                return;
            }
            throw new GatewayError("CARD_NOT_EXIST", "绑卡申请不存在");
        });
        on.put("bindBankCard", (call, answer) -> {
            User user = user(state, call);
            identity(user, call.get("realName"), call.get("certNo"));
            Card card = newCard(state, user, call.need("cardNo"), mobile(call.need("mobileNo")));
            state.passwordTokens.put(card.pactNo, user.userId);
            sms(server, card.pactNo, card.mobileNo);
            answer.put("pactNo", card.pactNo);
        });
        on.put("retrievePayPassword", (call, answer) -> {
            User user = user(state, call);
            identity(user, call.get("realName"), call.get("certNo"));
            Card card = boundCard(user, call.need("pactNo"));
            String cardNo = call.need("cardNo");
            if (!card.cardNo.equals(cardNo) || !card.mobileNo.equals(call.get("mobileNo"))) {
                throw new GatewayError("USER_INFO_NOT_MATCH", "卡号或预留手机号不一致");
            }
            String token = state.next("TK");
            state.passwordTokens.put(token, user.userId);
            sms(server, token, card.mobileNo);
            answer.put("pactNo", token);
        });
        on.put("setPayPassword", (call, answer) -> {
            String token = call.need("token");
            String userId = state.passwordTokens.get(token);
            if (userId == null) throw new GatewayError("PASSWORD_SET_FAIL", "请求已失效，请重新验证");
            checkCode(state, token, call.need("verifyCode"));
            String password = call.decrypt("payPassword");
            if (password == null || !password.matches("\\d{6}")) throw new GatewayError("PASSWORD_SET_FAIL", "支付密码须为6位数字");
            User user = state.users.get(userId);
            Card card = user.card(token);
            if (card != null) bind(user, card);
            user.payPassword = password;
            user.wrongTries = 0;
            state.passwordTokens.remove(token);
        });
        on.put("verifyPayPassword", (call, answer) -> {
            User user = user(state, call);
            checkPassword(user, call.decrypt("payPassword"));
        });
        on.put("modifyPayPassword", (call, answer) -> {
            User user = user(state, call);
            String old = call.decrypt("oldPayPassword");
            checkPassword(user, old != null ? old : call.get("oldPayPassword"));
            String password = call.decrypt("newPayPassword");
            if (password == null || !password.matches("\\d{6}")) throw new GatewayError("PASSWORD_SET_FAIL", "支付密码须为6位数字");
            user.payPassword = password;
        });
        on.put("setMicroPay", (call, answer) -> {
            User user = user(state, call);
            passwordOrRecent(user, call.decrypt("payPassword"));
            String status = call.need("microPayStatus");
            user.microPayStatus = "1".equals(status) ? "1" : "0";
            BigDecimal max = GatewayState.amount(call.get("microMaxAmount"));
            if ("1".equals(status) && max != null) user.microMaxAmount = GatewayState.text(max);
        });
        on.put("switchFingerprintPay", (call, answer) -> {
            User user = user(state, call);
            checkPassword(user, call.decrypt("payPassword"));
            if ("1".equals(call.need("status"))) {
                user.fingerprintToken = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                answer.put("token", user.fingerprintToken);
            } else {
                user.fingerprintToken = null;
                answer.put("token", "");
            }
        });
        on.put("sendPayCaptcha", (call, answer) -> {
            User user = user(state, call);
            trades(state, call.need("tradeNos"));
            sms(server, "pay:" + call.need("tradeNos"), user.mobileNo);
        });
        on.put("fastPay", (call, answer) -> {
            User user = user(state, call);
            String tradeNos = call.need("tradeNos");
            List<Trade> trades = payable(state, tradeNos);
            BigDecimal total = total(trades);
            String mac = call.decrypt("mac");
            if (mac != null && mac.contains("|")) {
                String[] parts = mac.split("\\|");
                if (parts.length < 2 || !parts[1].equals(tradeNos)
                        || parts.length > 2 && Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(parts[2])) > 300) {
                    throw new GatewayError("PASSWORD_VALIDATE_FAIL", "支付信息校验失败");
                }
                checkPassword(user, parts[0]);
            } else if (!call.get("mac").isEmpty()) {
                // A mac that is no password proof (AES text of password|tradeNos) is the device's fingerprint proof.
                if (user.fingerprintToken == null) throw new GatewayError("FINGERPRINT_NOT_OPEN", "未开通指纹支付");
            } else if (System.currentTimeMillis() - user.verifiedAt > VERIFIED_FOR) {
                throw new GatewayError("PASSWORD_VALIDATE_FAIL", "请输入支付密码");
            }
            BigDecimal base = GatewayState.amount(call.partner.baseAmount);
            if (base != null && total.compareTo(base) > 0) {
                checkCode(state, "pay:" + tradeNos, call.need("verifyCode"));
            }
            pay(server, call.partner, user, trades, total, call.get("payType"), call.get("pactNo"), answer);
        });
        on.put("noPasswordPay", (call, answer) -> {
            User user = user(state, call);
            List<Trade> trades = payable(state, call.need("tradeNos"));
            BigDecimal total = total(trades);
            if (!"1".equals(user.microPayStatus) || total.compareTo(GatewayState.amount(user.microMaxAmount)) > 0) {
                throw new GatewayError("PASSWORD_VALIDATE_FAIL", "请输入支付密码");
            }
            boolean balance = GatewayState.amount(user.balance).compareTo(total) >= 0;
            pay(server, call.partner, user, trades, total, balance ? "BALANCE" : "CARD", user.defaultPactNo, answer);
        });
        on.put("oncePay", (call, answer) -> {
            String tradeNos = call.need("tradeNos");
            payable(state, tradeNos);
            checkBin(call.need("cardNo"));
            if (call.need("realName").isEmpty() || call.need("certNo").length() != 18) {
                throw new GatewayError("USER_INFO_NOT_MATCH", "请填写正确的姓名和身份证号");
            }
            String token = state.next("OP");
            state.oncePays.put(token, tradeNos);
            sms(server, token, mobile(call.need("mobileNo")));
            answer.put("pactNo", token);
        });
        on.put("confirmPayBySms", (call, answer) -> {
            String token = call.need("token");
            String tradeNos = call.need("tradeNos");
            checkCode(state, state.codes.containsKey(token) ? token : "pay:" + tradeNos, call.need("verifyCode"));
            state.oncePays.remove(token);
            List<Trade> trades = payable(state, tradeNos);
            String status = settle(server, trades);
            answer.put("tradeNo", tradeNos);
            answer.put("tradeAmount", GatewayState.text(total(trades)));
            answer.put("tradeStatus", status);
        });
        on.put("offlinePay", (call, answer) -> {
            String tradeNos = call.get("tradeNos").isEmpty() ? call.need("tradeNo") : call.get("tradeNos");
            List<Trade> trades = payable(state, tradeNos);
            String code = String.format("%08d", random.nextInt(100000000));
            answer.put("tradeNo", tradeNos);
            answer.put("tradeAmount", GatewayState.text(total(trades)));
            answer.put("tradeStatus", "WAIT_PAY");
            answer.put("balanceQuota", "");
            answer.put("promoteAccount", "0");
            JSONObject parm = new JSONObject(true);
            parm.put("bankName", "招商银行");
            parm.put("openingBank", "招商银行上海分行营业部");
            parm.put("brandedCardName", "支付平台备付金专户");
            parm.put("brandedCardNo", "6225880200001234");
            parm.put("offlinePayCode", code);
            answer.put("offlinePayParm", parm);
            server.log("offline pay code " + code + " for " + tradeNos);
        });
        on.put("bankOrderPay", (call, answer) -> {
            List<Trade> trades = payable(state, call.need("tradeNo"));
            String channel = call.need("payChannel");
            String needs = "WEIXIN".equals(channel) ? "UNIONPLUGINPAY-WEIXIN" : "UNIONPLUGINPAY-UNION";
            if (!call.partner.payChannel.contains(needs)) throw new GatewayError("PAY_CHANNEL_NOT_SUPPORT", "不支持该支付方式");
            if ("WEIXIN".equals(channel)) {
                JSONObject forward = new JSONObject(true);
                forward.put("req_appid", call.need("wxAppid"));
                forward.put("req_partnerid", "1900000109");
                forward.put("req_prepayid", state.next("wx"));
                forward.put("req_package", "Sign=WXPay");
                forward.put("req_noncestr", Long.toHexString(random.nextLong()));
                forward.put("req_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign here is computed over an empty parameter map, so it covers none of the
                // fields put beside it; a real WeChat app-pay signature is computed over the
                // appid, partnerid, prepayid, package, noncestr and timestamp values.
                forward.put("req_sign", GatewayServer.sign(new java.util.TreeMap<>(), call.partner.key));
                answer.put("forwardInfo", forward.toJSONString());
            } else {
                answer.put("forwardInfo", String.valueOf(System.currentTimeMillis()) + random.nextInt(10));
            }
            JSONArray created = new JSONArray();
            for (Trade trade : trades) {
                JSONObject item = new JSONObject(true);
                item.put("payResult", "WAIT_PAY");
                item.put("tradeAmount", trade.amount);
                created.add(item);
            }
            answer.put("createResult", created);
        });
        on.put("uploadImage", (call, answer) -> {
            byte[] file = call.files.get("file");
            if (file == null || file.length == 0) throw new GatewayError("PARAMETER_ERROR", "缺少图片");
            String path = "/images/" + state.next("IMG") + ".jpg";
            state.images.put(path, file);
            answer.put("imageUrl", server.url().replace("/gateway.html", path));
        });
        on.put("identityOcr", (call, answer) -> {
            User user = user(state, call);
            image(server, call.need("frontImageUrl"));
            image(server, call.need("backImageUrl"));
            // The two image URLs are only checked to exist among uploaded images and are never
            // read; the answer is the account's stored name and ID number, with fixed fallbacks
            // for address and validity. A real OCR service reads these values from the photos.
            if (user.realName.isEmpty() || user.certNo.isEmpty()) throw new GatewayError("OCR_FAIL", "无法识别身份证，请重新拍摄");
            String key = call.partner.key;
            answer.put("realName", GatewayServer.encrypt(key, user.realName));
            answer.put("certNo", GatewayServer.encrypt(key, user.certNo));
            answer.put("address", GatewayServer.encrypt(key, user.address.isEmpty() ? "北京市东城区" : user.address));
            answer.put("licenseValidTime", GatewayServer.encrypt(key, user.licenseValidTime.isEmpty() ? "2036-01-01" : user.licenseValidTime));
        });
        on.put("openAccount", (call, answer) -> {
            User user = user(state, call);
            image(server, call.need("idCardFront"));
            image(server, call.need("idCardBack"));
            identity(user, call.need("realName"), call.need("certNo"));
            user.realName = call.get("realName");
            user.certNo = call.get("certNo");
            if (!call.get("address").isEmpty()) user.address = call.get("address");
            if (!call.get("mobileNo").isEmpty()) user.mobileNo = call.get("mobileNo");
            user.licenseValidTime = "0".equals(call.get("certValidTime")) || call.get("certValidTime").isEmpty()
                    ? "长期" : call.get("certValidTime");
            user.accountStatus = "1";
            user.certifyStatus = "INAUTHORIZED";
            user.openPayAccountTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            if (!user.passedChannels.contains("POLICE")) user.passedChannels.add("POLICE");
        });
        on.put("promoteAccount", (call, answer) -> {
            User user = user(state, call);
            promote(user, call);
        });
        on.put("queryVerifyChannels", (call, answer) -> {
            User user = user(state, call);
            JSONArray passed = new JSONArray();
            JSONArray unpassed = new JSONArray();
            String[][] channels = {{"BANK_CARD", "银行卡验证"}, {"POLICE", "身份证照片验证"}, {"MOBILE", "手机号验证"},
                    {"SCHOOL", "学籍验证"}, {"AVIATION", "航旅验证"}, {"DRIVER", "驾驶证验证"}};
            for (String[] channel : channels) {
                JSONObject item = new JSONObject(true);
                item.put("bankName", "");
                item.put("cardNo", "");
                item.put("channelCode", channel[0]);
                item.put("channelName", channel[1]);
                item.put("icon", "");
                item.put("tips", "");
                (user.passedChannels.contains(channel[0]) ? passed : unpassed).add(item);
            }
            answer.put("certNo", user.certNo);
            answer.put("mobileNo", user.mobileNo);
            answer.put("realName", user.realName);
            answer.put("requireNum", String.valueOf(Math.max(0, 2 - passed.size())));
            answer.put("passChannelInfos", passed);
            answer.put("unPassChannelInfos", unpassed);
        });
        on.put("applyWithdraw", (call, answer) -> {
            User user = user(state, call);
            Card card = boundCard(user, call.need("pactNo"));
            if (!"DEBIT".equals(card.cardType)) throw new GatewayError("WITHDRAW_FAIL", "提现仅支持储蓄卡");
            BigDecimal amount = GatewayState.amount(call.need("amount"));
            BigDecimal charge = new BigDecimal("2.00");
            if (amount == null || amount.signum() <= 0) throw new GatewayError("WITHDRAW_FAIL", "提现金额有误");
            if (amount.add(charge).compareTo(GatewayState.amount(user.balance)) > 0) {
                throw new GatewayError("BALANCE_NOT_ENOUGH", "余额不足");
            }
            Withdrawal withdrawal = new Withdrawal(state.next("WD"), GatewayState.text(amount), GatewayState.text(charge), card);
            state.withdrawals.put(withdrawal.token, withdrawal);
            user.withdrawals.add(withdrawal);
            answer.put("token", withdrawal.token);
            answer.put("charge", withdrawal.charge);
        });
        on.put("confirmWithdraw", (call, answer) -> {
            Withdrawal withdrawal = state.withdrawals.get(call.need("token"));
            if (withdrawal == null || !"APPLY".equals(withdrawal.status)) throw new GatewayError("WITHDRAW_FAIL", "提现申请已失效");
            User owner = null;
            for (User user : state.users.values()) if (user.withdrawals.contains(withdrawal)) owner = user;
            checkPassword(owner, call.decrypt("payPassword"));
            BigDecimal debit = GatewayState.amount(withdrawal.amount).add(GatewayState.amount(withdrawal.charge));
            BigDecimal balance = GatewayState.amount(owner.balance);
            if (debit.compareTo(balance) > 0) {
                withdrawal.status = "fail";
                answer.put("bizStatus", "fail");
                answer.put("resultMessage", "余额不足");
            } else {
                owner.balance = GatewayState.text(balance.subtract(debit));
                withdrawal.status = "processing";
                answer.put("bizStatus", "processing");
                answer.put("resultMessage", "提现处理中");
            }
            answer.put("expectTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 2 * 3600 * 1000L)));
            answer.put("applyAmount", withdrawal.amount);
            answer.put("cardNo", mask(withdrawal.card.cardNo));
            answer.put("charge", withdrawal.charge);
        });
    }

    static void promote(User user, Call call) throws GatewayError {
        // The channels whose data the SDK sent: bank cards come in cardNoJson ("[]" when none), cardNo
        // and cardType are the passport or ID of the aviation channel, driverState "0" means none.
        List<String> channels = new ArrayList<>();
        if (!call.get("idCardFront").isEmpty() || !call.get("idCardBack").isEmpty()) channels.add("POLICE");
        if (call.get("cardNoJson").contains("cardno")) channels.add("BANK_CARD");
        if (!call.get("cardNo").isEmpty()) channels.add("AVIATION");
        if (!call.get("mobileNo").isEmpty()) channels.add("MOBILE");
        if (!call.get("schoolNum").isEmpty()) channels.add("SCHOOL");
        if ("1".equals(call.get("driverState"))) channels.add("DRIVER");
        if (channels.isEmpty()) throw new GatewayError("PARAMETER_ERROR", "请提交验证资料");
        for (String channel : channels) {
            if (!user.passedChannels.contains(channel)) user.passedChannels.add(channel);
        }
        if (!call.get("certValidTime").isEmpty()) {
            user.licenseValidTime = "0".equals(call.get("certValidTime")) ? "长期" : call.get("certValidTime");
            user.updateValidityStatus = "";
            if ("4".equals(user.accountStatus)) user.accountStatus = "1";
        }
        int level = Integer.parseInt(user.accountLevel);
        int wanted = call.get("accountLevel").isEmpty() ? level + 1 : Integer.parseInt(call.get("accountLevel"));
        user.accountLevel = String.valueOf(Math.min(3, Math.max(level, wanted)));
    }

    private static void merged(List<Trade> trades, JSONObject answer) {
        JSONArray list = new JSONArray();
        for (Trade trade : trades) {
            JSONObject item = new JSONObject(true);
            item.put("tradeNo", trade.tradeNo);
            item.put("merchOrderNo", trade.outOrderNo);
            item.put("goodsName", trade.tradeName);
            item.put("sellerRealName", trade.sellerName);
            item.put("payAmount", trade.amount);
            item.put("buyerChargeAmount", "0.00");
            item.put("fastPayStatus", trade.status);
            list.add(item);
        }
        answer.put("totalCount", String.valueOf(trades.size()));
        answer.put("buyerTotalAmount", GatewayState.text(total(trades)));
        answer.put("singleTradeInfos", list);
    }

    /** Pays the trades: unpaid (PROCESSING) unless test code settled payments. */
    private static void pay(GatewayServer server, GatewayState.Partner partner, User user, List<Trade> trades, BigDecimal total, String payType,
                            String pactNo, JSONObject answer) throws GatewayError {
        BigDecimal singleMax = GatewayState.amount(partner.singleMaxAmount);
        if (singleMax != null && singleMax.signum() > 0 && total.compareTo(singleMax) > 0) {
            throw new GatewayError("AMOUNT_EXCEED", "超过单笔支付限额");
        }
        if ("BALANCE".equals(payType)) {
            if (GatewayState.amount(user.balance).compareTo(total) < 0) throw new GatewayError("BALANCE_NOT_ENOUGH", "余额不足");
        } else {
            Card card = boundCard(user, pactNo);
            if (!card.available) throw new GatewayError("CARD_NOT_AVAILABLE", "该卡暂不可用");
        }
        String status = settle(server, trades);
        if ("SUCCESS".equals(status) && "BALANCE".equals(payType)) {
            user.balance = GatewayState.text(GatewayState.amount(user.balance).subtract(total));
        }
        StringBuilder tradeNos = new StringBuilder();
        for (Trade trade : trades) tradeNos.append(tradeNos.length() > 0 ? "," : "").append(trade.tradeNo);
        answer.put("tradeNo", tradeNos.toString());
        answer.put("tradeAmount", GatewayState.text(total));
        answer.put("tradeStatus", status);
        answer.put("balanceQuota", user.balanceQuota);
        answer.put("promoteAccount", "0");
    }

    private static String settle(GatewayServer server, List<Trade> trades) {
        String status = server.settlePayments ? "SUCCESS" : "PROCESSING";
        for (Trade trade : trades) trade.status = status;
        return status;
    }

    private static Trade trade(GatewayState state, String tradeNo) throws GatewayError {
        Trade trade = state.trades.get(tradeNo);
        if (trade == null) throw new GatewayError("TRADE_QUERY_FAIL", "交易不存在");
        return trade;
    }

    private static List<Trade> trades(GatewayState state, String tradeNos) throws GatewayError {
        List<Trade> trades = new ArrayList<>();
        for (String tradeNo : tradeNos.split(",")) {
            if (!tradeNo.trim().isEmpty()) trades.add(trade(state, tradeNo.trim()));
        }
        if (trades.isEmpty()) throw new GatewayError("TRADE_QUERY_FAIL", "交易不存在");
        return trades;
    }

    private static List<Trade> payable(GatewayState state, String tradeNos) throws GatewayError {
        List<Trade> trades = trades(state, tradeNos);
        for (Trade trade : trades) {
            if (!"WAIT_PAY".equals(trade.status)) throw new GatewayError("TradeStatusIllegal", "交易状态不可支付");
        }
        return trades;
    }

    private static BigDecimal total(List<Trade> trades) {
        BigDecimal total = BigDecimal.ZERO;
        for (Trade trade : trades) total = total.add(GatewayState.amount(trade.amount));
        return total;
    }

    private static User user(GatewayState state, Call call) throws GatewayError {
        User user = state.users.get(call.need("userId"));
        if (user == null) throw new GatewayError("USER_QUERY_FAIL", "用户不存在");
        return user;
    }

    private static Card boundCard(User user, String pactNo) throws GatewayError {
        Card card = pactNo == null ? null : user.card(pactNo);
        if (card == null || !card.bound) throw new GatewayError("CARD_NOT_EXIST", "银行卡不存在");
        return card;
    }

    private static String[] checkBin(String cardNo) throws GatewayError {
        String[] bin = cardNo.matches("\\d{16,19}") ? bin(cardNo) : null;
        if (bin == null) throw new GatewayError("QUERY_BANKCARD_BIN_FAIL", "暂不支持该银行卡");
        return bin;
    }

    private static String mobile(String mobileNo) throws GatewayError {
        if (!mobileNo.matches("1\\d{10}")) throw new GatewayError("PARAMETER_ERROR", "手机号格式有误");
        return mobileNo;
    }

    private static void identity(User user, String realName, String certNo) throws GatewayError {
        if (!user.realName.isEmpty() && !user.realName.equals(realName)
                || !user.certNo.isEmpty() && !user.certNo.equalsIgnoreCase(certNo)) {
            throw new GatewayError("USER_INFO_NOT_MATCH", "身份信息与账户不一致");
        }
    }

    private static Card newCard(GatewayState state, User user, String cardNo, String mobileNo) throws GatewayError {
        String[] bin = checkBin(cardNo);
        for (Card card : user.boundCards()) {
            if (card.cardNo.equals(cardNo)) throw new GatewayError("CARD_ALREADY_BIND", "该卡已绑定");
        }
        Card card = new Card(state.next("PA"), cardNo, bin[0], bin[1], bin[2]);
        card.mobileNo = mobileNo;
        user.cards.add(card);
        return card;
    }

    private static void bind(User user, Card card) {
        card.bound = true;
        if (user.defaultPactNo == null) user.defaultPactNo = card.pactNo;
        if (!user.passedChannels.contains("BANK_CARD")) user.passedChannels.add("BANK_CARD");
        if ("0".equals(user.accountStatus)) {
            user.accountStatus = "1";
            user.certifyStatus = "AUTHORIZED";
        }
        if (user.mobileNo.isEmpty()) user.mobileNo = card.mobileNo;
    }

    /** Sends a 6-digit code for the token to the phone: it goes to the log. */
    private static void sms(GatewayServer server, String token, String mobileNo) {
        String code = String.format("%06d", random.nextInt(1000000));
        server.state.codes.put(token, code);
        server.log("SMS code " + code + " to " + mobileNo + " for " + token);
    }

    private static void checkCode(GatewayState state, String token, String code) throws GatewayError {
        String sent = state.codes.get(token);
        if (sent == null) throw new GatewayError("VERIFY_CODE_ERROR", "请先获取验证码");
        if (!sent.equals(code)) throw new GatewayError("VERIFY_CODE_ERROR", "验证码错误");
        state.codes.remove(token);
    }

    /** The pay password: three wrong tries in a row lock it (THREE_TIMES_ERROR) until it is set anew. */
    static void checkPassword(User user, String password) throws GatewayError {
        if (user.payPassword == null) throw new GatewayError("PASSWORD_VALIDATE_FAIL", "尚未设置支付密码");
        if (user.wrongTries >= 3) throw new GatewayError("THREE_TIMES_ERROR", "支付密码错误次数过多，请找回密码");
        if (!user.payPassword.equals(password)) {
            user.wrongTries++;
            if (user.wrongTries >= 3) throw new GatewayError("THREE_TIMES_ERROR", "支付密码错误次数过多，请找回密码");
            throw new GatewayError("PASSWORD_VALIDATE_FAIL", "支付密码错误，还可以输入" + (3 - user.wrongTries) + "次");
        }
        user.wrongTries = 0;
        user.verifiedAt = System.currentTimeMillis();
    }

    private static void passwordOrRecent(User user, String password) throws GatewayError {
        if (password != null || System.currentTimeMillis() - user.verifiedAt > VERIFIED_FOR) checkPassword(user, password);
    }

    private static void image(GatewayServer server, String url) throws GatewayError {
        int at = url.indexOf("/images/");
        if (at < 0 || !server.state.images.containsKey(url.substring(at))) throw new GatewayError("IMAGE_NOT_EXIST", "图片不存在，请重新上传");
    }

    private static String mask(String cardNo) {
        return cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4);
    }
}
