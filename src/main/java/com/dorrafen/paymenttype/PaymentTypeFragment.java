/*
 * Builds the payment-method part of the payment screen: an add-card entry, a show-more icon and a
 * child BindCardListFragment2 listing the balance and bound cards. The child finds this fragment
 * as its parent BindCardSelectListener and reports each selection to onCardSelected. That method
 * turns the selection into a PaymentType, read later through getPaymentType. initView hides the
 * add-card entry and the show-more icon according to the cached partner config and card list. The
 * show-more icon expands the child to all cards, and the add-card entry pushes a card-binding
 * fragment onto the hosting FragmentHost.
 */
package com.dorrafen.paymenttype;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrafen.bindcard.BindCardListFragment2;
import com.dorrafen.bindcard.BindCardSelectListener;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.navigation.FragmentHost;
import com.dorrafen.fragment.BaseFragment2;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.BindCard;
import com.dorrafen.superpayment.model.PaymentType;
import com.dorrafen.superpayment.model.QueryBindCard;
import com.dorrafen.superpayment.model.QueryPartnerConfig;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.activities.bindcard.BindCardApplyFragment;
import com.dorrafen.superpayment.ui.activities.bindcard.BindCardWithUserInfoFragment;
import com.dorrafen.superpayment.utils.ActionLogger;
import com.dorrafen.superpayment.utils.AmountCalculator;

/**
 * <p>说明：支付方式快捷支付</p>
 */
public class PaymentTypeFragment extends BaseFragment2 implements BindCardSelectListener {
    private ImageView showMoreIcon;
    private LinearLayout addCardLayout;
    private View addCardView;
    private QueryBindCard bindCardQuery;
    private BindCardListFragment2 bindCardFragment;

    private PaymentType paymentType;

    public static PaymentTypeFragment newInstance() {
        return new PaymentTypeFragment();
    }

    private void hideAddCardIfBalanceOnly() {

        UserInfo info = (UserInfo) CacheManager.getInstance().get("user_info");
        QueryPartnerConfig config = (QueryPartnerConfig) CacheManager.getInstance().get("partnerConfig");

        // Missing user info or config leaves the visibility as initView set it.
        if (info == null || config == null) {
            return;
        }
        String channel = config.getPayChannel();
        // Hides card adding when balance pay is the only channel: balancePay alone hides it, while
        // balancePay with deductDebit or deductCredit keeps it.
        if (channel.contains("balancePay") && !channel.contains("deductCredit") && !channel.contains("deductDebit")) {
            addCardLayout.setVisibility(View.GONE);
        }

    }

    private void setupBindCardFragment() {
        FragmentManager fm = getChildFragmentManager();
        bindCardFragment = (BindCardListFragment2) fm
                .findFragmentById(R.id.sp_pmt_pmttypechoose_fragment_bindCardChooseContainer_fl);

        // Reuses a child already in the container, as after the fragment is recreated, so a second
        // list is not added.
        if (bindCardFragment == null) {
            bindCardFragment = BindCardListFragment2.newInstance();

            fm.beginTransaction().add(R.id.sp_pmt_pmttypechoose_fragment_bindCardChooseContainer_fl, bindCardFragment)
                    .commit();
        }
    }

    final void showAllCards() {
        // Needs setupBindCardFragment to have run; the icon is hidden because the full list is now
        // shown.
        bindCardFragment.showAllCards();
        showMoreIcon.setVisibility(View.GONE);
    }

    final void goToBindCard() {
        ActionLogger.getInstance(getActivity()).logAction("813");
        // The parent fragment's class is handed to the bind-card fragment as the class to go to
        // next.
        Class<? extends android.support.v4.app.Fragment> nextFragmentClass = getParentFragment().getClass();

        UserInfo userInfo = (UserInfo) CacheManager.getInstance().get("user_info");

        BaseActivityFragment fragment;
        // The hosting activity must implement FragmentHost, or the cast throws ClassCastException.
        FragmentHost ui = (FragmentHost) getActivity();

        // BindCardWithUserInfoFragment is pushed only when user info is cached and
        // AmountCalculator.requiresUserInfo accepts it; otherwise BindCardApplyFragment is pushed
        // with a null second argument.
        if (userInfo == null || !AmountCalculator.requiresUserInfo(userInfo)) {
            fragment = BindCardApplyFragment.newInstance(nextFragmentClass, null);
            ui.pushFragment(fragment);

        } else {
            fragment = BindCardWithUserInfoFragment.newInstance(nextFragmentClass);
            ui.pushFragment(fragment);
        }
    }

    @Override
    public void onCardSelected(BindCard card) {
        if (card == null) {
            throw new IllegalArgumentException();
        }
        // Created on the first selection and reused after that, so getPaymentType returns null
        // until a card is reported.
        if (paymentType == null) {
            paymentType = new PaymentType();
        }
        // 余额支付
        if (card.getPactNo() == null) {
            // Type 2 carries no card; the balance entry built by BindCardListFragment2 never has
            // setPactNo called. Any entry with a pact number becomes type 3 and carries the card.
            paymentType.setType(2);
            paymentType.setBindCard(null);
        } else {
            paymentType.setType(3);
            paymentType.setBindCard(card);
        }
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.sp_pmt_pmttypechoose_fragment);

        addCardLayout = (LinearLayout) findViewById2(R.id.sp_pmt_pmttypechoose_fragment_addcard_ll);
        addCardView = findViewById2(R.id.sp_pmt_pmttypechoose_fragment_addcard_tv);
        showMoreIcon = (ImageView) findViewById2(R.id.sp_pmt_pmttypechoose_fragment_showmore_iv);
        addCardView.setOnClickListener(new AddCardClickListener(this));
        showMoreIcon.setOnClickListener(new ShowMoreClickListener(this));

        QueryPartnerConfig config = (QueryPartnerConfig) CacheManager.getInstance().get("partnerConfig");
        // Both controls are hidden when there is no config or when AmountCalculator.isValid
        // accepts it.
        if (config == null || AmountCalculator.isValid(config)) {
            // 直接关闭
            addCardLayout.setVisibility(View.GONE);
            showMoreIcon.setVisibility(View.GONE);
        }

        bindCardQuery = (QueryBindCard) CacheManager.getInstance().get("bindCard");
        if (bindCardQuery != null) {
            // Counts only the cached bound cards, before the child's validity filter and without
            // the balance entry; e.g. three cached cards hide the icon even when a balance entry
            // makes four rows.
            if (bindCardQuery.getCardList() != null && bindCardQuery.getCardList().size() > 3) {
                // 4张以上显示showMore
            } else {
                // 直接关闭
                showMoreIcon.setVisibility(View.GONE);
            }
        } else {
            // 直接关闭
            showMoreIcon.setVisibility(View.GONE);
        }

        // Runs after the views are bound; hideAddCardIfBalanceOnly comes last and can only hide
        // the add-card entry further.
        setupBindCardFragment();
        hideAddCardIfBalanceOnly();
    }
}
