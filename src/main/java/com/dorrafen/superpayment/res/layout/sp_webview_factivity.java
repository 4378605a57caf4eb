/*
 * Builds the web page screen in code. The page holds a title bar and a web view under the ids that
 * ProgressWebFragment looks up.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_webview_factivity, built in code for OpenAccountFragment, UnionH5PayFragment
 */
public class sp_webview_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_webview_factivity_title_tb);
        WebView webView = ResViews.add(page, new WebView(context), R.id.sp_webview_factivity_webview_wv);
        // Height 0 with weight 1 makes the web view take all the height the title bar leaves. The
        // cast needs the LinearLayout params that its page parent gives.
        webView.getLayoutParams().height = 0;
        ((LinearLayout.LayoutParams) webView.getLayoutParams()).weight = 1;
        return page;
    }
}
