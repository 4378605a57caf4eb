package com.meltavex.evmenia.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import evmenia.library.BrandInfo;
import evmenia.library.BrandStreetInfo;

import com.meltavex.evmenia.R;

import java.util.List;

/**
 * Brands grouped by index letter: each group is a letter header over one grid of its brands. A
 * tap on a brand goes to the listener given at construction, whose item is the BrandInfo.
 */
public class BrandStreetGroupAdapter extends BaseExpandableListAdapter {

    protected Context context;
    private List<BrandStreetInfo> list;
    private AdapterView.OnItemClickListener onItemClickListener;

    public BrandStreetGroupAdapter(Context context, List<BrandStreetInfo> list, AdapterView.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    public void updateList(List<BrandStreetInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Position of the group whose letter is str, or -1.
     */
    public int getStrIndex(String str) {
        if (list == null || str == null) return -1;
        for (int i = 0; i < list.size(); i++) {
            if (str.equals(list.get(i).getName())) return i;
        }
        return -1;
    }

    /**
     * Columns of each group's brand grid.
     */
    protected int getNumColumns() {
        return 4;
    }

    /**
     * The cells of a group's grid: brand street logos (im_logo, the view the street hands to the
     * brand page's transition).
     */
    protected BaseAdapter getGridAdapter(List<BrandInfo> brands) {
        return new BrandStreetItemAdapter(context, brands);
    }

    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // All brands of a group sit in one grid row.
        List<BrandInfo> sonList = list.get(groupPosition).getSon_list();
        return sonList == null || sonList.isEmpty() ? 0 : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getSon_list().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_street_group, null);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(list.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_street_child, null);
        }
        GridView gv_content = (GridView) convertView.findViewById(R.id.gv_content);
        gv_content.setNumColumns(getNumColumns());
        gv_content.setAdapter(getGridAdapter(list.get(groupPosition).getSon_list()));
        gv_content.setOnItemClickListener(onItemClickListener);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
