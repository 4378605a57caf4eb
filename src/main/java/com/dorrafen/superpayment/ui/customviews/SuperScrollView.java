package com.dorrafen.superpayment.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.dorrafen.bindcard.BindCardListFragment;

/**
 * ScrollView around the bound-card list: when the page starts to scroll, an open swipe menu in
 * the list is closed.
 */
public class SuperScrollView extends ScrollView {

    private BindCardListFragment bindCardsListFragment;

    public SuperScrollView(Context context) {
        super(context);
    }

    public SuperScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBindCardsListFragment(BindCardListFragment fragment) {
        this.bindCardsListFragment = fragment;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (bindCardsListFragment != null && bindCardsListFragment.getView() != null) {
            bindCardsListFragment.resetListView();
        }
    }
}
