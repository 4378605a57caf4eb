/*
 * Lists RoomInfoList entries as rows with an image and four text lines: name, address, hours and
 * phone. The list reference can be swapped with updateList, which triggers a redraw. getView
 * recycles rows through a ViewHolder stored in the view tag and hands each image to xUtils' image
 * loader with ImageUtils.defaultOptions().
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.RoomInfoList;
import com.meltavex.evmenia.utils.ImageUtils;

import java.util.List;

import org.xutils.x;

public class ShowRoomAdapter extends BaseAdapter {

    private List<RoomInfoList> list;
    private Context context;

    public ShowRoomAdapter(List<RoomInfoList> list, Context context){
        this.list = list;
        this.context = context;
    }

    /**
     * Stores the caller's list as is, without copying, then notifies the widget so the rows are
     * rebuilt from it.
     */
    public void updateList(List<RoomInfoList> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows. getItem and getView assume a non-null list whenever they
        // are called.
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
            // A null parent means the inflater ignores the layout params of the item's root
            // element.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_show_room, null);
            holder.im_content = (ImageView)convertView.findViewById(R.id.im_content);
            holder.tv_shop_name = (TextView)convertView.findViewById(R.id.tv_shop_name);
            holder.tv_address = (TextView)convertView.findViewById(R.id.tv_address);
            holder.tv_work_time = (TextView)convertView.findViewById(R.id.tv_work_time);
            // The phone text goes into the view with id et_tellphone.
            holder.tv_phone = (TextView)convertView.findViewById(R.id.et_tellphone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RoomInfoList roomInfoList = list.get(position);
        holder.tv_shop_name.setText(TextUtils.isEmpty(roomInfoList.getPavilion_name()) ? "" : roomInfoList.getPavilion_name());
        // Each label always shows its prefix, and a missing value leaves only the label: an empty
        // address gives "地址：", while "X" gives "地址：X". Setting every field on each call clears
        // stale text from recycled rows.
        holder.tv_address.setText(TextUtils.isEmpty(roomInfoList.getAddress()) ? "地址：" : "地址：" + roomInfoList.getAddress());
        holder.tv_work_time.setText(TextUtils.isEmpty(roomInfoList.getBusiness_hour()) ? "营业时间：" : "营业时间：" + roomInfoList.getBusiness_hour());
        holder.tv_phone.setText(TextUtils.isEmpty(roomInfoList.getPhone()) ? "电话：" : "电话：" + roomInfoList.getPhone());
        // Binding runs on every getView, recycled rows included, so the reused image view is
        // pointed at this row's URL.
        x.image().bind(holder.im_content, roomInfoList.getImg_url(), ImageUtils.defaultOptions());
        return convertView;
    }

    private class ViewHolder{
        private ImageView im_content;
        private TextView tv_shop_name;
        private TextView tv_address;
        private TextView tv_work_time;
        private TextView tv_phone;
    }

}
