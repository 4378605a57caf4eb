package com.meltavex.evmenia.activity;

import com.meltavex.evmenia.activity.classify.activity.WebViewLinkActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;

/**
 * Light-matching page. From a good it gets the goods id (extra "id", int) and the chosen spec
 * (extra "key"); from a home column it gets neither and opens the general page.
 */
public class WithLightActivity extends WebViewLinkActivity {

    @Override
    protected String getLink() {
        String url = MyApplication.instance.getApiUrl() + "/Mobile/Goods/withLight";
        int id = getIntent().getIntExtra("id", 0);
        if (id != 0) {
            url += "/id/" + id + "/key/" + getIntent().getStringExtra("key");
        }
        return url;
    }

    @Override
    protected String getPageTitle() {
        return "配灯";
    }
}
