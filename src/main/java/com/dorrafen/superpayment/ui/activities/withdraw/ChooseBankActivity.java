/*
 * Lists the cached bound cards that AmountCalculator accepts as valid, with the card matching the
 * passed pactNo moved to the top, and returns the tapped card to the previous screen. newInstance
 * puts the default pactNo in the arguments, and initView reads it, builds the list from the
 * "bindCard" cache entry and sizes the ListView to its rows. A tap stores the card under
 * WITHDRAW_SELECTED_BANK and pops back; WithdrawBindCardActivity reads that key. The add-card link
 * instead starts card binding with purpose WITHDRAW.
 */
package com.dorrafen.superpayment.ui.activities.withdraw;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrafen.adapter.ChooseCardAdapter;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.BindCard;
import com.dorrafen.superpayment.model.QueryBindCard;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.activities.bindcard.BindCardWithUserInfoFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.AmountCalculator;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择提现卡(已绑卡)
 */
public class ChooseBankActivity extends BaseActivityFragment {

    private TitleBar titleBar;
    private ListView bankListView;
    private TextView addCardView;

    private QueryBindCard queryBindCard;
    private String defaultPactNo;

    ChooseCardAdapter bankAdapter;

    /**
     * The pactNo must be non-null, or initView throws IllegalArgumentException.
     */
    public static ChooseBankActivity newInstance(String defaultPactNo) {
        ChooseBankActivity fragmentWrapper = new ChooseBankActivity();
        Bundle args = new Bundle();
        args.putString("DEFAULT_PACTNO", defaultPactNo);
        fragmentWrapper.setArguments(args);
        return fragmentWrapper;
    }

    /**
     * Builds a new list in two passes and leaves the cached list as it is: first it keeps the
     * valid cards in cache order, then it moves the card whose pactNo matches to index 0. Example:
     * cached A (valid), B (invalid) and C (valid, matching) give [A, C] and then [C, A]. If the
     * matching card is the first cached card, the filtered list is returned unchanged. If the
     * matching card was filtered out, remove returns false and nothing is moved.
     */
    @NonNull
    private List<BindCard> getSortedCards(String pactNo) {
        List<BindCard> availableCards = new ArrayList<BindCard>();
        int i = 0;
        for (i = 0; i < queryBindCard.getCardList().size(); i++) {
            if (AmountCalculator.isValid(queryBindCard.getCardList().get(i))) {
                availableCards.add(queryBindCard.getCardList().get(i));
            }
        }
        // 默认卡排到最前
        for (i = 0; i < queryBindCard.getCardList().size(); i++) {
            if (queryBindCard.getCardList().get(i).getPactNo().equals(pactNo)) {
                if (i == 0) {
                    return availableCards;
                }
                BindCard bankCard = queryBindCard.getCardList().get(i);
                if (availableCards.remove(bankCard)) {
                    availableCards.add(0, bankCard);
                }
            }
        }
        return availableCards;
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.sp_withdraw_choosebank_factivity);

        defaultPactNo = (String) getArguments().get("DEFAULT_PACTNO");
        if(defaultPactNo == null){
            throw new IllegalArgumentException("Default pactNo must not be null");
        }
        titleBar = (TitleBar) findViewById(R.id.sp_withdraw_choosebank_factivity_titlebar);
        bankListView = (ListView) findViewById(R.id.sp_withdraw_choosebank_factivity_banklist_lv);
        addCardView = (TextView) findViewById(R.id.sp_withdraw_choosebank_factivity_addcard_ll);

        titleBar.setTitleText(getStringRes(R.string.sp_withdraw_choosecards_label));
        queryBindCard = (QueryBindCard) CacheManager.getInstance().get("bindCard");
        // With no cached card list, or an empty one, the list stays empty and the add-card link
        // gets no click listener, because both are set up only below.
        if (queryBindCard == null || queryBindCard.getCardList() == null) {
            return;
        }
        if (queryBindCard.getCardList().size() < 1) {
            return;
        }
        addCardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View fakeView) {
                goToBindCard();
            }
        });
        List<BindCard> bindCardList = getSortedCards(defaultPactNo);
        bankAdapter = new ChooseCardAdapter(getContext(), bindCardList);
        bankListView.setAdapter(bankAdapter);
        // Must run after setAdapter, because fitListViewHeight measures the rows the adapter
        // produces and returns early when there is no adapter.
        fitListViewHeight(bankListView);
        // 点击银行卡
        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so position indexes the sorted list, not the
                // cached one.
                BindCard bankCard = (BindCard) parent.getAdapter().getItem(position);
                CacheManager.getInstance().put("WITHDRAW_SELECTED_BANK", bankCard);
                popBack();
            }

        });

    }

    /**
     * PURPOSE is written to the shared cache before forwarding, and the bind-card screen is given
     * WithdrawBindCardActivity.class.
     */
    final void goToBindCard() {
        CacheManager.getInstance().put("PURPOSE", "WITHDRAW");
        forwardTo(BindCardWithUserInfoFragment
                .newInstance(WithdrawBindCardActivity.class));
    }

    /**
     * Sets the ListView height to the sum of all row heights plus the dividers between them, so
     * every row shows at once. Each row is built with getView and measured with a zero spec, which
     * is MeasureSpec.UNSPECIFIED and gives its natural height. Example: three rows of 60 px with a
     * 2 px divider give 180 + 2 × 2 = 184 px.
     */
    public void fitListViewHeight(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(params);
    }

}
