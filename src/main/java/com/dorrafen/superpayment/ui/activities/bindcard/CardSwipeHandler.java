/*
 * Tells the parent of the card list to stop intercepting touches when a swipe starts, and to
 * intercept again when it ends. This lets horizontal swipes on card rows reach the list.
 */
package com.dorrafen.superpayment.ui.activities.bindcard;

import android.view.View;
import android.view.ViewParent;

import com.dorrafen.superpayment.common.swipemenulistview.SwipeMenuListView;

/**
 * While a card row is swiped, the page's scroll view does not take the touch away.
 */
class CardSwipeHandler implements SwipeMenuListView.OnSwipeListener {
    final BindCardManagerFragment fragment;

    CardSwipeHandler(BindCardManagerFragment fragment) {
        this.fragment = fragment;
    }

    private void disallowIntercept(boolean disallow) {
        // Any missing link makes the call do nothing: no list fragment, no view yet, or a view
        // without a parent.
        View view = fragment.cardListFragment == null ? null : fragment.cardListFragment.getView();
        ViewParent parent = view == null ? null : view.getParent();
        if (parent != null) {
            // A ViewGroup passes this request on to its own parents, so ancestors higher up, such
            // as the page's scroll view, follow it too.
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    public void onSwipeStart(int position) {
        disallowIntercept(true);
    }

    @Override
    public void onSwipeEnd(int position) {
        disallowIntercept(false);
    }
}
