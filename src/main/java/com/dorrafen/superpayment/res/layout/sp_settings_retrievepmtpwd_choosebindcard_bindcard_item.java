/*
 * Builds one bank-card row: a web image with the default bank drawable, then bank name, card type
 * and card number texts, with a separator line below the row.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.common.webimageview.WebImageView;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_settings_retrievepmtpwd_choosebindcard_bindcard_item, built in code for BankCardAdapter
 */
public class sp_settings_retrievepmtpwd_choosebindcard_bindcard_item {
    public static View getView(Context context) {
        LinearLayout item = ResViews.item(context);
        LinearLayout row = ResViews.row(item, View.NO_ID);
        ResViews.image(row, new WebImageView(context), R.id.sp_settings_retrievepmtpwd_choosebindcard_bindcard_item_icom_iv, R.drawable.sp_ic_defaultbank);
        ResViews.text(row, R.id.sp_settings_retrievepmtpwd_choosebindcard_bindcard_item_bankname_tv, 0);
        ResViews.text(row, R.id.sp_settings_retrievepmtpwd_choosebindcard_bindcard_item_cardtype_tv, 0);
        ResViews.text(row, R.id.sp_settings_retrievepmtpwd_choosebindcard_bindcard_item_cardno_tv, 0);
        // The line is added to item, not the row, so it lies under the whole row, and its own id
        // lets it be found apart from the row.
        ResViews.line(item, R.id.sp_settings_retrievepmtpwd_choosebindcard_bindcard_item_line);
        return item;
    }
}
