/*
 * Fills a seven-column calendar grid with square cells, one per DateInfo. It reuses each row's
 * views through a ViewHolder stored in the view tag. Today's day of month is captured once in the
 * constructor. getView compares it with each cell's day to pick the highlighted or normal look,
 * resetting every view on both paths so recycled cells show the right state.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.DateInfo;
import com.meltavex.evmenia.utils.LogUtil;

import java.util.Date;
import java.util.List;

public class GridDateAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<DateInfo> list;
    private final int size;
    private final int day;
    private final Context mContext;

    public GridDateAdapter(Context context, List<DateInfo> list, int width) {
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        // Cell side length in pixels for seven equal columns. For example, a width of 1080 gives
        // 154, with integer division dropping any remainder.
        this.size = width / 7;
        LogUtil.i("width" + width + " ==" + size);
        // Day of month at construction time. The highlight keeps using this value for as long as
        // the adapter lives.
        day = new Date().getDate();
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final DateInfo dateInfo = list.get(i);
        ViewHolder viewHolder;

        if (view == null) {

            // Inflating with a null parent drops the layout's root params, so the square size is
            // set explicitly below.
            view = mInflater.inflate(R.layout.item_calendar_sign, null);

            viewHolder = new ViewHolder();

            viewHolder.tv_normal = (TextView) view.findViewById(R.id.tv_normal);
            viewHolder.tv_current = (TextView) view.findViewById(R.id.tv_current);
            viewHolder.tv_tip = (TextView) view.findViewById(R.id.tv_tip);
            viewHolder.relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);

            // AbsListView params, the type list-style parents use for child views, make each new
            // cell size by size pixels.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(size, size);
            view.setLayoutParams(params);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //数据处理
        final int selectDay = dateInfo.getDate().getDate();

        //当前天与生成的系统天数一样的情况
        //判断是否是当天
        if (day == selectDay && dateInfo.type == 2) {
            // Reached only when the cell's day of month equals the stored day and its type is 2. A
            // cell of another type with the same day number takes the normal path.
            viewHolder.tv_normal.setVisibility(View.GONE);
            viewHolder.tv_current.setVisibility(View.VISIBLE);
            viewHolder.tv_current.setText("" + day);
            viewHolder.tv_tip.setVisibility(View.VISIBLE);

            viewHolder.relativeLayout.setBackgroundResource(R.drawable.calendar_bg_red);

        } else {
            // Every view the highlight changes is reset here, because a recycled cell may have
            // been today's cell before.
            viewHolder.tv_normal.setVisibility(View.VISIBLE);
            viewHolder.tv_normal.setText("" + selectDay);
            viewHolder.tv_current.setVisibility(View.GONE);
            viewHolder.tv_tip.setVisibility(View.GONE);
            viewHolder.relativeLayout.setBackgroundResource(R.drawable.calendar_bg_normal);

            // Type 1 cells get the gray text color and all other types the darker one. The color
            // is reapplied on each bind, so recycled cells change with the type.
            if (dateInfo.type == 1) {
                viewHolder.tv_normal.setTextColor(mContext.getResources().getColor(R.color.gray_cbcbcb));
            } else {
                viewHolder.tv_normal.setTextColor(mContext.getResources().getColor(R.color.color_585858));

            }
        }


        return view;
    }

    private class ViewHolder {
        private TextView tv_normal;
        private TextView tv_current;
        private TextView tv_tip;
        private RelativeLayout relativeLayout;
    }
}
