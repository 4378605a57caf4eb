/*
 * Builds a state-dependent background and text colour in code. Pressed and selected share one
 * orange filled rounded rectangle with white text. Every other state gets a white fill with a grey
 * border and dark text.
 */
package com.meltavex.evmenia.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Rounded, outlined option button that turns filled while pressed or selected.
 */
public class StateButton extends AppCompatButton {

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        StateListDrawable bg = new StateListDrawable();
        GradientDrawable pressed = shape(Color.parseColor("#ff5500"), Color.parseColor("#ff5500"), density);
        // StateListDrawable picks the first matching entry, so the empty state set must be added
        // last, or it would match every state.
        bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
        bg.addState(new int[]{android.R.attr.state_selected}, pressed);
        bg.addState(new int[]{}, shape(Color.WHITE, Color.parseColor("#cccccc"), density));
        setBackgroundDrawable(bg);
        setGravity(Gravity.CENTER);
        // The text colours follow the same order as the background states, with the empty set last
        // as the fallback.
        setTextColor(new android.content.res.ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}},
                new int[]{Color.WHITE, Color.WHITE, Color.parseColor("#333333")}));
    }

    private static GradientDrawable shape(int fill, int stroke, float density) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(fill);
        // The stroke is one dp in pixels and the corners are 4 dp; at density 3 that is a 3 px
        // border and a 12 px radius.
        d.setStroke((int) density, stroke);
        d.setCornerRadius(4 * density);
        return d;
    }
}
