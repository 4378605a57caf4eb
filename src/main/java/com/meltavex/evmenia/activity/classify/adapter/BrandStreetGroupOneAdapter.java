package com.meltavex.evmenia.activity.classify.adapter;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import evmenia.library.BrandInfo;

import evmenia.library.BrandStreetInfo;

import com.meltavex.evmenia.activity.home.adapter.BrandStreetGroupAdapter;

import java.util.List;

/**
 * Letter-grouped brands for the classify tab and the brand picker, whose side letter bar leaves
 * room for three columns.
 */
public class BrandStreetGroupOneAdapter extends BrandStreetGroupAdapter {

    public BrandStreetGroupOneAdapter(Context context, List<BrandStreetInfo> list, AdapterView.OnItemClickListener onItemClickListener) {
        super(context, list, onItemClickListener);
    }

    @Override
    protected int getNumColumns() {
        return 3;
    }

    @Override
    protected BaseAdapter getGridAdapter(List<BrandInfo> brands) {
        return new BrandAdapter(context, brands);
    }
}
