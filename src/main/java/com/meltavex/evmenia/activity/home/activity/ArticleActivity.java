package com.meltavex.evmenia.activity.home.activity;

import com.meltavex.evmenia.activity.classify.activity.WebViewLinkActivity;

/**
 * Article behind a floating home icon; the page comes as extra "link".
 */
public class ArticleActivity extends WebViewLinkActivity {

    @Override
    protected String getLink() {
        return getIntent().getStringExtra("link");
    }
}
