/*
 * A TextView for WheelView rows that centres its text and keeps it on one line, whether it is
 * created in code or inflated with attributes.
 */
package com.meltavex.evmenia.customview.wheelView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One centred, single-line row of a WheelView.
 */
public class WheelTextView extends TextView {

    public WheelTextView(Context context) {
        this(context, null);
    }

    public WheelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }
}
