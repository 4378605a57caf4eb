/*
 * Lists AddressInfo records for a region picker, showing the province, city or district name
 * according to type and coloring the row at checkPosition with the accent color. The full
 * updateList replaces the list, level and highlight together, while the one-argument overload only
 * moves the highlight; both trigger a redraw.
 */
package com.meltavex.evmenia.activity.personal.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import evmenia.library.AddressInfo;

import com.meltavex.evmenia.R;

import java.util.List;

public class AddressPopAdapter extends BaseAdapter {
    public static final int TYPE_PROVINCE = 0;
    public static final int TYPE_CITY = 1;
    public static final int TYPE_DISTRICT = 2;
    private int type = TYPE_PROVINCE;

    /**
     * -1 matches no position, so no row is highlighted until a caller sets one.
     */
    private int checkPosition = -1;

    private Context context;
    private List<AddressInfo> list;

    public AddressPopAdapter(Context context, List<AddressInfo> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    /**
     * Example: updateList(cities, TYPE_CITY, 2) shows each record's city name and colors the third
     * row accent.
     */
    public void updateList(List<AddressInfo> list, int type, int checkPosition) {
        this.list = list;
        this.type = type;
        this.checkPosition = checkPosition;
        this.notifyDataSetChanged();
    }

    public void updateList(int checkPosition) {
        this.checkPosition = checkPosition;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null == list) return 0;
        return list.size();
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
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address_popwindow, null);

            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddressInfo mdoel = list.get(position);
        // A type outside the three constants sets no text, so a recycled row would keep its old
        // name.
        if (type == TYPE_PROVINCE) {
            holder.tv_name.setText(TextUtils.isEmpty(mdoel.getProvince_name()) ? "" : mdoel.getProvince_name());
        } else if (type == TYPE_CITY) {
            holder.tv_name.setText(TextUtils.isEmpty(mdoel.getCity_name()) ? "" : mdoel.getCity_name());
        } else if (type == TYPE_DISTRICT) {
            holder.tv_name.setText(TextUtils.isEmpty(mdoel.getDistrict_name()) ? "" : mdoel.getDistrict_name());
        }
        // Both branches set a color because rows are reused; without the else, a recycled row
        // could stay accent after the highlight moves.
        if (checkPosition == position) {
            holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.color_theam_text_grey));
        }
        return convertView;
    }


    private class ViewHolder {
        private TextView tv_name;
    }
}
