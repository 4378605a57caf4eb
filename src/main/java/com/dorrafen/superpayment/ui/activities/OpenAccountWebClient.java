/*
 * WebViewClient for OpenAccountFragment that shows a progress dialog on each page start and
 * dismisses it on finish, persisting cookies after every finished page. When a started page's URL
 * contains the return URL, the flow ends: the message and resultCode query parameters become the
 * activity's RESULT_OK data and the activity finishes. SSL errors cancel the load.
 */
package com.dorrafen.superpayment.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrafen.superpayment.utils.ProgressDialogUtil;

class OpenAccountWebClient extends WebViewClient{

    final OpenAccountFragment fragment;

    OpenAccountWebClient(OpenAccountFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The fragment can be detached before the page finishes; in that case the dialog call is
        // skipped.
        if (fragment.getActivity()!=null) {
            ProgressDialogUtil.dismissProgress(fragment.getActivity());
        }
        // Below API 21 cookies are persisted through CookieSyncManager; from 21
        // CookieManager.flush does this.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A substring match, so the return address with any query string counts. The activity
        // result is always RESULT_OK; the gateway's outcome travels only in the extras, e.g.
        // ?resultCode=FAIL&message=x gives the extras "FAIL" and "x".
        if (url.contains("http://payment-return.example")) {
            Uri uri = Uri.parse(url);
            String message = uri.getQueryParameter("message");
            String resultCode = uri.getQueryParameter("resultCode");
            Intent resultIntent2 = new Intent();
            resultIntent2.putExtra("message",message);
            resultIntent2.putExtra("resultCode",resultCode );
            if (fragment.getActivity()!=null) {
                fragment.getActivity().setResult(Activity.RESULT_OK, resultIntent2);
                fragment.getActivity().finish();
            }
        } else {
            // No dialog is shown for the return URL, because the activity finishes there.
            if (fragment.getActivity()!=null) {
                ProgressDialogUtil.showProgress(fragment.getActivity());
            }
        }
    }


    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {

        // The page with the bad certificate is not loaded.
        handler.cancel();
    }
}
