/*
 * Overrides the link and page title hooks of WebViewLinkActivity for the gift page.
 */
package com.meltavex.evmenia.activity.personal.activity;

import com.meltavex.evmenia.activity.classify.activity.WebViewLinkActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;

/**
 * Gift page a paid order unlocks (PaySucceedActivity's btn_go_to_gif).
 */
public class IntegralGifActivity extends WebViewLinkActivity {

    @Override
    protected String getLink() {
        // Built from the application's API base URL at call time, so it follows whatever getApiUrl
        // returns then.
        return MyApplication.instance.getApiUrl() + "/Mobile/Integral/gift";
    }

    @Override
    protected String getPageTitle() {
        return "领取礼品";
    }
}
