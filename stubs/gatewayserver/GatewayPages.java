/*
 * Stand-in for the payment platform's H5 pages (see GatewayServer), served over plain http on
 * loopback: UnionPay WAP pay (service fastPayTradeMergePay), account opening (service
 * openPaymentAccount) and the wallet (service wallet, the app's signed GET: the user's balance and
 * bound cards). The first two are plain HTML forms that send the browser back to the return URL
 * with the outcome in its query (status=..., or resultCode/message), which the SDK's web views
 * read. The pay page's form is posted back here (with the page's one-time payToken) and only then
 * marks the trade; it stays unpaid (status=processing) unless test code settled payments.
 */
package gatewayserver;

import java.util.Map;

final class GatewayPages {

    private GatewayPages() {
    }

    static String page(GatewayServer server, Map<String, String> params) {
        GatewayState.Partner partner = server.state.partners.get(String.valueOf(params.get("partnerId")));
        String posted = "fastPayTradeMergePay".equals(params.get("service")) && params.containsKey("payToken")
                ? server.state.wapPays.remove(params.get("payToken")) : null;
        if (partner == null || posted == null && !GatewayServer.sign(params, partner.key).equals(params.get("sign"))) {
            return html("签名错误", "<p>请求签名错误</p>");
        }
        String returnUrl = params.containsKey("returnUrl") ? params.get("returnUrl") : partner.returnUrl;
        if ("openPaymentAccount".equals(params.get("service"))) {
            String user = params.containsKey("userId") ? params.get("userId") : params.get("outUserId");
            return html("开户", "<form method=\"get\" action=\"" + escape(returnUrl) + "\">"
                    + "<p>开户类型：" + escape(params.get("registerUserType")) + "，用户：" + escape(user) + "</p>"
                    + "<p>名称：<input name=\"enterpriseName\"/></p>"
                    + "<input type=\"hidden\" name=\"resultCode\" value=\"PROCESSING\"/>"
                    + "<input type=\"hidden\" name=\"message\" value=\"开户资料已提交，等待审核\"/>"
                    + "<button type=\"submit\">提交</button></form>");
        }
        synchronized (server.state) {
            if ("wallet".equals(params.get("service"))) {
                GatewayState.User user = server.state.users.get(String.valueOf(params.get("userId")));
                if (user == null) return html("我的钱包", "<p>用户不存在</p>");
                StringBuilder cards = new StringBuilder();
                for (GatewayState.Card card : user.boundCards()) {
                    cards.append("<li>").append(escape(card.bankName)).append(" 尾号")
                            .append(card.cardNo.substring(card.cardNo.length() - 4)).append("</li>");
                }
                return html("我的钱包", "<p>账户余额：" + escape(user.balance) + "元</p><p>已绑定银行卡：</p><ul>" + cards + "</ul>");
            }
            GatewayState.Trade trade = server.state.trades.get(posted != null ? posted : String.valueOf(params.get("tradeNo")));
            if (trade == null || !"WAIT_PAY".equals(trade.status)) {
                return html("银联支付", "<form method=\"get\" action=\"" + escape(returnUrl) + "\">"
                        + "<p>交易不存在或不可支付</p><input type=\"hidden\" name=\"status\" value=\"false\"/>"
                        + "<button type=\"submit\">返回</button></form>");
            }
            if (posted == null) {
                String token = java.util.UUID.randomUUID().toString();
                server.state.wapPays.put(token, trade.tradeNo);
                return html("银联支付", "<form method=\"post\" action=\"" + escape(server.url()) + "\">"
                        + "<p>交易号：" + escape(trade.tradeNo) + "，金额：" + trade.amount + "</p>"
                        + "<p>卡号：<input name=\"cardNo\"/></p>"
                        + "<input type=\"hidden\" name=\"service\" value=\"fastPayTradeMergePay\"/>"
                        + "<input type=\"hidden\" name=\"partnerId\" value=\"" + escape(partner.partnerId) + "\"/>"
                        + "<input type=\"hidden\" name=\"payToken\" value=\"" + token + "\"/>"
                        + "<button type=\"submit\">支付</button></form>");
            }
            trade.status = server.settlePayments ? "SUCCESS" : "PROCESSING";
            return html("银联支付", "<form method=\"get\" action=\"" + escape(returnUrl) + "\">"
                    + "<p>支付已提交，交易号：" + escape(trade.tradeNo) + "</p>"
                    + "<input type=\"hidden\" name=\"tradeNo\" value=\"" + escape(trade.tradeNo) + "\"/>"
                    + "<input type=\"hidden\" name=\"status\" value=\"" + ("SUCCESS".equals(trade.status) ? "true" : "processing") + "\"/>"
                    + "<button type=\"submit\">返回商户</button></form>");
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
