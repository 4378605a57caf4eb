/*
 * Web fragment whose factory stores only the given title in its arguments, passing null as the
 * second value to the inherited arguments helper.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import com.dorrafen.superpayment.ui.activities.ProgressWebFragment;

/**
 * The payment service agreement page under the given title.
 */
public class SelfServiceWebViewFragment extends ProgressWebFragment {

    public static SelfServiceWebViewFragment newInstance(String title) {
        SelfServiceWebViewFragment fragment = new SelfServiceWebViewFragment();
        fragment.setArguments(arguments(title, null));
        return fragment;
    }
}
