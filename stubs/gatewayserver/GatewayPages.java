/*
 * Stand-in for the payment platform's two H5 pages (see GatewayServer), served over plain http on
 * loopback: UnionPay WAP pay (service fastPayTradeMergePay) and account opening (service
 * openPaymentAccount). Each is a plain HTML form that sends the browser back to the return URL
 * with the outcome in its query (status=..., or resultCode/message), which the SDK's web views
 * read. The pay page leaves the trade unpaid (status=processing) unless test code settled payments.
 */
package gatewayserver;

import java.util.Map;

final class GatewayPages {

    private GatewayPages() {
    }

    static String page(GatewayServer server, Map<String, String> params) {
        GatewayState.Partner partner = server.state.partners.get(String.valueOf(params.get("partnerId")));
        if (partner == null || !GatewayServer.sign(params, partner.key).equals(params.get("sign"))) {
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
            GatewayState.Trade trade = server.state.trades.get(String.valueOf(params.get("tradeNo")));
            if (trade == null || !"WAIT_PAY".equals(trade.status)) {
                return html("银联支付", "<form method=\"get\" action=\"" + escape(returnUrl) + "\">"
                        + "<p>交易不存在或不可支付</p><input type=\"hidden\" name=\"status\" value=\"false\"/>"
                        + "<button type=\"submit\">返回</button></form>");
            }
            trade.status = server.settlePayments ? "SUCCESS" : "PROCESSING";
            return html("银联支付", "<form method=\"get\" action=\"" + escape(returnUrl) + "\">"
                    + "<p>交易号：" + escape(trade.tradeNo) + "，金额：" + trade.amount + "</p>"
                    + "<p>卡号：<input name=\"cardNo\"/></p>"
                    + "<input type=\"hidden\" name=\"tradeNo\" value=\"" + escape(trade.tradeNo) + "\"/>"
                    + "<input type=\"hidden\" name=\"status\" value=\"" + ("SUCCESS".equals(trade.status) ? "true" : "processing") + "\"/>"
                    + "<button type=\"submit\">支付</button></form>");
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
