/*
 * WebViewClient for UnionH5PayFragment that shows a progress dialog while pages load. When a page
 * start hits the return URL, it reads the payment status from that URL, reports it through
 * TradeStatusUtil and finishes the activity. SSL errors cancel the load.
 */
package com.dorrafen.superpayment.ui.activities;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrafen.superpayment.utils.ProgressDialogUtil;
import com.dorrafen.superpayment.utils.TradeStatusUtil;

class UnionH5PayWebClient extends WebViewClient{

    final UnionH5PayFragment fragment;

    UnionH5PayWebClient(UnionH5PayFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        ProgressDialogUtil.dismissProgress(fragment.getContext());
        super.onPageFinished(view, url);
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The return URL dismisses the dialog; if it carries none of the three status strings,
        // nothing is reported and the page stays open.
        if (url.contains("http://payment-return.example")) {
            ProgressDialogUtil.dismissProgress(fragment.getContext());
            // These are separate ifs, not else-if, so each one is checked against the URL on its
            // own.
            if (url.contains("status=true")) {
                TradeStatusUtil.tradePaySuccess(fragment.getActivity());
                fragment.getActivity().finish();
            }
            if (url.contains("status=false")) {
                // A failure is reported with a fixed message before the activity finishes.
                TradeStatusUtil.tradePayFail(fragment.getActivity(), "支付失败");
                fragment.getActivity().finish();
            }
            if (url.contains("status=processing")) {
                TradeStatusUtil.tradePayProcessing(fragment.getActivity());
                fragment.getActivity().finish();
            }

        } else {
            // Every non-return page start shows the dialog until onPageFinished dismisses it.
            ProgressDialogUtil.showProgress(fragment.getContext());
        }
    }




    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {

        // Cancelling stops the page whose certificate failed.
        handler.cancel();
    }
}
