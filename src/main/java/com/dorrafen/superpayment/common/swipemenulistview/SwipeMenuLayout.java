/*
 * A list row made by SwipeMenuListView's adapter: a horizontal LinearLayout with the adapter's
 * view taking the spare width and a strip of buttons after it. Opening and closing only toggle the
 * strip's visibility, with no animation, and isOpen reads that visibility back. A button click is
 * passed to the list view together with the button's index, and the list uses position to report
 * which row was hit.
 */
package com.dorrafen.superpayment.common.swipemenulistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A list row: the adapter's view with the menu buttons at its right, shown while the menu is open.
 */
public class SwipeMenuLayout extends LinearLayout {

    private final View contentView;
    private final LinearLayout menuView;
    private final SwipeMenu menu;
    /**
     * MenuAdapter.getView sets this on every bind, because a recycled layout can move to another
     * row.
     */
    int position;

    SwipeMenuLayout(View contentView, SwipeMenu menu, final SwipeMenuListView listView) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menu = menu;
        setOrientation(HORIZONTAL);
        // Width 0 with weight 1 lets the content fill whatever width the visible buttons leave.
        addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Context context = getContext();
        menuView = new LinearLayout(context);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextColor(item.getTitleColor());
            button.setBackgroundColor(item.getBackground());
            // This is a per-iteration copy the anonymous listener can capture, because the loop
            // variable itself keeps changing.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClick(SwipeMenuLayout.this, index);
                }
            });
            menuView.addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
        // The strip starts hidden, so a new row never shows its menu until openMenu is called.
        menuView.setVisibility(GONE);
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    View getContentView() {
        return contentView;
    }

    SwipeMenu getMenu() {
        return menu;
    }

    public boolean isOpen() {
        return menuView.getVisibility() == VISIBLE;
    }

    public void openMenu() {
        menuView.setVisibility(VISIBLE);
    }

    public void smoothCloseMenu() {
        menuView.setVisibility(GONE);
    }
}
