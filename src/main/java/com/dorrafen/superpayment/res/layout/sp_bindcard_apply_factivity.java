/*
 * Builds in code, with no XML inflation, the view tree for the card-binding application form. The
 * form is a page with a title bar and a scrolling content column. The column holds an empty
 * card-number frame, a name and certificate block, a phone row, an agreement row and a next
 * button. Each ResViews call takes its parent first, and the containers it returns become the
 * parents of later calls. Views that other code must find get an R.id; the rest take View.NO_ID.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_bindcard_apply_factivity, built in code for BindCardApplyFragment
 */
public class sp_bindcard_apply_factivity {
    /**
     * Returns the outer page rather than the scrolling content, so the caller gets the title bar
     * together with the form.
     */
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_bindcard_apply_factivity_titlebar);
        LinearLayout content = ResViews.scroll(page);
        // Nothing is added to this frame here; its id is the only handle code elsewhere has on it.
        ResViews.frame(content, R.id.sp_bindcard_apply_factivity_cardnumcontainer_fl);
        // The name and certificate rows share this column, which has its own id, so code holding
        // that id reaches both rows through one view.
        LinearLayout moreInfo = ResViews.column(content, R.id.sp_bindcard_apply_factivity_moreinfo_ll);
        ResViews.inputRow(moreInfo, View.NO_ID, R.string.sp_bindcard_apply_username, R.id.sp_bindcard_apply_factivity_username_et, R.string.sp_bindcard_apply_username_hint, R.id.sp_bindcard_apply_factivity_usernameclear_iv);
        ResViews.line(moreInfo, R.id.sp_bindcard_apply_factivity_line);
        ResViews.inputRow(moreInfo, View.NO_ID, R.string.sp_bindcard_apply_certno, R.id.sp_bindcard_apply_factivity_certno_et, R.string.sp_bindcard_apply_certno_hint, R.id.sp_bindcard_apply_factivity_certnoclear_iv);
        // Unlike the two rows above, the phone row goes straight into content and carries its own
        // id, so it stands outside the moreInfo group.
        ResViews.inputRow(content, R.id.sp_bindcard_apply_factivity_phonenum_ll, R.string.sp_bindcard_apply_phonenum, R.id.sp_bindcard_apply_factivity_phonenum_et, R.string.sp_bindcard_apply_phonenum_hint, R.id.sp_bindcard_apply_factivity_phonenumclear_iv);
        LinearLayout protocol = ResViews.row(content, View.NO_ID);
        ResViews.check(protocol, R.id.sp_bindcard_apply_factivity_protocol_cb, R.string.sp_bindcard_apply_checkbox);
        ResViews.text(protocol, R.id.sp_bindcard_apply_factivity_protocol_tv, R.string.sp_bindcard_apply_agreement);
        ResViews.button(content, R.id.sp_bindcard_apply_factivity_next_btn, R.string.sp_nextStep);
        return page;
    }
}
