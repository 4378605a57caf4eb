/*
 * Feeds an ExpandableListView with classification groups. Each group header shows a
 * ClassifyDetailInfo name, and each group has a single child that is a GridView of the group's son
 * entries. Tapping a grid cell does not act directly. Instead it posts message 1 with the tapped
 * SonListInfo to the Handler passed in, which is the message shape the select activities' handlers
 * expect. The column count for every grid also comes from the constructor.
 */
package com.meltavex.evmenia.activity.classify.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import evmenia.library.ClassifyDetailInfo;
import evmenia.library.SonListInfo;

import com.meltavex.evmenia.R;

import java.util.List;

public class ClassifyBaseAdapter extends BaseExpandableListAdapter {

    private List<ClassifyDetailInfo> classifydetailinfo_list;

    private LayoutInflater inflater;
    private GridView gridView;
    private Context context;
    /**
     * Target for cell taps. Each tap arrives as what 1 with a SonListInfo in obj.
     */
    private Handler MyHandler;
    private int numColumns;

    public ClassifyBaseAdapter(Context context, List<ClassifyDetailInfo> classifydetailinfo_list, Handler MyHandler, int numColumns) {
        // 初始化LayoutInflater对象
        inflater = LayoutInflater.from(context);
        this.classifydetailinfo_list = classifydetailinfo_list;
        this.context = context;
        this.MyHandler = MyHandler;
        this.numColumns = numColumns;
    }

    /**
     * Because each group reports one child, the list only asks for childPosition 0, so this
     * returns the group's first son entry.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // 返回二级选项卡中的相关数据
        return classifydetailinfo_list.get(groupPosition).getSon_list().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // 返回二级选项卡的ID
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.expandablelist_child_item, null);
        }
        // The root of expandablelist_child_item must be a GridView, or this cast throws. The field
        // only ever holds the most recently bound grid.
        gridView = (GridView) convertView;
        gridView.setNumColumns(numColumns);
        // A fresh MyGridViewAdapter and click listener are attached on every bind. A recycled
        // child view from another group therefore always shows the current group's son list.
        MyGridViewAdapter adapter = new MyGridViewAdapter(context, classifydetailinfo_list.get(groupPosition).getSon_list());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item from the adapter just attached to this grid, so the SonListInfo
                // belongs to the group that was tapped.
                SonListInfo sonListInfo = (SonListInfo) parent.getAdapter().getItem(position);
                // The message is sent rather than handled here, so the selection logic stays in
                // the activity's handler. The receiver must cast obj back to SonListInfo.
                Message message = new Message();
                message.what = 1;
                message.obj = sonListInfo;
                MyHandler.sendMessage(message);
            }
        });

        return convertView;
    }

    /**
     * Always one child per group, namely the whole grid. For example, 3 groups with 8 son entries
     * each give 3 child rows, not 24.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // 返回二级元素的个数
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // 返回一级元素的相关数据信息
        return classifydetailinfo_list.get(groupPosition);
    }

    /**
     * A null list shows no groups. The other methods index the list without checking it.
     */
    @Override
    public int getGroupCount() {
        // 返回一级元素的个数
        return classifydetailinfo_list == null ? 0 : classifydetailinfo_list.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // 返回一级元素的数据的id
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        parentViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new parentViewHolder();
            convertView = inflater.inflate(R.layout.item_expandablelistview_group, parent, false);
            convertView.setClickable(true);
            viewHolder.tv_group_content = (TextView) convertView.findViewById(R.id.tv_group_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (parentViewHolder) convertView.getTag();
        }
        // Binds the group's name into the header, whether the view was just inflated or reused
        // from the tag.
        viewHolder.tv_group_content.setText(classifydetailinfo_list.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // 数据id是否稳定
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // 二级选项是否可选
        return true;
    }

    /**
     * 一级列表选项key-value保存类
     */
    private class parentViewHolder {
        TextView tv_group_content;
    }

    /**
     * 二级列表选项key-value保存类
     */
    private class childViewHolder {
        private ImageView iv_head;
        private TextView tv_name, tv_company_name, tv_position;
    }
}
