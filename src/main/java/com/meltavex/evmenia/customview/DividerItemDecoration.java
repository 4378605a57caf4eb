/*
 * Reserves a gap after every child of a RecyclerView and paints a divider into it. getItemOffsets
 * adds dividerHeight below each row for VERTICAL, or to the right of each column for any other
 * orientation value. onDraw fills that same band for each attached child. The band is painted in a
 * solid colour when built with a colour, otherwise with the theme's listDivider drawable.
 */
package com.meltavex.evmenia.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider line between the rows (VERTICAL) or columns (HORIZONTAL) of a linear RecyclerView:
 * either the theme's list divider, or a line of the given colour and thickness in px.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    private Drawable divider;
    private Paint paint;
    /**
     * Thickness in px of both the gap and the painted band. It stays 1 when the theme drawable is
     * missing or reports no intrinsic height.
     */
    private int dividerHeight = 1;

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        if (divider != null && divider.getIntrinsicHeight() > 0) {
            // A vertical list needs the drawable's height, a horizontal one its width.
            dividerHeight = orientation == VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        }
    }

    public DividerItemDecoration(Context context, int orientation, int dividerColor, int dividerHeight) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            // The last item also gets the gap, so a divider is drawn under it too.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left, top, right, bottom;
            if (orientation == VERTICAL) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                // The band starts below the child's bottom margin, where the offset was reserved,
                // and spans the parent's width inside its padding.
                top = child.getBottom() + lp.bottomMargin;
                bottom = top + dividerHeight;
            } else {
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
                left = child.getRight() + lp.rightMargin;
                right = left + dividerHeight;
            }
            // The colour constructor sets paint and leaves divider null, and the theme constructor
            // does the reverse, so only one branch applies. With no theme divider, nothing is
            // drawn but the gap remains.
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            } else if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
