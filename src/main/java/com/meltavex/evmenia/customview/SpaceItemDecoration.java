package com.meltavex.evmenia.customview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps of space px between the cells of a spanCount-column grid. includeEdge also puts the
 * gap on the outer left, right and top; includeBottom (default true) keeps the gap under each
 * row.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int spanCount;
    private final boolean includeEdge;
    private final boolean includeBottom;

    public SpaceItemDecoration(int space, int spanCount, boolean includeEdge) {
        this(space, spanCount, includeEdge, true);
    }

    public SpaceItemDecoration(int space, int spanCount, boolean includeEdge, boolean includeBottom) {
        this.space = space;
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
        this.includeBottom = includeBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            if (position < spanCount) {
                outRect.top = space;
            }
        } else {
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            if (position >= spanCount) {
                outRect.top = space;
            }
        }
        if (includeBottom) {
            outRect.bottom = space;
        }
    }
}
