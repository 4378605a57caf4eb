/*
 * A BaseActivityFragment, created by newInstance(reason), that draws the withdrawal failure page.
 * The page has a title bar with a close text on the right and no left text, then a failure icon, a
 * label and the reason taken from the "reason" argument. Both the close text and the back key go
 * through finishFlow. finishFlow reports the failure and its reason through TradeStatusUtil, then
 * finishes the hosting activity.
 */
package com.dorrafen.superpayment.ui.activities.withdraw;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.ResourceHelper;
import com.dorrafen.superpayment.utils.TradeStatusUtil;

/**
 * 提现失败: the failure notice with its reason. "Close" and back report the failed withdrawal and
 * close the flow.
 */
public class WithdrawFailActivity extends BaseActivityFragment {

    /**
     * Read from the arguments in initView and kept for finishFlow; it is null when no arguments
     * were set.
     */
    private String reason;

    public static WithdrawFailActivity newInstance(String reason) {
        WithdrawFailActivity fragment = new WithdrawFailActivity();
        Bundle args = new Bundle();
        args.putString("reason", reason);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        // Works for a fragment made without newInstance: reason stays null and the reason view
        // shows nothing.
        reason = getArguments() == null ? null : getArguments().getString("reason");
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        page.setBackgroundColor(getColor(R.color.sp_listbg));
        TitleBar titleBar = new TitleBar(getContext(), null);
        titleBar.setTitleText(getStringRes(R.string.sp_withdraw_label));
        titleBar.setRightText(getStringRes(R.string.sp_close));
        titleBar.setLeftTextVisible(false);
        titleBar.setRightOnClickListener(v -> finishFlow());
        page.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ResourceHelper.getDimension(getContext(), R.dimen.sp_titleBar_height)));
        ImageView icon = new ImageView(getContext());
        icon.setImageDrawable(getDrawable(R.drawable.sp_ic_payfail));
        page.addView(icon);
        TextView label = new TextView(getContext());
        label.setTextColor(getColor(R.color.sp_withdraw_fail));
        label.setText(getStringRes(R.string.sp_withdraw_fail_label));
        page.addView(label);
        TextView reasonView = new TextView(getContext());
        reasonView.setTextColor(getColor(R.color.sp_textColorRemark));
        reasonView.setText(reason);
        page.addView(reasonView);
        // This built page becomes the root view that BaseActivityFragment uses.
        rootView = page;
    }

    final void finishFlow() {
        // The failure is reported first and the activity finished after it. getActivity() is used
        // without a check, so this only works while the fragment is attached.
        TradeStatusUtil.withdrawFail(getActivity(), reason);
        getActivity().finish();
    }

    @Override
    public boolean handleBackPressed() {
        finishFlow();
        // True marks the back key as handled once finishFlow has run.
        return true;
    }
}
