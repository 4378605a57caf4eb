/*
 * Feeds the GridView inside each expandable-list child with a group's SonListInfo entries. Each
 * cell is a StateButton labelled with the entry's name. Recycled cells reuse a holder kept in
 * their tag, and getItem returns the SonListInfo that ClassifyBaseAdapter's click listener sends
 * on.
 */
package com.meltavex.evmenia.activity.classify.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import evmenia.library.SonListInfo;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.customview.StateButton;

import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {

    private List<SonListInfo> son_list;
    private Context mContext;


    public MyGridViewAdapter(Context mContext, List<SonListInfo> son_list) {
        this.mContext = mContext;
        this.son_list = son_list;
    }

    @Override
    public int getCount() {
        // son_list must not be null. There is no guard here, so a null list throws as soon as the
        // grid asks for its count.
        return son_list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the SonListInfo itself, which the grid click listener casts and forwards as
        // message 1.
        return son_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        childViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new childViewHolder();
            // The StateButton is looked up once per new cell and stored in the tag. A recycled
            // cell gets only its text replaced.
            convertView = View.inflate(mContext, R.layout.expandablelist_child_gridview_item, null);
            viewHolder.sb_content = (StateButton) convertView.findViewById(R.id.sb_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (childViewHolder) convertView.getTag();
        }
        viewHolder.sb_content.setText(son_list.get(position).getName());
        return convertView;
    }

    /**
     * 二级列表选项key-value保存类
     */
    private class childViewHolder {
        private StateButton sb_content;
    }
}
