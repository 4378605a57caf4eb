/*
 * Supplies region names from an AddressInfo array to a wheel picker, one WheelTextView per row,
 * showing the province, city or district name chosen by type. setClickPosition marks one row,
 * drawn larger and in accent color, then redraws, and updateList replaces the array.
 * getCurrentType and getAddressList let callers read back the level and the array currently shown.
 */
package com.meltavex.evmenia.activity.personal.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import evmenia.library.AddressInfo;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.customview.wheelView.WheelTextView;

public class AddressWheelAdapter extends BaseAdapter {
    public static final int TYPE_PROVINCE = 0;
    public static final int TYPE_CITY = 1;
    public static final int TYPE_DISTRICT = 2;
    /**
     * Set only by the constructor; no method changes it later.
     */
    private int type = TYPE_PROVINCE;

    private AddressInfo[] arrayAddress;

    /**
     * Defaults to 0, so the first row is drawn highlighted before setClickPosition is called.
     */
    private int clickPosition;

    private Context context;

    public AddressWheelAdapter(Context context, AddressInfo[] arrayAddress, int type) {
        this.context = context;
        this.arrayAddress = arrayAddress;
        this.type = type;
    }

    public void updateList(AddressInfo[] arrayAddress) {
        this.arrayAddress = arrayAddress;
        this.notifyDataSetChanged();
    }

    /**
     * 点击的位置
     *
     * @param clickPosition
     */
    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        this.notifyDataSetChanged();
    }

    public int getCurrentType() {
        return type;
    }

    public AddressInfo[] getAddressList() {
        return arrayAddress;
    }

    @Override
    public int getCount() {
        if (null == arrayAddress) return 0;
        return arrayAddress.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns a newly inflated row view built by getView, not the AddressInfo; each call
        // inflates a fresh layout.
        return getView(position, null, null);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address_wheel, null);
            holder.tv_content = (WheelTextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions past the end reuse the last element; for example, with 4 entries, position 6
        // reads index 3.
        AddressInfo mdoel = arrayAddress[position >= arrayAddress.length ? arrayAddress.length - 1 : position];
        if (type == TYPE_PROVINCE) {
            holder.tv_content.setText(TextUtils.isEmpty(mdoel.getProvince_name()) ? "" : mdoel.getProvince_name());
        } else if (type == TYPE_CITY) {
            holder.tv_content.setText(TextUtils.isEmpty(mdoel.getCity_name()) ? "" : mdoel.getCity_name());
        } else if (type == TYPE_DISTRICT) {
            holder.tv_content.setText(TextUtils.isEmpty(mdoel.getDistrict_name()) ? "" : mdoel.getDistrict_name());
        }
        // The selected row gets accent color at size 17 and every other row gets black at size 15.
        // Both are set on each bind so reused rows do not keep an old style.
        if (clickPosition == position) {
            holder.tv_content.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            holder.tv_content.setTextSize(17);
        } else {
            holder.tv_content.setTextColor(ContextCompat.getColor(context, R.color.color_theam_text_black));
            holder.tv_content.setTextSize(15);
        }
        return convertView;
    }


    private class ViewHolder {
        private WheelTextView tv_content;
    }
}
