/*
 * Lists the user's bound cards in a child BindCardListFragment and lets the user add a card or
 * change the default one. Tapping a card goes through BindCardSelectListener to setDefaultCard.
 * Its SetDefaultCardCallback then updates the cached card data and marks the new default in
 * cardListFragment. initView loads the cached UserInfo that both setDefaultCard and openAddCard
 * depend on, and onActivityCreated attaches the list.
 */
package com.dorrafen.superpayment.ui.activities.bindcard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dorrafen.api.BindCardApi;
import com.dorrafen.bindcard.BindCardListFragment;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.navigation.FragmentHost;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.SuperScrollView;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.ActionLogger;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.ToastUtils;

public class BindCardManagerFragment extends BaseActivityFragment {
    private TitleBar titleBar;
    /**
     * Package-visible so SetDefaultCardCallback can mark the new default card in the list once the
     * request succeeds.
     */
    BindCardListFragment cardListFragment;
    private View addCardView;
    private SuperScrollView scrollView;
    private UserInfo userInfo;
    private String fromRealName = "";

    public static BindCardManagerFragment newInstance(String fromRealName) {
        BindCardManagerFragment cardManagerFragment = new BindCardManagerFragment();
        Bundle args = new Bundle();
        args.putString("fromrealname", fromRealName);
        cardManagerFragment.setArguments(args);
        return cardManagerFragment;
    }

    /**
     * Does nothing unless userInfo is set, since its user id is sent with the request.
     */
    void setDefaultCard(String currentPactNo) {
        if (userInfo == null) return;
        BindCardApi.setDefaultCard(
                currentPactNo,
                userInfo.getUserId(),
                new SetDefaultCardCallback(this, getContext(), currentPactNo)
        );
    }

    /**
     * Each call replaces the container content with a new list fragment. The swipe and select
     * listeners are set before the commit, and the scroll view is handed the same list fragment.
     */
    private void showCardList() {
        if (getActivity() == null) return;
        cardListFragment = BindCardListFragment.newInstance();
        cardListFragment.setSwipeListener(new CardSwipeHandler(this));

        cardListFragment.setBindCardCallback(new BindCardSelectListener(this));

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.sp_bindcard_manager_factivity_cardlistContainer_fl, cardListFragment);
        ft.commit();
        scrollView.setBindCardsListFragment(cardListFragment);
    }

    /**
     * After logging the action, the flow is chosen from the cached user. A user who passes
     * AmountCalculator.isRealNameVerified gets BindCardWithUserInfoFragment. Anyone else,
     * including when no user is cached, gets BindCardApplyFragment with the fromRealName flag.
     * Both receive this fragment's class.
     */
    final void openAddCard() {
        ActionLogger.getInstance(getActivity()).logAction("863");
        if (userInfo != null
                && AmountCalculator.isRealNameVerified(userInfo)) {
            FragmentHost host1 = (FragmentHost) getActivity();
            host1.pushFragment(BindCardWithUserInfoFragment.newInstance(getClass()));
        }
        else {
            FragmentHost host = (FragmentHost) getActivity();
            host.pushFragment(BindCardApplyFragment.newInstance(getClass(), fromRealName));
        }
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.sp_bindcard_manager_factivity);
        titleBar = findViewById(R.id.sp_bindcard_manager_factivity_titlebar);
        addCardView = findViewById(R.id.sp_bindcard_manager_factivity_addcard_rl);
        scrollView = findViewById(R.id.sp_bindcard_manager_factivity_content_ssv);

        titleBar.setTitleText(R.string.sp_settings_managercard_titel);
        titleBar.setRightDrawable(R.drawable.sp_ic_addcard_2);
        titleBar.setRightOnClickListener(new TitleBarRightClickListener(this));
        addCardView.setOnClickListener(new AddCardClickListener(this));

        userInfo = CacheManager.getInstance().get("user_info");
        String userType = CacheManager.getInstance().get("userType");
        // Warns only when an inner user has no cached UserInfo; the screen still opens, but
        // setDefaultCard then does nothing.
        if (userInfo == null && "INNER".equals(userType)) {
            ToastUtils.showWarningToast(getActivity(), getStringRes(R.string.sp_toast_noneuserinfo));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showCardList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, fromRealName keeps its empty-string default.
        if (getArguments() != null) {
            fromRealName = getArguments().getString("fromrealname");
        }
    }
}
