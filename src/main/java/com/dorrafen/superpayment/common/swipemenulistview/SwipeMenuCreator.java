package com.dorrafen.superpayment.common.swipemenulistview;

/**
 * Fills the menu behind each row of a SwipeMenuListView.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
