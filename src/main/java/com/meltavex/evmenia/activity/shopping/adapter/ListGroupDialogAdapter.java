/*
 * Shows open group-buy orders as rows, each with the initiator's avatar and nickname, how many
 * more people are needed, and an hours/minutes/seconds countdown to the order's end time. Every
 * row's countdown is measured against time_Current, one reference time held by the adapter, not a
 * clock read per row. setTimeCurrent only stores a new reference time, so the caller must also
 * trigger a redraw (for example through setDate or notifyDataSetChanged) for the timers to move.
 * setDate swaps in a new list and redraws at once.
 */
package com.meltavex.evmenia.activity.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.GroupOrder;
import com.meltavex.evmenia.utils.DateUtil;
import com.meltavex.evmenia.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Date;

import org.xutils.x;

/**
 * desc: 团队列表Adapter
 */
public class ListGroupDialogAdapter extends BaseAdapter {
    private final Context mContext;
    private ArrayList<GroupOrder.DataBean> groupPurchaseArrayList;
    /**
     * Reference time in milliseconds, on the same scale as Date.getTime(), that every row's
     * remaining time is subtracted from; changed only by the constructor and setTimeCurrent.
     */
    private long time_Current;


    public ListGroupDialogAdapter(Context context, ArrayList<GroupOrder.DataBean> groupPurchaseArrayList, long time_Current) {
        this.mContext = context;
        this.groupPurchaseArrayList = groupPurchaseArrayList;
        this.time_Current = time_Current;
    }

    @Override
    public int getCount() {
        // The list has no null guard here, so the constructor and setDate must be given a non-null
        // list.
        return groupPurchaseArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return groupPurchaseArrayList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // First use of a row view: inflate it and cache its child views in a holder stored as
            // the tag, so recycled rows skip findViewById.
            convertView = View.inflate(mContext, R.layout.group_item, null);
            holder = new ViewHolder();
            holder.im_group_head = (ImageView) convertView.findViewById(R.id.im_group_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_people_count = (TextView) convertView.findViewById(R.id.tv_people_count);
            holder.tv_hour = (TextView) convertView.findViewById(R.id.tv_hour);
            holder.tv_minute = (TextView) convertView.findViewById(R.id.tv_minute);
            holder.tv_second = (TextView) convertView.findViewById(R.id.tv_second);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        x.image().bind(holder.im_group_head, groupPurchaseArrayList.get(position).getUsers().getHead_pic(), ImageUtils.defaulHeadOptions());
        holder.tv_name.setText(groupPurchaseArrayList.get(position).getUsers().getNickname());
        // Missing count = group target minus current members, e.g. people_num 5 with 3 group
        // members shows 还差2人.
        int currentPeopleCount = groupPurchaseArrayList.get(position).getGroupPeople().size();
        int rallyCount = groupPurchaseArrayList.get(position).getGroup().getPeople_num() - currentPeopleCount;
        holder.tv_people_count.setText("还差" + rallyCount + "人");

        Date date = DateUtil.StringToData(groupPurchaseArrayList.get(position).getEnd_time());
        // An end time that DateUtil cannot parse comes back null; DateUtil.getCurrentDate is used
        // instead, so the row still gets a timestamp rather than failing on date.getTime().
        if (date == null) {
            date = DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
        }
        long timeEnd = date.getTime();
        // Remaining milliseconds; this goes to zero or below once the end time has passed, and
        // updateTextView shows that as 00:00:00.
        long time = timeEnd - time_Current;

        updateTextView(time, holder);
        return convertView;
    }

    /**
     * Splits milliseconds into zero-padded hour, minute and second strings, e.g. 3,725,000 ms
     * gives 3725 s, second 5, minute_temp 62, minute 2, hour 1, shown as 01:02:05. Hours do not
     * wrap at 24.
     */
    public void updateTextView(long msecondTime, ViewHolder holder) {
        if (msecondTime <= 0) {
            holder.tv_hour.setText("00");
            holder.tv_minute.setText("00");
            holder.tv_second.setText("00");
            return;
        }
        // Integer division drops the part of the time below one second.
        long second_temp = msecondTime / 1000;
        long second = second_temp % 60;
        String sencondString = second < 10 ? "0" + second : second + "";

        long minute_temp = (second_temp - second) / 60;
        long minute = minute_temp % 60;
        String minuteString = minute < 10 ? "0" + minute : minute + "";

        long hour = (minute_temp - minute) / 60;
        String hourString = hour < 10 ? "0" + hour : hour + "";

        holder.tv_hour.setText(hourString);
        holder.tv_minute.setText(minuteString);
        holder.tv_second.setText(sencondString);
    }


    private class ViewHolder {
        private ImageView im_group_head;
        private TextView tv_name;
        private TextView tv_people_count;
        private TextView tv_hour;
        private TextView tv_minute;
        private TextView tv_second;
    }

    /**
     * Only stores the value; rows keep their old countdown until the list is redrawn.
     */
    public void setTimeCurrent(long time_Current) {
        this.time_Current = time_Current;
    }

    public void setDate(ArrayList<GroupOrder.DataBean> groupPurchaseArrayList) {
        this.groupPurchaseArrayList = groupPurchaseArrayList;
        notifyDataSetChanged();
    }

}
