/*
 * Vertical picker that stacks one fixed-height TextView per item between an empty top row and an
 * empty bottom row, in a view three rows tall. This puts the item at scroll offset index ×
 * itemHeight in the middle row. Scrolling selects the row nearest the offset, and tapping a row
 * scrolls it to the middle and selects it. select colours the chosen row black and the rest grey,
 * sets the wheeled flag and notifies the listener.
 */
package com.dorrafen.superpayment.ui.customviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: the items in a scrolling column, the one in the middle row selected. A scroll
 * that comes to rest, or a tap on an item, selects and reports it.
 */
public class WheelView extends ScrollView {

    /**
     * A class with an empty method rather than an interface, so callers override only what they
     * need.
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private static final int VISIBLE_ROWS = 3;

    private final LinearLayout column;
    private List<String> items = new ArrayList<>();
    private OnWheelViewListener listener;
    /**
     * Row height in pixels: 40dp scaled by display density, for example 120px at density 3.
     */
    private int itemHeight;
    /**
     * -1 means nothing is selected, so the select(0) in setItems is not skipped as a repeat.
     */
    private int selectedIndex = -1;
    private boolean wheeled;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
    }

    public void setItems(List<String> list) {
        // Copied, so later changes to the caller's list don't change the picker.
        items = new ArrayList<>(list);
        column.removeAllViews();
        // An empty row above and below lets the first and last item reach the middle row.
        column.addView(createRow("", -1));
        for (int i = 0; i < items.size(); i++) {
            column.addView(createRow(items.get(i), i));
        }
        column.addView(createRow("", -1));
        // Replaces any layout params with a fixed height of three rows, 120dp with 40dp rows.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                itemHeight * VISIBLE_ROWS));
        // Reset so that select(0) selects and reports the first item again, even if index 0 was
        // selected before.
        selectedIndex = -1;
        select(0);
        // Cleared after select(0) sets it, so isWheel only turns true after a later scroll or tap.
        wheeled = false;
    }

    private TextView createRow(String text, final int index) {
        TextView row = new TextView(getContext());
        row.setGravity(Gravity.CENTER);
        row.setText(text);
        row.setTextColor(Color.GRAY);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        // The empty padding rows get index -1 and no click listener.
        if (index >= 0) {
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offset index × itemHeight centres the row because of the empty row above the
                    // first item.
                    smoothScrollTo(0, index * itemHeight);
                    select(index);
                }
            });
        }
        return row;
    }

    /**
     * Whether a selection has been made by scrolling or tapping since the items were set.
     */
    public boolean isWheel() {
        return wheeled;
    }

    /**
     * The item selected before any scrolling: the first one.
     */
    public String getDeFaultItem() {
        return items.isEmpty() ? null : items.get(0);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Rounds to the nearest row: with 120px rows, t = 190 gives round(1.58) = 2.
        int index = Math.round((float) t / itemHeight);
        if (index >= 0 && index < items.size()) {
            select(index);
        }
    }

    void select(int index) {
        // A repeated index returns early, so the listener hears each change only once. An index
        // past the last item is ignored, which also covers an empty list.
        if (index == selectedIndex || index >= items.size()) {
            return;
        }
        selectedIndex = index;
        wheeled = true;
        for (int i = 0; i < items.size(); i++) {
            ((TextView) column.getChildAt(i + 1)).setTextColor(i == index ? Color.BLACK : Color.GRAY);
        }
        if (listener != null) {
            listener.onSelected(index, items.get(index));
        }
    }
}
