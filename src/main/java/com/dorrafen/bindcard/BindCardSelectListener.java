package com.dorrafen.bindcard;

import com.dorrafen.superpayment.model.BindCard;

/**
 * Told which bound card (or the balance entry) the user picked in a card list.
 */
public interface BindCardSelectListener {
    void onCardSelected(BindCard bindCard);
}
