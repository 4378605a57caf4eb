package com.meltavex.evmenia.network;

import com.meltavex.evmenia.utils.LogUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * Direct requests of the screens: POSTs the params as form fields (File values as a multipart
 * upload, anything else as its text) and answers with the reply parsed as a JSONObject. params may
 * be null.
 */
public class HttpUtil {

    public static void request(String url, Map<String, ?> params, Callback.CommonCallback<JSONObject> callback) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.setCharset("utf-8");
        requestParams.setConnectTimeout(1000 * 10);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    requestParams.setMultipart(true);
                    requestParams.addBodyParameter(entry.getKey(), (File) value);
                } else {
                    requestParams.addBodyParameter(entry.getKey(), String.valueOf(value));
                }
            }
        }
        LogUtil.d("请求 ： " + url + " " + params);
        x.http().post(requestParams, callback);
    }
}
