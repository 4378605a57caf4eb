/*
 * Lists the bound cards cached under "bindCard" and passes the tapped card to a
 * BindCardSelectListener. onActivityCreated refills the cards list from CacheManager and binds a
 * BankCardAdapter to that same list, so a tapped position indexes cards directly.
 */
package com.dorrafen.bindcard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.dorrafen.adapter.BankCardAdapter;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.fragment.BaseListFragment;
import com.dorrafen.superpayment.model.BindCard;
import com.dorrafen.superpayment.model.QueryBindCard;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached bound cards ("bindCard") as a plain list; a tap hands the card to the result
 * callback.
 */
public class BindCardFragment extends BaseListFragment<BindCard> {

    private BindCardSelectListener resultCallback;
    /**
     * Shared with the adapter; it is cleared and refilled rather than replaced, so the adapter
     * keeps showing this list.
     */
    private final List<BindCard> cards = new ArrayList<>();

    public static BindCardFragment newInstance() {
        return new BindCardFragment();
    }

    public void setResultCallback(BindCardSelectListener callback) {
        this.resultCallback = callback;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clearing first keeps the cards from doubling when the activity is created again.
        cards.clear();
        QueryBindCard queryBindCard = CacheManager.getInstance().get("bindCard");
        // With no cached query, or one without a card list, the list stays empty.
        if (queryBindCard != null && queryBindCard.getCardList() != null) {
            cards.addAll(queryBindCard.getCardList());
        }
        setListAdapter(new BankCardAdapter(getContext(), cards));
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        // Taps are ignored until a callback is set.
        if (resultCallback != null) {
            resultCallback.onCardSelected(cards.get(position));
        }
    }
}
