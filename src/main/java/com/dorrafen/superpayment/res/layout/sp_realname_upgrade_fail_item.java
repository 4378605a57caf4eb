/*
 * Builds one row of the failed-channel list: a web image, then a column of name and label texts,
 * then a validate text in the same row.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.common.webimageview.WebImageView;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_realname_upgrade_fail_item, built in code for ChannelFailAdapter
 */
public class sp_realname_upgrade_fail_item {
    public static View getView(Context context) {
        LinearLayout item = ResViews.row(context);
        // A WebImageView is created and handed in, so the image slot has that type, with the
        // default bank drawable passed as its drawable.
        ResViews.image(item, new WebImageView(context), R.id.sp_realname_upgradefail_iv, R.drawable.sp_ic_defaultbank);
        LinearLayout texts = ResViews.column(item, View.NO_ID);
        ResViews.text(texts, R.id.sp_realname_upgradefail_name_tv, 0);
        ResViews.text(texts, R.id.sp_realname_upgradefail_label_tv, 0);
        // This text is added to item, not texts, so it sits beside the column rather than under
        // the label.
        ResViews.text(item, R.id.sp_realname_upgradefail_validate_tv, 0);
        return item;
    }
}
