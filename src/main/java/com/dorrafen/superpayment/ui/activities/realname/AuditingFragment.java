/*
 * Builds the under-review page in code: a vertical layout with a title bar and two text lines,
 * assigned to rootView instead of being returned. The title bar's right button and the back key
 * both call close, which hands a result to the calling activity and finishes it.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.SuperPaymentPlugin;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.ResourceHelper;

/**
 * The verification documents were received and are under review. "Close" and back end the
 * real-name flow with RESULT_OK and resultCode REAL_NAME_PROCESSING.
 */
public class AuditingFragment extends BaseActivityFragment {

    public static AuditingFragment newInstance() {
        return new AuditingFragment();
    }

    @Override
    public void initView() {
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        page.setBackgroundColor(getColor(R.color.sp_listbg));
        TitleBar titleBar = new TitleBar(getContext(), null);
        titleBar.setTitleText(getStringRes(R.string.sp_realname_title));
        titleBar.setRightText(getStringRes(R.string.sp_close));
        // The left text is hidden, so this page offers the right-hand close and the back key as
        // its exits.
        titleBar.setLeftTextVisible(false);
        titleBar.setRightOnClickListener(v -> close());
        // The title bar takes full width and its height from sp_titleBar_height. The two text
        // views are added without params, so the layout's default sizing applies to them.
        page.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ResourceHelper.getDimension(getContext(), R.dimen.sp_titleBar_height)));
        TextView status = new TextView(getContext());
        status.setTextColor(getColor(R.color.sp_textColor));
        status.setText(getStringRes(R.string.sp_realname_applysuccess));
        page.addView(status);
        TextView tip = new TextView(getContext());
        tip.setTextColor(getColor(R.color.sp_textColorRemark));
        tip.setText(getStringRes(R.string.sp_realname_applysuccess_tip));
        page.addView(tip);
        rootView = page;
    }

    /**
     * getActivity is used without a null check, so close relies on running while the fragment is
     * attached, as it is from the click and back handlers. The message extra is a fixed string,
     * not a resource.
     */
    final void close() {
        Intent i = new Intent();
        i.putExtra("resultCode", SuperPaymentPlugin.REAL_NAME_PROCESSING);
        i.putExtra("message", "审核中");
        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }

    @Override
    public boolean handleBackPressed() {
        // Returns true after close, marking the back press as handled here.
        close();
        return true;
    }
}
