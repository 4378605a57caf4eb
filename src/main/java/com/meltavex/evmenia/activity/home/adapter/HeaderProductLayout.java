/*
 * A header view that inflates include_header_product into itself and keeps its ll_head filter row.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meltavex.evmenia.R;

public class HeaderProductLayout extends LinearLayout {

    private LinearLayout ll_head_filter;

    public HeaderProductLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View headView = layoutInflater.inflate(R.layout.include_header_product, this);
        ll_head_filter = (LinearLayout) headView.findViewById(R.id.ll_head);

    }

    /**
     * Returns the filter row's y coordinate on screen, the second entry getLocationOnScreen
     * writes. It is meaningful only after layout.
     */
    public int getDistanceY() {
        int[] location = new int[2];
        ll_head_filter.getLocationOnScreen(location);
        return location[1];
    }

}
