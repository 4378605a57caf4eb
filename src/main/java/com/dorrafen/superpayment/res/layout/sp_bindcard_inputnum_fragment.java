/*
 * Builds the card-number entry block. A header row holds the bank icon, card name and card type.
 * It is followed by an input row for the number, with a question icon appended, and a text for the
 * supported-bank query.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.common.webimageview.WebImageView;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_bindcard_inputnum_fragment, built in code for BindCardInputFragment
 */
public class sp_bindcard_inputnum_fragment {
    public static View getView(Context context) {
        // Uses the page overload with no title-bar id, unlike the full screens in this package.
        LinearLayout root = ResViews.page(context);
        LinearLayout card = ResViews.row(root, View.NO_ID);
        // The icon is a WebImageView built here and handed to ResViews.image along with
        // sp_ic_defaultbank.
        ResViews.image(card, new WebImageView(context), R.id.sp_bindcard_inputnum_fragment_icon_iv, R.drawable.sp_ic_defaultbank);
        ResViews.text(card, R.id.sp_bindcard_inputnum_factivity_cardname_tv, 0);
        ResViews.text(card, R.id.sp_bindcard_inputnum_factivity_cardtype_tv, 0);
        // inputRow returns its row, so the question icon on the next line is added inside the
        // number row rather than after it.
        LinearLayout number = ResViews.inputRow(root, View.NO_ID, R.string.sp_bindcard_inputnum_label, R.id.sp_bindcard_inputnum_fragment_cardnum_et, R.string.sp_bindcard_inputnum_hint, R.id.sp_bindcard_inputnum_fragment_clear_iv);
        ResViews.image(number, R.id.sp_bindcard_inputnum_fragment_question_iv, R.drawable.sp_ic_right_hubble1);
        ResViews.text(root, R.id.sp_bindcard_inputnum_factivity_querysupportbank_tv, R.string.sp_bindcard_supportbank);
        return root;
    }
}
