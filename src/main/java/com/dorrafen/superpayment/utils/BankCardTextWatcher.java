/*
 * Groups a card number into blocks of four separated by spaces as the user types, and shows the
 * clear button while the field has text. beforeTextChanged empties the shared buffer and counts
 * the old spaces, onTextChanged copies the new text in and decides whether to reformat, and
 * afterTextChanged rewrites the field. That rewrite calls setText, which runs all three callbacks
 * again; formatPending is still true then, so the inner onTextChanged resets it and the inner
 * afterTextChanged skips formatting.
 */
package com.dorrafen.superpayment.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class BankCardTextWatcher implements TextWatcher {

    private ImageView clearButton;
    private EditText editText;

    private int previousLength = 0;
    private int currentLength = 0;
    private boolean formatPending = false;
    private int cursorPosition = 0;
    private StringBuffer buffer = new StringBuffer();
    private int spaceCount = 0;
    private char[] digits;

    @Override
    public void afterTextChanged(final Editable s) {
        if (formatPending) {
            cursorPosition = editText.getSelectionEnd();
            for (int i = 0; i < buffer.length(); ) {
                if (buffer.charAt(i) == ' ') {
                    buffer.deleteCharAt(i);
                } else {
                    i++;
                }
            }
            int offset = 0;
            for (int i = 0; i < buffer.length(); i++) {
                // Spaces go in at buffer positions that already count earlier spaces, so 123456789
                // becomes 1234 5678 9. At most five spaces are added, so digits after the 25th
                // stay unbroken.
                if (i == 4 || i == 9 || i == 14 || i == 19|| i == 24) {
                    buffer.insert(i, ' ');
                    offset++;
                }
            }
            // Moves the cursor past newly added spaces: typing a fifth digit after 1234 (no
            // spaces) gives offset 1, so the cursor goes from 5 to 6; deletions never shift it.
            if (offset > spaceCount)
                cursorPosition += offset - spaceCount;
            digits = new char[buffer.length()];
            buffer.getChars(0, buffer.length(), digits, 0);
            String string = buffer.toString();
            if (cursorPosition > string.length()) {
                cursorPosition = string.length();
            } else if (cursorPosition < 0) {
                cursorPosition = 0;
            }
            editText.setText(string);
            Selection.setSelection(editText.getText(), cursorPosition);
            formatPending = false;
        }
        if (!editText.getText().toString().equals("")) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, int start, int count, int after) {
        previousLength = s.length();
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                spaceCount++;
            }
        }
    }

    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {
        currentLength = s.length();

        buffer.append(s.toString());

        // Only a change in length on text longer than three characters triggers a reformat.
        if (currentLength != previousLength && currentLength > 3 && !formatPending) {
            formatPending = true;
        } else {
            formatPending = false;
        }
    }

    public BankCardTextWatcher(EditText editText, ImageView clearButton) {
        this.editText = editText;
        this.clearButton = clearButton;
        this.clearButton.setOnClickListener(new BankCardClearListener(this));
    }

    final void clearText() {
        editText.setText("");
        editText.requestFocus();
        clearButton.setVisibility(View.INVISIBLE);
    }
}
