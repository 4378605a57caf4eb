/*
 * Builds the real-name upload form in one pass. Under a titled page, the scroll content stacks a
 * status text, a tip, two id-card rows with empty frames, a column of user-info rows, an agreement
 * row, the upload button and a bottom message. Inputs use the project's DeleteEditText and
 * DatetimeEditText views plus a Spinner, each under the id the fragment reaches it by.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResDimens;
import com.dorrafen.superpayment.res.ResViews;
import com.dorrafen.superpayment.ui.customviews.DatetimeEditText;
import com.dorrafen.superpayment.ui.customviews.DeleteEditText;

/**
 * layout sp_realname_uploadinfo_factivity, built in code for RealNameUploadFragment; the two id-card images are containers of PhotoFragment
 */
public class sp_realname_uploadinfo_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_realname_uploadinfo_factivity_titlebar);
        LinearLayout content = ResViews.scroll(page);
        ResViews.text(content, R.id.sp_realname_upload_certify_status_tv, 0);
        ResViews.text(content, R.id.sp_realname_uploadinfo_factivity_tip_tv, R.string.sp_realname_tip);
        // The photos variable is reused: this first row holds the front card, and it is reassigned
        // below to a second row for the back card.
        LinearLayout photos = ResViews.row(content, View.NO_ID);
        ResViews.text(photos, View.NO_ID, R.string.sp_realname_idcard);
        FrameLayout front = ResViews.frame(photos, R.id.sp_realname_uploadinfo_idcard_img);
        // The minimum width and height give the empty frame a fixed footprint before it has any
        // child; without them a childless frame can measure to zero when it is sized to wrap its
        // content.
        front.setMinimumWidth(ResDimens.getDimen(R.dimen.sp_realname_idcard_width));
        front.setMinimumHeight(ResDimens.getDimen(R.dimen.sp_realname_idcard_height));
        photos = ResViews.row(content, View.NO_ID);
        ResViews.text(photos, View.NO_ID, R.string.sp_realname_idbackcard);
        FrameLayout back = ResViews.frame(photos, R.id.sp_realname_uploadinfo_idcardback_img);
        // Both frames read the same two dimensions, so the front and back always share one minimum
        // size.
        back.setMinimumWidth(ResDimens.getDimen(R.dimen.sp_realname_idcard_width));
        back.setMinimumHeight(ResDimens.getDimen(R.dimen.sp_realname_idcard_height));
        LinearLayout userInfo = ResViews.column(content, R.id.sp_realname_uploadinfo_factivity_userinfo_ll);
        LinearLayout row = ResViews.row(userInfo, R.id.sp_realname_uploadinfo_factivity_username_ly);
        ResViews.label(row, R.string.sp_realname_username_label);
        // Each edit view is created here with a null attribute set, since nothing is inflated from
        // XML.
        ResViews.edit(row, new DeleteEditText(context, null), R.id.sp_realname_uploadinfo_factivity_username_et, R.string.sp_bindcard_apply_username_hint);
        row = ResViews.row(userInfo, R.id.sp_realname_uploadinfo_factivity_certNo_ly);
        ResViews.label(row, R.string.sp_realname_idcard_label);
        ResViews.edit(row, new DeleteEditText(context, null), R.id.sp_realname_uploadinfo_factivity_certNo_et, R.string.sp_realname_idcard_hint);
        row = ResViews.row(userInfo, View.NO_ID);
        ResViews.label(row, R.string.sp_realname_idcardtime_label);
        // The date field gets 0 for its hint, so unlike the name and card fields it names no hint
        // resource.
        ResViews.edit(row, new DatetimeEditText(context, null), R.id.sp_realname_uploadinfo_factivity_datetime, 0);
        ResViews.check(row, R.id.sp_realname_uploadinfo_factivity_longtime_cb, 0);
        // editRow builds the label and the field itself and takes the row id, label, field id and
        // hint in that order.
        ResViews.editRow(userInfo, R.id.sp_realname_uploadinfo_factivity_address_ly, R.string.sp_realname_address_label, R.id.sp_realname_uploadinfo_factivity_address_et, 0);
        // editRow returns the row it built, which lets the Spinner be added into the same row
        // right after the profession field.
        row = ResViews.editRow(userInfo, R.id.sp_realname_upgradefail_profession_ly, R.string.sp_realname_job_label, R.id.sp_realname_upgradefail_profession_sp, 0);
        ResViews.add(row, new Spinner(context), R.id.sp_realname_upgradefail_downlist_sp);
        row = ResViews.row(content, R.id.sp_realname_uploadinfo_factivity_agreement_ly);
        ResViews.check(row, R.id.sp_realname_uploadinfo_factivity_agreement_cb, R.string.sp_bindcard_apply_checkbox);
        ResViews.text(row, R.id.sp_realname_uploadinfo_factivity_agreement_tv, 0);
        ResViews.button(content, R.id.sp_realname_uploadinfo_factivity_btn, R.string.sp_realname_upload_btn);
        ResViews.text(content, R.id.sp_realname_uploadinfo_buttom_msg_tv, 0);
        return page;
    }
}
