/*
 * Supplies SearchKeyInfo entries to an AdapterView, one text cell per search key. The list is held
 * by reference and can be swapped with updateList, which asks the widget to redraw. getView reuses
 * recycled rows through a ViewHolder kept in each view's tag.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import evmenia.library.SearchKeyInfo;

import com.meltavex.evmenia.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

    private List<SearchKeyInfo> list;
    private Context context;

    public SearchHistoryAdapter(List<SearchKeyInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * The reference is stored without copying, so later changes the caller makes to this list
     * appear on the next redraw.
     */
    public void updateList(List<SearchKeyInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested. getItem and getView don't check
        // for null and rely on this.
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
            // With a null parent the inflater does not apply layout params from the item's root
            // element.
            convertView = LayoutInflater.from(context).inflate(R.layout.expandablelist_child_gridview_item, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.sb_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchKeyInfo info = list.get(position);
        // Null or empty keys become an empty string, so a recycled row never keeps the previous
        // key's text.
        holder.tv_name.setText(TextUtils.isEmpty(info.getSearch_key()) ? "" : info.getSearch_key());
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_name;
    }
}
