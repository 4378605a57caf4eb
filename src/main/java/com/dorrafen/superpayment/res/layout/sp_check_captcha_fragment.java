/*
 * Builds the captcha entry as a page without a title-bar id, holding a row with an edit field for
 * the code and a text for requesting one.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_check_captcha_fragment, built in code for CaptchaFragment
 */
public class sp_check_captcha_fragment {
    public static View getView(Context context) {
        LinearLayout root = ResViews.page(context);
        LinearLayout row = ResViews.row(root, View.NO_ID);
        ResViews.edit(row, R.id.sp_capthca_fragment_captcha_et, R.string.sp_check_inputverifycode);
        // A text view, not a Button, carries the request string, and it is found by the id
        // sp_captcha_fragment_btn.
        ResViews.text(row, R.id.sp_captcha_fragment_btn, R.string.sp_requireverifycode);
        return root;
    }
}
