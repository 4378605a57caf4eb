package com.dorrafen.adapter;

import android.content.Context;

import com.dorrafen.superpayment.model.BindCard;

import java.util.List;

/**
 * Bound cards to pick a withdrawal card from.
 */
public class ChooseCardAdapter extends BankCardAdapter {

    public ChooseCardAdapter(Context context, List<BindCard> objects) {
        super(context, objects);
    }
}
