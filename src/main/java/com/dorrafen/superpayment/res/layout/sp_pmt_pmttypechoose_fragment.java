/*
 * Builds the payment type chooser from code: a header row with a label and an arrow image, an
 * empty frame for bound cards, and an add-card row with an icon and a text, in that order.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_pmt_pmttypechoose_fragment, built in code for PaymentTypeFragment
 */
public class sp_pmt_pmttypechoose_fragment {
    public static View getView(Context context) {
        LinearLayout root = ResViews.page(context);
        // View.NO_ID leaves the header row without an id, so findViewById cannot reach the row;
        // only its image can be looked up.
        LinearLayout type = ResViews.row(root, View.NO_ID);
        ResViews.label(type, R.string.sp_pmt_tradeInfo_type);
        ResViews.image(type, R.id.sp_pmt_pmttypechoose_fragment_showmore_iv, R.drawable.sp_ic_right_hubble1);
        ResViews.frame(root, R.id.sp_pmt_pmttypechoose_fragment_bindCardChooseContainer_fl);
        // Unlike the header, this row gets an id, so the whole row can be found, as well as its
        // text.
        LinearLayout addCard = ResViews.row(root, R.id.sp_pmt_pmttypechoose_fragment_addcard_ll);
        ResViews.image(addCard, View.NO_ID, R.drawable.sp_ic_addcard_2);
        ResViews.text(addCard, R.id.sp_pmt_pmttypechoose_fragment_addcard_tv, R.string.sp_bindcard_apply_title);
        return root;
    }
}
