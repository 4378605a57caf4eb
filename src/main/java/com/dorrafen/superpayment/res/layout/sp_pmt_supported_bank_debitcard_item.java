package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_pmt_supported_bank_debitcard_item: no lookups in the code
 */
public class sp_pmt_supported_bank_debitcard_item {
    public static View getView(Context context) {
        LinearLayout item = ResViews.item(context);
        return item;
    }
}
