/*
 * Keeps a fixed table from R.dimen ids to dimension strings such as "16dp" and converts them to
 * pixels on request. The static block fills the table once. getDimen and getOriginal throw
 * IllegalStateException for an id not in it, and containsInDimens lets callers check first. getPx
 * reads a two-letter unit suffix and scales dp and sp values by the display metrics of the
 * plugin's application context.
 */
package com.dorrafen.superpayment.res;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.SuperPaymentPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * 尺寸 dimens
 *
 */
public class ResDimens {
    private static final Map<Integer, String> dimens = new HashMap<Integer, String>();

    public static int getDimen(int resId) {
        if (!dimens.containsKey(resId)) {
            throw new IllegalStateException("undefined dimens named '" + resId + "'");
        }
        return getPx(dimens.get(resId));
    }

    public static String getOriginal(int resId) {
        if (!dimens.containsKey(resId)) {
            throw new IllegalStateException("undefined dimens named '" + resId + "'");
        }
        return dimens.get(resId);
    }

    public static boolean containsInDimens(int resId) {
        return dimens.containsKey(resId);
    }

    /**
     * Example: "16dp" at density 2.0 gives 16*2+0.5=32.5, cast to 32. "100" has unit "00", matches
     * nothing, and is parsed whole as 100. "10em" falls through, fails the whole-string parse, and
     * gives 0. A non-integer before the suffix, such as "1.5dp", throws NumberFormatException from
     * the prefix parse.
     */
    public static int getPx(String value) {
        if (null == value) {
            throw new IllegalArgumentException("value is illegal, must be " + value);
        }
        int v;
        // Strings of two characters or fewer skip unit parsing and are read as a plain integer
        // below.
        if (value.length() > 2) {
            String unit = value.substring(value.length() - 2, value.length());
            v = Integer.parseInt(value.substring(0, value.length() - 2));

            if ("px".equals(unit)) {
                return v;
            } else if ("dp".equals(unit)) {
                float scale = SuperPaymentPlugin.getAppContext().getResources().getDisplayMetrics().density;
                // Adding 0.5 before the int cast rounds positive results to the nearest pixel.
                return (int) (v * scale + 0.5);
            } else if ("sp".equals(unit)) {
                float fontScale = SuperPaymentPlugin.getAppContext().getResources().getDisplayMetrics().scaledDensity;
                return (int) (v * fontScale + 0.5);
            }
        }

        try {
            v = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            v = 0;
        }
        return v;

    }

    static {
        dimens.put(R.dimen.sp_titleBar_height, "55dp");
        dimens.put(R.dimen.sp_item_height, "48dp");

        dimens.put(R.dimen.sp_margin_sss, "4dp");
        dimens.put(R.dimen.sp_margin_ss, "8dp");
        dimens.put(R.dimen.sp_margin_s, "12dp");
        dimens.put(R.dimen.sp_margin, "16dp");
        dimens.put(R.dimen.sp_margin_x, "24dp");
        dimens.put(R.dimen.sp_margin_xx, "32dp");
        dimens.put(R.dimen.sp_margin_xxx, "48dp");


        dimens.put(R.dimen.sp_textSize_ss, "11sp");
        dimens.put(R.dimen.sp_textSize_s, "12sp");
        dimens.put(R.dimen.sp_textSize, "14sp");
        dimens.put(R.dimen.sp_textSize_x, "16sp");
        dimens.put(R.dimen.sp_textSize_xx, "18sp");
        dimens.put(R.dimen.sp_textSize_big, "24sp");

        dimens.put(R.dimen.sp_textSizeTitle, "18sp");

        dimens.put(R.dimen.sp_item_height_x, "84dp");

        dimens.put(R.dimen.sp_bankicon_width, "36dp");
        dimens.put(R.dimen.sp_realname_idcard_width, "150dp");
        dimens.put(R.dimen.sp_realname_idcard_height, "95dp");
        dimens.put(R.dimen.sp_dialog_size, "128dp");
    }

}
