/*
 * Builds xUtils RequestParams from an HttpInfo for POST, GET and file download. POST and GET share
 * setParamsConfig's header, charset, timeout, retry and cache settings. Downloads set only
 * charset, resume and rename.
 */
package com.meltavex.evmenia.utils.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meltavex.evmenia.utils.LogUtil;

import java.io.File;
import java.util.Map;

import org.xutils.http.RequestParams;

public class HttpManage {

    public static RequestParams postParams(HttpInfo info) {
        RequestParams params = new RequestParams(info.getUrl());
        Map<String, Object> value = info.getParams();
        Map<String, File> values = info.getFiles();
        setParamsConfig(params);
        // Gson serializes the map only for the debug log; a null map logs as null.
        String param = new Gson().toJson(value);
        LogUtil.d("请求 ： " + info.getUrl() + " \n" + param + "");
        if (value != null) {
            for (String key : value.keySet()) {
                params.addParameter(key, value.get(key));
            }
        }
        // A non-null file map switches the request to multipart, with each file added as a body
        // part under its key.
        if (values != null) {
            params.setMultipart(true);
            for (String key : values.keySet()) {
                params.addBodyParameter(key, values.get(key), "multipart/form-data");
            }
        }
        return params;
    }

    public static RequestParams getParams(HttpInfo info) {
        RequestParams params = new RequestParams(info.getUrl());
        Map<String, Object> value = info.getParams();
        setParamsConfig(params);
        if (value != null) {
            for (String key : value.keySet()) {
                // String.valueOf turns a null value into the text null rather than skipping the
                // key.
                params.addQueryStringParameter(key, String.valueOf(value.get(key)));
            }
        }
        return params;
    }

    public static RequestParams downLoadParams(HttpInfo info, String savePath) {
        RequestParams params = new RequestParams(info.getUrl());
        // 设置断点续传
        params.setAutoResume(true);
        params.setAutoRename(true);
        Map<String, Object> value = info.getParams();
        params.setCharset("utf-8");
        // An empty or null path leaves no save path set on the params.
        if (!TextUtils.isEmpty(savePath)) {
            params.setSaveFilePath(savePath);
        }
        if (value != null) {
            for (String key : value.keySet()) {
                params.addQueryStringParameter(key, String.valueOf(value.get(key)));
            }
        }
        return params;
    }

    /**
     * Values are in milliseconds: 1000 * 10 is a 10 s connect timeout and 1000 * 5 a 5 s cache
     * age, with up to 2 retries.
     */
    private static void setParamsConfig(RequestParams params) {
        //连接时不使用Keep-alive，写在头文件里
        params.addHeader("Connection", "close");
        //设置传输的字符编码
        params.setCharset("utf-8");
        //设置连接超时的时间
        params.setConnectTimeout(1000 * 10);
        //设置重连的次数
        params.setMaxRetryCount(2);
        //设置是否使用cookie
        params.setUseCookie(false);
        //设置缓存的最大有效时间，单位为毫秒
        params.setCacheMaxAge(1000 * 5);
    }

}
