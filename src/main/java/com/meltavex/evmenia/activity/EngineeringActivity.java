package com.meltavex.evmenia.activity;

import android.text.TextUtils;

import com.meltavex.evmenia.activity.classify.activity.WebViewLinkActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;

/**
 * Engineering cases page. Opens the file or page given as extra "url", else the cases list page.
 */
public class EngineeringActivity extends WebViewLinkActivity {

    @Override
    protected String getLink() {
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = MyApplication.instance.getApiUrl() + "/Mobile/Engineering/index";
        }
        return url;
    }

    @Override
    protected String getPageTitle() {
        return "工程案例";
    }
}
