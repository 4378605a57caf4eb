/*
 * Base activity that shows one URL in a WebView with a title bar. onCreate sets up the views, then
 * asks getLink for the URL and loads it only if it is non-empty. Subclasses override getLink and
 * getPageTitle. The title starts as getPageTitle and is replaced by any non-empty title the page
 * reports. The hardware back key walks the page history first, and onDestroy detaches and destroys
 * the WebView.
 */
package com.meltavex.evmenia.activity.classify.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.base.BaseActivity;

/**
 * Shows a web page in a WebView: the link of a marquee message, a store's rich-text block or a
 * home banner (extra "webViewLink"). The other web screens extend it and only name their page.
 */
public class WebViewLinkActivity extends BaseActivity implements View.OnClickListener {
    protected ImageView im_back;
    protected TextView tv_title;
    protected WebView wv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply im_back, tv_title and wv_content, since initView looks them up.
        setContentView(R.layout.activity_my_wallet);
        initView();
        // getLink runs after initView, so the WebView already exists when a subclass's URL loads.
        String link = getLink();
        if (!TextUtils.isEmpty(link)) {
            wv_content.loadUrl(link);
        }
    }

    /**
     * The page to load; null or empty loads nothing.
     */
    protected String getLink() {
        return getIntent().getStringExtra("webViewLink");
    }

    /**
     * Title shown until the page gives its own.
     */
    protected String getPageTitle() {
        return "";
    }

    private void initView() {
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        wv_content = (WebView) findViewById(R.id.wv_content);
        // The fixed title shows until onReceivedTitle brings a non-empty page title.
        tv_title.setText(getPageTitle());
        im_back.setOnClickListener(this);
        WebSettings webSetting = wv_content.getSettings();
        // Pages get JavaScript and DOM storage, and their text defaults to UTF-8 when they declare
        // no encoding.
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSetting.setDefaultTextEncodingName("utf-8");
        // Links open inside this WebView instead of the system browser.
        wv_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true after loading the URL ourselves keeps each navigation in this
                // view.
                return true;
            }
        });
        wv_content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    tv_title.setText(title);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                // The title-bar back button goes straight to onBackPressed and leaves the page
                // without walking the WebView history.
                onBackPressed();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv_content.canGoBack()) {
            wv_content.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super so the closing page slides out to the right.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before it is stopped and destroyed, so no
        // destroyed view stays in the layout.
        super.onDestroy();
        if (wv_content != null) {
            ViewParent parent = wv_content.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(wv_content);
            }
            wv_content.stopLoading();
            wv_content.removeAllViews();
            wv_content.destroy();
        }
    }
}
