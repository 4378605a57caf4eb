package com.dorrafen.bindcard;

import android.view.View;
import android.widget.AdapterView;

import com.dorrafen.superpayment.model.BindCard;

/**
 * A tap on a bound card hands it to the list's card callback and card select listener.
 */
class BindCardItemClickListener implements AdapterView.OnItemClickListener {
    final BindCardListFragment fragment;

    BindCardItemClickListener(BindCardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BindCard card = fragment.cardList.get(position);
        if (fragment.getBindCardCallback() != null) {
            fragment.getBindCardCallback().onCardSelected(card);
        }
        if (fragment.getCardSelectListener() != null) {
            fragment.getCardSelectListener().onCardSelected(card);
        }
    }
}
