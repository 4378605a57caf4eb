package com.dorrafen.superpayment;

import android.content.Context;

import java.net.URL;

/**
 * The gateway the SDK talks to and the partner's credentials. SuperPaymentPlugin.init hands on
 * the partner id and the partner's MD5 key (in its partnerId and signKey arguments);
 * the key signs the requests and, cut to 16 characters, is the AES key of encrypted answer
 * fields.
 * <p>
 * The Java system property {@value #GATEWAY_URL_PROPERTY}, read at init, replaces the gateway of
 * every environment; unset, it is {@value #LOCAL_GATEWAY} on this machine, and only an empty value
 * gives the per-environment address. The log upload goes to the same server.
 */
public class AppConfig {
    public static final String GATEWAY_URL_PROPERTY = "superpayment.gateway.url";
    /** The gateway when the setting is not given: the stand-in's default address on this machine. */
    static final String LOCAL_GATEWAY = "http://127.0.0.1:8004/gateway.html";

    private static AppConfig instance;

    private final String env;
    private final String partnerId;
    private final String signKey;
    private final String localGatewayUrl;

    private AppConfig(String env, String partnerId, String signKey, String localGatewayUrl) {
        this.env = env;
        this.partnerId = partnerId;
        this.signKey = signKey;
        this.localGatewayUrl = localGatewayUrl;
    }

    public static void init(Context context, String env, String partnerId, String signKey) {
        instance = new AppConfig(env, partnerId, signKey, System.getProperty(GATEWAY_URL_PROPERTY, LOCAL_GATEWAY));
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public String getGatewayUrl() {
        if (localGatewayUrl != null && localGatewayUrl.length() > 0) {
            return localGatewayUrl;
        }
        switch (env) {
            case "release":
                return "https://api.service.example/gateway.html";
            case "prerelease":
                return "https://pre.service.example/gateway.html";
            case "sdev":
                return "http://192.168.46.6:8004/gateway.html";
            // snet, pnet, stest
            default:
                return "http://192.168.46.3:8004/gateway.html";
        }
    }

    /**
     * The log upload address: the given per-env one, or the same path on the local gateway's
     * server when the gateway setting is given.
     */
    public String getFileCollectUrl(String url) {
        if (localGatewayUrl == null || localGatewayUrl.length() == 0) {
            return url;
        }
        try {
            return new URL(new URL(localGatewayUrl), new URL(url).getPath()).toString();
        } catch (Exception e) {
            return url;
        }
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getSignKey() {
        return signKey;
    }

    public String getEncryptKey() {
        return signKey;
    }
}
