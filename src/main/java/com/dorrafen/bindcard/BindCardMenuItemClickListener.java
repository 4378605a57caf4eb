package com.dorrafen.bindcard;

import com.dorrafen.superpayment.common.swipemenulistview.SwipeMenu;
import com.dorrafen.superpayment.common.swipemenulistview.SwipeMenuListView;

/**
 * The "make default" button hands its card to the list's card callback; the menu then closes.
 */
class BindCardMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final BindCardListFragment fragment;

    BindCardMenuItemClickListener(BindCardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        if (fragment.getBindCardCallback() != null) {
            fragment.getBindCardCallback().onCardSelected(fragment.cardList.get(position));
        }
        return false;
    }
}
