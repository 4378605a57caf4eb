/*
 * Formats typed text into groups of four characters separated by single spaces, and keeps the
 * space-free text in value. The watcher rewrites the field only when the space-free text differs
 * from value. Because setText fires the watcher again, that check is what stops the rewrite from
 * looping.
 */
package com.dorrafen.superpayment.ui.customviews;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 每输入4位，用空格分隔
 */
public class Blank4EditText extends EditText {

    /**
     * Holds the text without spaces once the field exceeds four characters; up to four characters
     * it holds the raw text as typed.
     */
    String value;

    public Blank4EditText(Context context) {
        super(context);
        init();
    }

    public Blank4EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Four characters or fewer need no separator, so the text is stored as typed and
                // left untouched.
                if (s.length() <= 4) {
                    value = s.toString();
                    return;
                }
                String text = s.toString().replace(" ", "");
                if (text.equals(value)) {
                    return;
                }
                StringBuilder builder = new StringBuilder();
                // Example: "123456789" has 2 full groups, giving "1234 5678", and the leftover "9"
                // is then appended as "1234 5678 9".
                int complete = text.length() / 4;
                for (int i = 0; i < complete; i++) {
                    if (i != 0) {
                        builder.append(" ");
                    }
                    builder.append(text.substring(i * 4, (i + 1) * 4));
                }
                if (text.length() % 4 != 0) {
                    builder.append(" ");
                    builder.append(text.substring(complete * 4));
                }
                // Stored before setText so the nested watcher call sees equal text and returns.
                value = text;
                setText(builder);
                // Moves the cursor to the end after the rewrite so typing continues after the last
                // group.
                setSelection(getText().length());
            }
        });
    }

    public String getValue() {
        return value;
    }

    public void setValue(CharSequence value) {
        // Skips text equal to the stored value; otherwise setText runs the watcher, which regroups
        // it.
        if (this.value != null && this.value.equals(value)) {
            return;
        }
        setText(value);
    }


}
