/*
 * Click listener that ignores which view was clicked and passes every click to the shared
 * watcher's clearText.
 */
package com.dorrafen.superpayment.utils;

import android.view.View;

/**
 * The clear button empties the card number.
 */
class BankCardClearListener implements View.OnClickListener {
    final BankCardTextWatcher watcher;

    BankCardClearListener(BankCardTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onClick(View v) {
        // The clear action happens in the watcher, which owns the card field.
        watcher.clearText();
    }
}
