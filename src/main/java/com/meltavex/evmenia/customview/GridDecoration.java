/*
 * Draws cell lines for a RecyclerView where a subclass picks, per adapter position, which sides of
 * the cell carry a line. getItemOffsets reserves lineWidth px on those sides, and onDraw fills
 * exactly those bands around each attached child. Both ask getItemSidesIsHaveOffsets for the same
 * position. The returned array must hold at least four entries, in left, top, right, bottom order.
 */
package com.meltavex.evmenia.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines of lineWidth dp in lineColor. The subclass says per position which sides (left,
 * top, right, bottom) of a cell get a line.
 */
public abstract class GridDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint;
    private final int lineWidth;

    public GridDecoration(Context context, int lineWidthDp, int lineColor) {
        // Converts dp to px, rounded to the nearest; e.g. 1 dp at density 2.75 gives (int)(3.25) =
        // 3 px.
        lineWidth = (int) (lineWidthDp * context.getResources().getDisplayMetrics().density + 0.5f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * @return four flags: left, top, right, bottom
     */
    public abstract boolean[] getItemSidesIsHaveOffsets(int position);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position get no offset and no drawn line.
        if (position < 0) {
            return;
        }
        boolean[] sides = getItemSidesIsHaveOffsets(position);
        outRect.set(sides[0] ? lineWidth : 0, sides[1] ? lineWidth : 0,
                sides[2] ? lineWidth : 0, sides[3] ? lineWidth : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0) {
                continue;
            }
            boolean[] sides = getItemSidesIsHaveOffsets(position);
            int l = child.getLeft(), t = child.getTop(), r = child.getRight(), b = child.getBottom();
            if (sides[0]) c.drawRect(l - lineWidth, t, l, b, paint);
            // Top and bottom lines stretch over the left and right bands when those are present,
            // so the corners are filled.
            if (sides[1]) c.drawRect(l - (sides[0] ? lineWidth : 0), t - lineWidth, r + (sides[2] ? lineWidth : 0), t, paint);
            if (sides[2]) c.drawRect(r, t, r + lineWidth, b, paint);
            if (sides[3]) c.drawRect(l - (sides[0] ? lineWidth : 0), b, r + (sides[2] ? lineWidth : 0), b + lineWidth, paint);
        }
    }
}
