/*
 * Shows the clear button only while the watched field has text, checked in afterTextChanged; the
 * other two callbacks do nothing.
 */
package com.dorrafen.superpayment.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

@SuppressWarnings("unused")
public class ClearableTextWatcher implements TextWatcher {

    private ImageView clearButton;
    private EditText editText;

    public ClearableTextWatcher(EditText editText, ImageView clearButton) {
        this.editText = editText;
        this.clearButton = clearButton;

        // Without both views, no click listener is registered.
        if (this.clearButton != null && this.editText != null) {
            this.clearButton.setOnClickListener(new ClearButtonListener(this));
        }
    }

    /**
     * The empty text fires afterTextChanged, which hides the button, so this method does not need
     * to.
     */
    final void clearText() {
        editText.setText("");
        editText.requestFocus();
    }

    @Override
    public void beforeTextChanged(final CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {
        // If either view is null, visibility updates do nothing.
        if (editText != null && clearButton != null) {
            clearButton.setVisibility(!editText.getText().toString().equals("") ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
