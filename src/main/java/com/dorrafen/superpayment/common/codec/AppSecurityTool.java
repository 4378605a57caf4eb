package com.dorrafen.superpayment.common.codec;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * MD5 signing of gateway parameters: the non-empty parameters except "sign", sorted by name,
 * joined as k1=v1&k2=v2..., with the key appended; the lower-case hex MD5 of that text (in the
 * given charset, UTF-8 when null) is the sign.
 */
public final class AppSecurityTool {

    private AppSecurityTool() {
    }

    public static String signWithKey(Map<String, String> params, String charset, String key) throws Exception {
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!"sign".equals(entry.getKey()) && entry.getValue() != null && entry.getValue().length() > 0) {
                sorted.put(entry.getKey(), entry.getValue());
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append(key);
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(charset == null ? "UTF-8" : charset));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * Adds signType=MD5 and the sign to the parameters.
     */
    public static void signParams(Map<String, String> params, String charset, String key) throws Exception {
        params.put("signType", "MD5");
        params.put("sign", signWithKey(params, charset, key));
    }

    /**
     * Checks a JSON answer: its top-level members except "sign" (strings as they are, numbers and
     * booleans as text, objects and arrays as their compact JSON text) signed with the key must
     * give its "sign". An answer without a sign fails.
     */
    public static boolean validWithKey(String content, String charset, String key) throws Exception {
        JSONObject json = new JSONObject(content);
        String sign = json.optString("sign");
        if (sign.length() == 0) {
            return false;
        }
        TreeMap<String, String> params = new TreeMap<String, String>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            if (!json.isNull(name)) {
                params.put(name, json.get(name).toString());
            }
        }
        return sign.equalsIgnoreCase(signWithKey(params, charset, key));
    }
}
