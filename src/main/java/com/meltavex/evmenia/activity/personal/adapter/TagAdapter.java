/*
 * Adapter that turns a list of items into tag views, one inflated item_tag row per item whose
 * tv_tag shows the item as text. Its list starts empty and is filled only by onlyAddAll, which
 * swaps the whole content and then notifies the host to redraw.
 */
package com.meltavex.evmenia.activity.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavex.evmenia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags of a FlowTagLayout, one TextView each showing the item's text.
 */
public class TagAdapter<T> extends BaseAdapter {

    private final Context mContext;
    /**
     * Owned by the adapter; only onlyAddAll changes it.
     */
    private final List<T> mDataList;

    public TagAdapter(Context context) {
        this.mContext = context;
        mDataList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tag, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_tag);
        // A null item is shown as the text "null", since String.valueOf turns it into that.
        textView.setText(String.valueOf(mDataList.get(position)));
        return view;
    }

    /**
     * Replaces the tags with datas.
     */
    public void onlyAddAll(List<T> datas) {
        mDataList.clear();
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }
}
