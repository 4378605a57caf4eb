/*
 * Builds the rejection page in code: a vertical layout with a title bar, a heading, a reason line
 * and a reapply button, handed to the base fragment through rootView. The title bar's left control
 * finishes the whole activity, while reapply forwards within it to a new upload page.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.ResourceHelper;

/**
 * The real-name application was rejected: the reason from the cached user, and "apply again",
 * which opens the ID upload.
 */
public class RejectedFragment extends BaseActivityFragment {

    public static RejectedFragment newInstance() {
        return new RejectedFragment();
    }

    @Override
    public void initView() {
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        page.setBackgroundColor(getColor(R.color.sp_listbg));
        TitleBar titleBar = new TitleBar(getContext(), null);
        titleBar.setTitleText(getStringRes(R.string.sp_realname_title));
        titleBar.setLeftOnClickListener(v -> getActivity().finish());
        page.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ResourceHelper.getDimension(getContext(), R.dimen.sp_titleBar_height)));
        TextView title = new TextView(getContext());
        title.setTextColor(getColor(R.color.sp_textColor));
        title.setText(getStringRes(R.string.sp_realname_applyfail_messagetitle));
        page.addView(title);
        // The cached user may be absent. A null user and a null fail reason both leave only the
        // label, so the reason line never shows "null".
        UserInfo userInfo = CacheManager.getInstance().get("user_info");
        TextView reason = new TextView(getContext());
        reason.setTextColor(getColor(R.color.sp_textColorRemark));
        reason.setText(getStringRes(R.string.sp_realname_applyfail_reason)
                + (userInfo == null || userInfo.getFailReason() == null ? "" : userInfo.getFailReason()));
        page.addView(reason);
        Button reapply = new Button(getContext());
        reapply.setText(getStringRes(R.string.sp_realname_applyfail_reapply_btn));
        // Passes false for both flags, unlike RefreshValidTimeListener, which sets the second to
        // true for renewal.
        reapply.setOnClickListener(v -> forwardTo(RealNameUploadFragment.newInstance(false, false, null)));
        page.addView(reapply);
        rootView = page;
    }
}
