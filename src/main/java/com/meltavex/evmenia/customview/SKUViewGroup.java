/*
 * Flow layout for option buttons. onMeasure walks the visible children and starts a new line
 * whenever the next child plus the gap would pass the width left after padding. It then sizes the
 * group from the widest line and the summed line heights. onLayout applies the same wrapping rule
 * to place the children. Both passes skip GONE children and use the same density-scaled gap. With
 * an UNSPECIFIED width, the measure pass keeps everything on one line.
 */
package com.meltavex.evmenia.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the option buttons of one spec row, left to right, wrapping onto new lines, with a small
 * gap between buttons.
 */
public class SKUViewGroup extends ViewGroup {
    private final int gap;

    public SKUViewGroup(Context context) {
        this(context, null);
    }

    public SKUViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap is 8 dp converted to pixels; on a density-2 screen it is 16 px, used both
        // between buttons and between lines.
        gap = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width gives no real size to wrap against, so wrapping is turned off in
        // the check below.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int maxWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, totalHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // A child wraps only if the line already holds one, so a child wider than the row sits
            // alone on its own line instead of leaving an empty line. Example: with maxWidth 300,
            // gap 16, a line at 200 and a 90 px child, 200+16+90=306 > 300, so the child starts a
            // new line.
            if (!unbounded && lineWidth > 0 && lineWidth + gap + cw > maxWidth) {
                widest = Math.max(widest, lineWidth);
                totalHeight += lineHeight + gap;
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth += (lineWidth > 0 ? gap : 0) + cw;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        // The last line is never closed inside the loop, so its width and height are added here.
        widest = Math.max(widest, lineWidth);
        totalHeight += lineHeight;
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // As in measuring, x past the left padding means the line is not empty; x already
            // includes the trailing gap, so x + cw is the right edge the child would get.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + gap;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + gap;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
