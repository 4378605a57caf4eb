/*
 * Builds a progress dialog body from code: a centred item holding one ProgressBar, which with its
 * default style spins indefinitely.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_progress_dialog: no lookups in the code
 */
public class sp_progress_dialog {
    public static View getView(Context context) {
        LinearLayout item = ResViews.item(context);
        item.setGravity(Gravity.CENTER);
        // ResViews.add attaches a view created here; NO_ID leaves the spinner unreachable by id.
        ResViews.add(item, new ProgressBar(context), View.NO_ID);
        return item;
    }
}
