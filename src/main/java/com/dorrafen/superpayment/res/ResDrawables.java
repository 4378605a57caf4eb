package com.dorrafen.superpayment.res;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.dorrafen.superpayment.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片 drawables: each is a placeholder, one solid shape in its own colour, built anew on every
 * call because a drawable keeps the bounds and state of the view that shows it.
 *
 */
public class ResDrawables {
    /** drawable id -> {ARGB colour, size as an R.dimen id, GradientDrawable shape} */
    private static final Map<Integer, int[]> drawables = new HashMap<Integer, int[]>();

    public static Drawable getDrawable(int resId) {
        if (!drawables.containsKey(resId)) {
            throw new IllegalStateException("undefined drawables named '" + resId + "'");
        }
        int[] spec = drawables.get(resId);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(spec[2]);
        drawable.setColor(spec[0]);
        int size = ResDimens.getDimen(spec[1]);
        drawable.setSize(size, size);
        return drawable;
    }

    private static void put(int resId, int color, int sizeId, int shape) {
        drawables.put(resId, new int[]{color, sizeId, shape});
    }

    static {
        put(R.drawable.sp_ic_arrow_left, 0xFF666666, R.dimen.sp_margin, GradientDrawable.OVAL);
        put(R.drawable.sp_ic_cancle, 0xFFBBBBBB, R.dimen.sp_margin, GradientDrawable.OVAL);
        put(R.drawable.sp_ic_setting, 0xFF888888, R.dimen.sp_margin_x, GradientDrawable.OVAL);
        put(R.drawable.sp_ic_addcard_2, 0xFF2F80ED, R.dimen.sp_margin_x, GradientDrawable.OVAL);
        // a light popup background: spinner items stay readable on it
        put(R.drawable.sp_ic_right_hubble1, 0xFFFFFFFF, R.dimen.sp_margin_x, GradientDrawable.RECTANGLE);
        put(R.drawable.sp_ic_default_img, 0xFFDDDDDD, R.dimen.sp_realname_idcard_height, GradientDrawable.RECTANGLE);

        put(R.drawable.sp_ic_balance, 0xFFF5A623, R.dimen.sp_bankicon_width, GradientDrawable.OVAL);
        put(R.drawable.sp_ic_cardpay, 0xFF2F80ED, R.dimen.sp_bankicon_width, GradientDrawable.OVAL);
        put(R.drawable.sp_ic_defaultbank, 0xFF5C6BC0, R.dimen.sp_bankicon_width, GradientDrawable.OVAL);
        put(R.drawable.sp_ic_payfail, 0xFFE53935, R.dimen.sp_bankicon_width, GradientDrawable.OVAL);
        put(R.drawable.sp_ic_unionpay, 0xFFC62828, R.dimen.sp_bankicon_width, GradientDrawable.OVAL);
        put(R.drawable.sp_ic_wechatpay, 0xFF1AAD19, R.dimen.sp_bankicon_width, GradientDrawable.OVAL);
        put(R.drawable.sp_ic_xianxiapay, 0xFF8E24AA, R.dimen.sp_bankicon_width, GradientDrawable.OVAL);

        put(R.drawable.sp_ic_pay_success, 0xFF43A047, R.dimen.sp_margin_xxx, GradientDrawable.OVAL);
        put(R.drawable.sp_ic_pay_process, 0xFFF5A623, R.dimen.sp_margin_xxx, GradientDrawable.OVAL);
        put(R.drawable.sp_ic_pay_fail, 0xFFE53935, R.dimen.sp_margin_xxx, GradientDrawable.OVAL);
    }

}
