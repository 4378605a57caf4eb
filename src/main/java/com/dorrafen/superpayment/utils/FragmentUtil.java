package com.dorrafen.superpayment.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard of the activity behind a context: before a page changes (hideKeyboard
 * and its other names), before a page finishes (beforeFinish) and before a flow starts (prepare).
 * A context that is not an activity is ignored.
 */
public final class FragmentUtil {

    private FragmentUtil() {
    }

    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Context context) {
        hideKeyboard(context);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    public static void beforeFinish(Context context) {
        hideKeyboard(context);
    }

    public static void prepare(Context context) {
        hideKeyboard(context);
    }
}
