/*
 * Builds the result dialog body from code: a centred item on a white background holding an image
 * and a message, both empty and reachable by id.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResColors;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_pmt_result_dialog, built in code for PayResultDialog
 */
public class sp_pmt_result_dialog {
    public static View getView(Context context) {
        LinearLayout item = ResViews.item(context);
        item.setGravity(Gravity.CENTER);
        item.setBackgroundColor(ResColors.getColor(R.color.white));
        // Drawable 0 sets no picture, so the image stays blank until code finds it by id and sets
        // one.
        ResViews.image(item, R.id.sp_pmt_result_dialog_img, 0);
        TextView message = ResViews.text(item, R.id.sp_pmt_result_dialog_tv, 0);
        // The item's gravity centres its children; this line also centres the text inside the
        // message view.
        message.setGravity(Gravity.CENTER);
        return item;
    }
}
