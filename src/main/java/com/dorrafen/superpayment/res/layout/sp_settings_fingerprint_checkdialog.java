/*
 * Builds an item container holding one fingerprint label text, centred by the container's gravity.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_settings_fingerprint_checkdialog: no lookups in the code
 */
public class sp_settings_fingerprint_checkdialog {
    public static View getView(Context context) {
        LinearLayout item = ResViews.item(context);
        // Gravity is set on the container, so each child, here the single text, is centred within
        // it.
        item.setGravity(Gravity.CENTER);
        ResViews.text(item, View.NO_ID, R.string.sp_settings_fingerprint_label);
        return item;
    }
}
