/*
 * Shows the payer's payment sources as a fixed-height list: an optional balance entry, then the
 * cached bound cards that AmountCalculator.isValid accepts. onActivityCreated reads the cached
 * trade, partner config and user info. From these it decides whether balance pay is enabled and
 * whether the balance covers the order total, then builds the adapter, loads the entries into
 * balanceCards and shows the first three. showCards copies entries into the adapter's cardList,
 * sizes the ListView to fit every row and reports the selected row to the parent fragment through
 * BindCardSelectListener; showAllCards later expands the list to every entry.
 */
package com.dorrafen.bindcard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorrafen.adapter.ChooseBindCardAdapter;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.fragment.BaseListFragment;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.BindCard;
import com.dorrafen.superpayment.model.MultipleTradeMergeQueryResult;
import com.dorrafen.superpayment.model.QueryBindCard;
import com.dorrafen.superpayment.model.QueryPartnerConfig;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.utils.AmountCalculator;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择绑卡的列表
 */
public class BindCardListFragment2 extends BaseListFragment<BindCard> {
    /**
     * Static, so the value is shared by every instance and kept between them; onActivityCreated
     * writes it only when user info is cached, and loadBindCards reads it to decide whether to add
     * the balance entry.
     */
    private static boolean balanceEnabled;
    MultipleTradeMergeQueryResult tradeInfos;
    // 是否余额不足
    private boolean balanceInsufficient = false;
    private ChooseBindCardAdapter adapter;
    private List<BindCard> cardList;
    /**
     * Full ordered source list: the balance entry first when enabled, then the valid bound cards.
     * showCards copies from it into cardList, so the two are separate lists.
     */
    private List<BindCard> balanceCards = new ArrayList<>();
    /**
     * Row reported to the listener on each showCards; set to 1 when the balance cannot cover the
     * order, and updated by taps.
     */
    private int selectedPosition = 0;
    private BindCardSelectListener listener;

    private QueryPartnerConfig partnerConfig;// 商户配置
    private UserInfo userInfo;// 个人信息
    private String totalAmount;
    private String balance;

    public static BindCardListFragment2 newInstance() {
        return new BindCardListFragment2();
    }

    /**
     * Reports only when a listener was found and the row exists; e.g. with the balance
     * insufficient and only the balance entry loaded, position 1 is not below count 1, so nothing
     * is reported.
     */
    private void selectCard(int position) {
        if (listener != null) {
            if (position < adapter.getCount()) {
                BindCard item = adapter.getItem(position);
                listener.onCardSelected(item);
            }
        }
    }

    private void showCards(List<BindCard> list) {
        cardList.clear();

        if (list != null && list.size() > 0) {
            cardList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        int height = getDimension(R.dimen.sp_item_height);
        // One row height per entry, plus one extra per entry and one more: three entries at height
        // 48 give 3*48+3+1 = 148.
        int totalHeight = cardList.size() * height+cardList.size()+1;
        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, totalHeight);
        getListView().setLayoutParams(params);

        // When balance cannot cover the order, row 0 (balance) is skipped; selectedPosition
        // already starts one row down in that case.
        selectCard(selectedPosition);
    }

    private void loadBindCards() {
        balanceCards.clear();

        UserInfo userInfo = (UserInfo) CacheManager.getInstance().get("user_info");

        if (balanceEnabled && userInfo != null) {
            BindCard balanceCard = new BindCard();
            balanceCard.setBankName("余额");
            // The card-number slot carries the remaining-balance text, falling back to 0.00 when
            // the user has no balance value.
            balanceCard.setCardNo("剩余￥" + (userInfo.getBalance() != null ? userInfo.getBalance().toString() : "0.00"));
            // The drawable id is kept as a string in the icon field.
            balanceCard.setSmallIcon(String.valueOf(R.drawable.sp_ic_balance));
            balanceCards.add(balanceCard);
        }
        // 获取绑卡列表
        QueryBindCard queryBindCard = (QueryBindCard) CacheManager.getInstance().get("bindCard");

        if (queryBindCard != null && queryBindCard.getCardList() != null && queryBindCard.getCardList().size() > 0) {
            for (BindCard card : queryBindCard.getCardList()) {
                if (card != null) {
                    // Null entries and cards rejected by AmountCalculator.isValid are dropped.
                    if (AmountCalculator.isValid(card)) {
                        balanceCards.add(card);
                    }
                }
            }
        }

    }

    private void showTopCards() {
        List<BindCard> topCards = new ArrayList<>(3);

        // Takes at most the first three entries, the balance entry included; e.g. five entries
        // show three, two entries show two.
        for (int ix = 0; ix < 3; ix++) {
            if (ix < balanceCards.size()) {
                topCards.add(balanceCards.get(ix));
            } else {
                break;
            }
        }

        showCards(topCards);
    }

    @Override
    public void onItemClick(ListView listView, View v, int position, long id) {
        // While the balance is insufficient the balance row cannot be chosen, so a tap on row 0
        // leaves the selection unchanged.
        if (this.balanceInsufficient && position == 0) {
            return;
        }
        // Stored so a later showAllCards reselects the same row.
        this.selectedPosition = position;
        adapter.setSelectedIndex(position);

        selectCard(position);
    }

    public void showAllCards() {
        showCards(balanceCards);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getParentFragment() instanceof BindCardSelectListener) {
            this.listener = (BindCardSelectListener) getParentFragment();
        }
        tradeInfos = (MultipleTradeMergeQueryResult) CacheManager.getInstance().get("trade_infos");
        if (tradeInfos != null) {
            totalAmount = tradeInfos.getBuyerTotalAmount();
        }
        partnerConfig = (QueryPartnerConfig) CacheManager.getInstance().get("partnerConfig");
        // Without a cached partner config, setup stops here: no adapter is created and no entries
        // are loaded.
        if (partnerConfig == null) {
            return;
        }
        userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
        if (userInfo != null) {
            // 判断余额支付是否可用
            if (partnerConfig.getPayChannel().contains("balancePay")) {
                String levelCode = this.userInfo.getAccountLevel();
                if (TextUtils.isEmpty(levelCode) || "0".equals(levelCode)) {
                    balanceEnabled = false;
                } else {
                    balanceEnabled = true;
                    balance = this.userInfo.getBalance();
                }
            } else {
                balanceEnabled = false;
            }
        }
        // balance is only set when balance pay is enabled, so the comparison runs only then; e.g.
        // total 100.00 and balance 80.50 leave 19.5 > 0 and mark the balance insufficient, while
        // equal amounts do not.
        if (totalAmount != null && balance != null) {
            if (Double.parseDouble(totalAmount) - Double.parseDouble(balance) > 0) {
                // 余额支付无法支付整单
                this.balanceInsufficient = true;
                this.selectedPosition = 1;
            }
        }
        ListView listView = getListView();
        listView.setDivider(null);
        cardList = new ArrayList<>();
        // The adapter shares cardList, so showCards updates it by changing that list and calling
        // notifyDataSetChanged.
        adapter = new ChooseBindCardAdapter(getActivity(), cardList, balanceInsufficient);
        setListAdapter(adapter);

        // Loading must follow the balanceEnabled decision above, and showing must follow the
        // adapter's creation.
        loadBindCards();
        showTopCards();
    }
}
