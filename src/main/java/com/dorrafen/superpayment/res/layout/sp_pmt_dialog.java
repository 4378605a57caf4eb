package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;

import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_pmt_dialog: no lookups in the code
 */
public class sp_pmt_dialog {
    public static View getView(Context context) {
        return ResViews.item(context);
    }
}
