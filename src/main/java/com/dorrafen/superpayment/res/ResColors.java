package com.dorrafen.superpayment.res;

import com.dorrafen.superpayment.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 颜色 colors
 *
 */
public class ResColors {
    private static final Map<Integer, Integer> colors = new HashMap<Integer, Integer>();

    public static int getColor(int resId) {
        if (!colors.containsKey(resId)) {
            throw new IllegalStateException("undefined colors named '" + resId + "'");
        }
        return colors.get(resId);
    }

    static {
        colors.put(R.color.alpha, 0x80000000);
        colors.put(R.color.background, 0xFFF2F2F2);
        colors.put(R.color.sp_accent, 0xFF2F80ED);
        colors.put(R.color.sp_colorPrimary, 0xFFFFFFFF);
        colors.put(R.color.sp_lineColor, 0xFFDDDDDD);
        colors.put(R.color.sp_listbg, 0xFFF7F7F7);
        colors.put(R.color.sp_pmt_payproccess, 0xFFF5A623);
        colors.put(R.color.sp_secondPrimary, 0xFF2F80ED);
        colors.put(R.color.sp_textColor, 0xFF333333);
        colors.put(R.color.sp_textColorHint, 0xFFAAAAAA);
        colors.put(R.color.sp_textColorLabel, 0xFF666666);
        colors.put(R.color.sp_textColorNotice, 0xFFE53935);
        colors.put(R.color.sp_textColorRemark, 0xFF999999);
        colors.put(R.color.sp_withdraw_fail, 0xFFE53935);
        colors.put(R.color.sp_wxtradeinfo_actiontext, 0xFF1AAD19);
        colors.put(R.color.sp_wxtradeinfo_firsttext, 0xFF333333);
        colors.put(R.color.sp_wxtradeinfo_secondtext, 0xFF999999);
        colors.put(R.color.sp_wxtradeinfo_title, 0xFF333333);
        colors.put(R.color.sp_wxtradeinfo_titlebg, 0xFFF7F7F7);
        colors.put(R.color.white, 0xFFFFFFFF);
        colors.put(R.color.sp_selector_color_bindcard, 0xFF2F80ED);
        colors.put(R.color.sp_selector_color_wxbtn, 0xFF1AAD19);
    }

}
