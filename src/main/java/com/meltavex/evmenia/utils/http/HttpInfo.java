package com.meltavex.evmenia.utils.http;

import java.io.File;
import java.util.Map;

/**
 * One request: its address and its form fields. A File value among the params is sent as a
 * multipart upload (see HttpManage.postParams).
 */
public class HttpInfo {
    private String url;
    private Map<String, Object> params;
    private Map<String, File> files;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, File> getFiles() {
        return files;
    }
}
