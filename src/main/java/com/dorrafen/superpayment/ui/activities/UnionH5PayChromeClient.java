package com.dorrafen.superpayment.ui.activities;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's own title in the title bar once it is known.
 */
class UnionH5PayChromeClient extends WebChromeClient {
    final UnionH5PayFragment fragment;

    UnionH5PayChromeClient(UnionH5PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (fragment.getActivity() != null && title != null && !title.startsWith("http")) {
            fragment.getActivity().setTitle(title);
        }
    }
}
