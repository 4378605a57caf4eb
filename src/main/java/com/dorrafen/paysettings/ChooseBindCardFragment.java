/*
 * Shows the bound bank cards so the user can pick one in the retrieve-pay-password flow, or add a
 * new card instead. initView inflates the layout, reads the cached "bindCard" result, embeds a
 * BindCardFragment whose selections go to CardSelectListener, and wires the add-card row to
 * OpenNewCardClickListener. targetClass comes from the arguments in onCreate and is handed on to
 * NewBankCardFragment by openNewCard.
 */
package com.dorrafen.paysettings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dorrafen.bindcard.BindCardFragment;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.QueryBindCard;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;

/**
 * Description：选择银行卡listfragment
 */
public class ChooseBindCardFragment extends BaseActivityFragment {

    private TitleBar titleBar;
    private BindCardFragment cardListFragment;
    private QueryBindCard bindCard;
    private TextView tipsView;
    private TextView addCardView;

    /**
     * Package-visible and restored from the "targetClass" argument in onCreate, so the fragment
     * has to be created through newInstance.
     */
    Class<? extends Fragment> targetClass;

    public static ChooseBindCardFragment newInstance(Class<? extends Fragment> targetClass) {
        ChooseBindCardFragment fragment = new ChooseBindCardFragment();
        Bundle args = new Bundle();
        args.putSerializable("targetClass", targetClass);
        fragment.setArguments(args);
        return fragment;
    }

    private void showCardList() {
        cardListFragment = BindCardFragment.newInstance();
        cardListFragment.setResultCallback(new CardSelectListener(this));

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // This uses replace rather than add, so calling showCardList again swaps in a fresh list
        // fragment instead of stacking a second one in the container.
        transaction.replace(R.id.sp_settings_retrievepmtpwd_chooosebindcard_factivity_cardlist_fl, cardListFragment);

        transaction.commit();
    }

    final void openNewCard() {
        forwardTo(NewBankCardFragment.newInstance(targetClass));
    }

    @Override public void initView() {
        setContentLayout(R.layout.sp_settings_retrievepmtpwd_choosebindcard_factivity);

        bindCard = (QueryBindCard) CacheManager.getInstance().get("bindCard");

        titleBar = (TitleBar) findViewById2(R.id.sp_settings_retrievepmtpwd_choosebindcard_factivity_titlebar);
        tipsView = (TextView) findViewById2(R.id.sp_settings_retrievepmtpwd_chooosebindcard_factivity_tips_tv);
        addCardView = (TextView) findViewById2(R.id.sp_settings_retrievepmtpwd_choosebindcard_factivity_addcard_rl);

        titleBar.setTitleText(R.string.sp_settings_retrievepmtpwd);
        addCardView.setOnClickListener(new OpenNewCardClickListener(this));
        showCardList();

        // Exactly one of the two views is hidden. With at least one cached card the add-card row
        // is hidden, so two cards leave the tips visible. With no cache, no list or an empty list,
        // the tips are hidden instead.
        TextView hiddenView = bindCard != null && bindCard.getCardList() != null && bindCard.getCardList().size() > 0
                ? addCardView : tipsView;
        hiddenView.setVisibility(View.GONE);
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetClass = (Class<? extends Fragment>) getArguments().getSerializable("targetClass");
    }
}
