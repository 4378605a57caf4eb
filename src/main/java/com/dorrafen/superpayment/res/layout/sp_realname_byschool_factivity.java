/*
 * Builds the real-name by school page from code: a title bar id, then a user name row, an ID card
 * input row, a year row, a student number row and a finish button. The last two rows are assembled
 * from row, text, edit and image calls rather than from inputRow.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;
import com.dorrafen.superpayment.ui.customviews.DeleteEditText;

/**
 * layout sp_realname_byschool_factivity, built in code for RealNameSchoolFragment
 */
public class sp_realname_byschool_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_realname_byschool_factivity_titlebar);
        LinearLayout content = ResViews.scroll(page);
        ResViews.infoRow(content, R.string.sp_realname_username_label, R.id.sp_realname_byschool_factivity_username_tv);
        ResViews.inputRow(content, View.NO_ID, R.string.sp_realname_idcard_label, R.id.sp_realname_byschool_factivity_certno_et, R.string.sp_realname_idcard_hint, R.id.sp_realname_byschool_factivity_certno_clear_img);
        LinearLayout row = ResViews.row(content, View.NO_ID);
        // The year is a text view made by ResViews.text with the year string as its starting text,
        // not an edit field.
        ResViews.text(row, R.id.sp_realname_byschool_factivity_year_et, R.string.sp_realname_byschool_year);
        ResViews.image(row, R.id.sp_realname_byschool_factivity_year_clear_img, R.drawable.sp_ic_cancle);
        // Reassigning row only changes the local reference, leaving the year row above unaffected;
        // unlike the year row, this second row gets an id.
        row = ResViews.row(content, R.id.sp_realname_byschool_factivity_num_ly);
        // DeleteEditText is created with a null attribute set, since no XML supplies one, and is
        // passed to ResViews.edit together with its id and hint.
        ResViews.edit(row, new DeleteEditText(context, null), R.id.sp_realname_byschool_factivity_num_et, R.string.sp_realname_byschool_num);
        ResViews.image(row, R.id.sp_realname_byschool_factivity_num_clear_img, R.drawable.sp_ic_cancle);
        ResViews.button(content, R.id.sp_realname_byschool_factivity_complete_btn, R.string.sp_finish);
        return page;
    }
}
