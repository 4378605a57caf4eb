package com.meltavex.evmenia.data;

/**
 * Addresses of the servers the app talks to. Each one is a Java system property and defaults to
 * this machine (loopback), so no run or test reaches an outside host unless it is set.
 * <ul>
 * <li>evmenia.server (http://127.0.0.1:8090): start-up address asked for the API prefix, and the
 * API address until that answer arrives; also the base of the shop's fixed web and image links.</li>
 * <li>evmenia.socket.host (127.0.0.1) and evmenia.socket.port (2003): the push socket.</li>
 * <li>evmenia.qrlogin.socket (http://127.0.0.1:2001): the QR-login socket.io address.</li>
 * <li>evmenia.wechat.api (http://127.0.0.1:8090): base of the WeChat OAuth endpoints (/sns/...).</li>
 * <li>evmenia.payment.env (snet): environment handed to the payment SDK.</li>
 * <li>superpayment.gateway.url (http://127.0.0.1:8004/gateway.html): the payment gateway, whose
 * wallet page the app opens; the same setting the payment SDK reads.</li>
 * </ul>
 */
public class ServerConfig {

    public static String server() {
        return System.getProperty("evmenia.server", "http://127.0.0.1:8090");
    }

    public static String socketHost() {
        return System.getProperty("evmenia.socket.host", "127.0.0.1");
    }

    public static int socketPort() {
        return Integer.getInteger("evmenia.socket.port", 2003);
    }

    public static String qrLoginSocket() {
        return System.getProperty("evmenia.qrlogin.socket", "http://127.0.0.1:2001");
    }

    public static String wechatApi() {
        return System.getProperty("evmenia.wechat.api", "http://127.0.0.1:8090");
    }

    public static String paymentEnv() {
        return System.getProperty("evmenia.payment.env", "snet");
    }

    public static String paymentWallet() {
        return System.getProperty("superpayment.gateway.url", "http://127.0.0.1:8004/gateway.html");
    }
}
