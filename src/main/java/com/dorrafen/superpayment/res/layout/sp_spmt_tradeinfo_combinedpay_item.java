package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;

import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_spmt_tradeinfo_combinedpay_item: no lookups in the code
 */
public class sp_spmt_tradeinfo_combinedpay_item {
    public static View getView(Context context) {
        return ResViews.item(context);
    }
}
