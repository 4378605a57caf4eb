/*
 * Shows a list of LogisticsInfo entries with one text row each, holding the logistics name; a null
 * list is treated as empty.
 */
package com.meltavex.evmenia.activity.shopping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import evmenia.library.LogisticsInfo;

import com.meltavex.evmenia.R;

import java.util.List;

public class LogisticsAdapter extends BaseAdapter {
    private Context context;
    private List<LogisticsInfo> list;

    public LogisticsAdapter(Context context, List<LogisticsInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView never asks for getItem or getView on it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();
            // Inflated once per recycled view; the holder stored as the tag keeps the TextView
            // lookup for later binds.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_logistics, null);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LogisticsInfo result = list.get(position);
        // A null or empty name is set as "" so that a recycled row does not keep the previous
        // row's text.
        holder.tv_content.setText(TextUtils.isEmpty(result.getLogistics_name()) ? "" : result.getLogistics_name());
        return convertView;
    }


    private class ViewHolder {
        private TextView tv_content;
    }

}
