/*
 * Shows a logistics tracking timeline from LogisticsDetailInfo entries, each row holding a station
 * text and a time. The first row is drawn as the current step with a tick icon, the top line and
 * green text, while every later row gets a plain circle and grey text. updateList swaps the list
 * and redraws, and a null list gives zero rows.
 */
package com.meltavex.evmenia.activity.personal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import evmenia.library.LogisticsDetailInfo;

import com.meltavex.evmenia.R;

import java.util.List;

public class CheckLogisticsListAdapter extends BaseAdapter {

    /**
     * Held by reference; getItem and getView index it directly.
     */
    private List<LogisticsDetailInfo> list;
    private Context context;

    public CheckLogisticsListAdapter(List<LogisticsDetailInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void updateList(List<LogisticsDetailInfo> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null == list) return 0;
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_check_logistics, null);
            holder.im_arrive = (ImageView) convertView.findViewById(R.id.im_arrive);//打钩
            holder.view_line_top = convertView.findViewById(R.id.view_line_top);//在打钩图片上面的线
            holder.im_no_arrive = (ImageView) convertView.findViewById(R.id.im_no_arrive);//圆形
            holder.tv_logistics_info = (TextView) convertView.findViewById(R.id.tv_logistics_info);
            holder.tv_logistics_time = (TextView) convertView.findViewById(R.id.tv_logistics_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Station holds the accept station text and Location holds the accept time; null or empty
        // values are shown as empty text.
        LogisticsDetailInfo mdoel = list.get(position);
        String Station = mdoel.getAcceptStation();
        String Location = mdoel.getAcceptTime();
        // Only position 0 gets the highlighted style, so whichever entry comes first in the list
        // is shown as the current step.
        if (position == 0) {
            // Each branch sets all three visibilities and both colors, because a recycled row may
            // come from the other branch; for example, a former first row reused at position 3
            // must lose its tick and green text.
            holder.im_arrive.setVisibility(View.VISIBLE);
            holder.im_no_arrive.setVisibility(View.GONE);
            holder.view_line_top.setVisibility(View.VISIBLE);
            holder.tv_logistics_info.setTextColor(Color.parseColor("#27ae60"));
            holder.tv_logistics_time.setTextColor(Color.parseColor("#27ae60"));
        } else {
            holder.im_no_arrive.setVisibility(View.VISIBLE);
            holder.im_arrive.setVisibility(View.GONE);
            holder.view_line_top.setVisibility(View.GONE);
            holder.tv_logistics_info.setTextColor(Color.parseColor("#9b9b9b"));
            holder.tv_logistics_time.setTextColor(Color.parseColor("#9b9b9b"));
        }
        holder.tv_logistics_info.setText(TextUtils.isEmpty(Station) ? "" : Station);//地址
        holder.tv_logistics_time.setText(TextUtils.isEmpty(Location) ? "" : Location);//时间
        return convertView;
    }

    private class ViewHolder {
        private ImageView im_arrive;//打钩的图片
        private View view_line_top;//打钩上面那条线
        private ImageView im_no_arrive;//圆形图片
        private TextView tv_logistics_info;//物流信息
        private TextView tv_logistics_time;//时间
    }
}
