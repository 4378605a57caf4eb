/*
 * Configures a WebView with DOM storage and JavaScript on, compatibility-mode mixed content on API
 * 21 and above, where that setter exists, and a MyWebViewClient built from the given context.
 */
package com.meltavex.evmenia.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtils {
    public static void setWebViewSetting(WebView webView, Context context){
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new MyWebViewClient(context));
    }
}
