/*
 * Shows a titled web page. arguments() packs the title and URL, and onCreate reads them back.
 * initView then loads the URL into the web view of sp_webview_factivity. Back first walks the web
 * history before leaving the page.
 */
package com.dorrafen.superpayment.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.ui.customviews.TitleBar;

/**
 * A web page with a title bar; the loading dialog shows while a page loads (LoadingWebClient).
 * The title and the URL come from the arguments; back goes back in the page history first.
 */
public class ProgressWebFragment extends BaseActivityFragment {

    private WebView webView;
    private String title;
    private String url;

    /**
     * Both keys must match the ones read in onCreate; subclasses hand this bundle to setArguments.
     */
    protected static Bundle arguments(String title, String url) {
        Bundle args = new Bundle();
        args.putString("ARGS_TITLE", title);
        args.putString("ARGS_URL", url);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, title and url stay null.
        if (args != null) {
            title = args.getString("ARGS_TITLE");
            url = args.getString("ARGS_URL");
        }
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.sp_webview_factivity);
        TitleBar titleBar = findViewById2(R.id.sp_webview_factivity_title_tb);
        titleBar.setTitleText(title);
        // The title bar's left button pops the fragment at once, skipping the web history that the
        // back key walks.
        titleBar.setLeftOnClickListener(v -> popBack());
        webView = findViewById2(R.id.sp_webview_factivity_webview_wv);
        webView.setWebViewClient(new LoadingWebClient(this));
        // A null or empty URL loads nothing, so the web view stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean handleBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
