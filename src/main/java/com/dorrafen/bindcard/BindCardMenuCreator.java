/*
 * Builds the swipe menu behind each bound-card row with two equally wide buttons: make default
 * first, unbind second. The order fixes the menu index, and the menu item click listener treats
 * index 1 as unbind and any other index as make default.
 */
package com.dorrafen.bindcard;

import android.graphics.Color;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.common.swipemenulistview.SwipeMenu;
import com.dorrafen.superpayment.common.swipemenulistview.SwipeMenuCreator;
import com.dorrafen.superpayment.common.swipemenulistview.SwipeMenuItem;

/**
 * Puts a "设为默认" (make default) and an "解绑" (unbind) button behind each bound card.
 */
class BindCardMenuCreator implements SwipeMenuCreator {
    final BindCardListFragment fragment;

    BindCardMenuCreator(BindCardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        // Index 0 is make default, on the primary color.
        SwipeMenuItem item = new SwipeMenuItem();
        item.setTitle("设为默认");
        item.setTitleColor(Color.WHITE);
        item.setBackground(fragment.getColor(R.color.sp_colorPrimary));
        item.setWidth(fragment.getDimension(R.dimen.sp_item_height_x));
        menu.addMenuItem(item);
        // Index 1 is unbind, on the notice color.
        SwipeMenuItem unbind = new SwipeMenuItem();
        unbind.setTitle("解绑");
        unbind.setTitleColor(Color.WHITE);
        unbind.setBackground(fragment.getColor(R.color.sp_textColorNotice));
        unbind.setWidth(fragment.getDimension(R.dimen.sp_item_height_x));
        menu.addMenuItem(unbind);
    }
}
