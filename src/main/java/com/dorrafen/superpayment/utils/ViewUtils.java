package com.dorrafen.superpayment.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Measures a view that is not laid out yet, so getMeasuredHeight gives its natural height.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void measure(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }
}
