/*
 * Supplies WebViewLinkActivity with the Integral index address under the configured API root and a
 * fixed title, and adds nothing else.
 */
package com.meltavex.evmenia.activity.signInpoints.activity;

import com.meltavex.evmenia.activity.classify.activity.WebViewLinkActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;

/**
 * Points mall page (home column 15, push target "IntegralActivity").
 */
public class IntegralActivity extends WebViewLinkActivity {

    @Override
    protected String getLink() {
        return MyApplication.instance.getApiUrl() + "/Mobile/Integral/index";
    }

    @Override
    protected String getPageTitle() {
        return "积分商城";
    }
}
