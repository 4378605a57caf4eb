/*
 * Click listener that passes every click on its view to the shared clearable watcher's clearText,
 * whatever view was clicked.
 */
package com.dorrafen.superpayment.utils;

import android.view.View;

/**
 * The clear button empties its field.
 */
class ClearButtonListener implements View.OnClickListener {
    final ClearableTextWatcher watcher;

    ClearButtonListener(ClearableTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onClick(View v) {
        // The watcher, not this listener, holds the field being cleared.
        watcher.clearText();
    }
}
