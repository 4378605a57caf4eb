package com.dorrafen.superpayment.ui.activities;

/**
 * A web page (an agreement, for instance) under the given title.
 */
public class WebViewFragment extends ProgressWebFragment {

    public static WebViewFragment newInstance(String title, String url) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(arguments(title, url));
        return fragment;
    }
}
