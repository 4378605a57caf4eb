package com.dorrafen.superpayment.ui.activities;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * File fields of the account-opening page pick an image: the callback is kept on the fragment,
 * which hands the picked file back in onActivityResult.
 */
class OpenAccountChromeClient extends WebChromeClient {
    final OpenAccountFragment fragment;

    OpenAccountChromeClient(OpenAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        if (fragment.filePathCallbackLollipop != null) {
            fragment.filePathCallbackLollipop.onReceiveValue(null);
        }
        fragment.filePathCallbackLollipop = filePathCallback;
        fragment.pickImage();
        return true;
    }
}
