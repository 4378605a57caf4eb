/*
 * WebViewClient for a ProgressWebFragment that shows a progress dialog while each page loads and
 * dismisses it when loading finishes, using the fragment's context for both. An SSL error cancels
 * the load.
 */
package com.dorrafen.superpayment.ui.activities;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrafen.superpayment.utils.ProgressDialogUtil;

class LoadingWebClient extends WebViewClient {
    final ProgressWebFragment fragment;

    LoadingWebClient(ProgressWebFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Dismisses the dialog shown in onPageStarted; each page start has a matching finish.
        ProgressDialogUtil.dismissProgress(fragment.getContext());
        super.onPageFinished(view, url);
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Runs for every page start, redirects included.
        ProgressDialogUtil.showProgress(fragment.getContext());
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {

        // Cancelling stops the page whose certificate failed.
        handler.cancel();
    }
}
