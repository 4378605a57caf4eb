package com.dorrafen.paysettings;

import com.dorrafen.bindcard.BindCardSelectListener;
import com.dorrafen.superpayment.model.BindCard;

/**
 * The picked bound card starts retrieving the password with that card.
 */
class CardSelectListener implements BindCardSelectListener {
    final ChooseBindCardFragment fragment;

    CardSelectListener(ChooseBindCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCardSelected(BindCard bindCard) {
        fragment.forwardTo(RetrievePwdFragment.newInstance(bindCard, fragment.targetClass));
    }
}
