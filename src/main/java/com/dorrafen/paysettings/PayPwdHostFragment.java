/*
 * Builds the limit page in code: a title bar whose back control pops the page, and a container
 * below it for the amount list. Once the activity exists, the amount list is added as a child
 * fragment, or found again after recreation, and given a PayPwdInputCallback bound to this page in
 * both cases.
 */
package com.dorrafen.paysettings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorrafen.amount.AmountFragment;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.ResourceHelper;

/**
 * Page of the password-free limit: a title and the list of amounts (AmountFragment). Picking an
 * amount sets it through PayPwdInputCallback.
 */
public class PayPwdHostFragment extends BaseActivityFragment {

    public static PayPwdHostFragment newInstance() {
        return new PayPwdHostFragment();
    }

    @Override
    public void initView() {
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(getColor(R.color.sp_listbg));
        // A title bar is created in code and given the theme's title-bar height.
        TitleBar titleBar = new TitleBar(getContext(), null);
        titleBar.setTitleText(R.string.sp_settings_nonepmtpwdsetting_factivity_limit);
        titleBar.setLeftOnClickListener(v -> popBack());
        page.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ResourceHelper.getDimension(getContext(), R.dimen.sp_titleBar_height)));
        FrameLayout container = new FrameLayout(getContext());
        // The fixed id lets the child fragment manager find the amount list again after the page
        // is recreated.
        container.setId(R.id.sp_pmt_payment_activity_fragmentContainer_fl);
        page.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        rootView = page;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After recreation the child fragment manager restores the amount list, but not its
        // listener.
        Object restored = getChildFragmentManager().findFragmentById(R.id.sp_pmt_payment_activity_fragmentContainer_fl);
        // Adding a new list only when none exists avoids stacking a second copy over a restored
        // one.
        if (restored == null) {
            AmountFragment amountFragment = AmountFragment.newInstance();
            amountFragment.setListener(new PayPwdInputCallback(this));
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.sp_pmt_payment_activity_fragmentContainer_fl, amountFragment).commit();
        } else if (restored instanceof AmountFragment) {
            ((AmountFragment) restored).setListener(new PayPwdInputCallback(this));
        }
    }
}
