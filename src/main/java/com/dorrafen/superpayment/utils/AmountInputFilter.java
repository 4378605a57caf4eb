package com.dorrafen.superpayment.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps an amount field to digits with at most one point and two decimals ("12.34").
 */
public class AmountInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.matches("\\d*(\\.\\d{0,2})?")) {
            return null;
        }
        return "";
    }
}
