/*
 * Keeps the on/off state in one boolean. A tap goes through the click listener added in the
 * constructor, which flips the state, redraws, then notifies. The setters only redraw, and every
 * shape is worked out from the measured height and width.
 */
package com.dorrafen.superpayment.common.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap flips it and reports the new
 * state to the OnToggleChanged listener; setToggleOn/setToggleOff set it without reporting.
 */
public class ToggleButton extends View {

    /**
     * Called only after a tap has flipped the state, with the new value; setToggleOn and
     * setToggleOff never call it.
     */
    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private boolean toggleOn;
    private OnToggleChanged listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A View holds one click listener, so a later setOnClickListener call replaces this one
        // and taps stop toggling.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOn = !toggleOn;
                invalidate();
                if (listener != null) {
                    listener.onToggle(toggleOn);
                }
            }
        });
    }

    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps an EXACTLY size, limits the 50 by 30 dp wish to an AT_MOST bound, and
        // otherwise uses the wish; at density 2 that is 100 by 60 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        paint.setColor(toggleOn ? Color.parseColor("#4EBA4A") : Color.parseColor("#DADADA"));
        rect.set(0, 0, w, h);
        // A corner radius of h / 2 turns both short ends into half circles.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // With h = 60 the radius is 28, leaving a 2 px rim; the centre is x = 30 when off and w -
        // 30 when on.
        float r = h / 2 - 2;
        canvas.drawCircle(toggleOn ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
