/*
 * Renders goods parameters as rows, with the attribute name on the left and its value on the
 * right. A divider line is shown under each row except the last. A null list gives zero rows.
 */
package com.meltavex.evmenia.activity.shopping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import evmenia.library.GoodParameterInfo;

import com.meltavex.evmenia.R;

import java.util.List;

public class ParameterAdapter extends BaseAdapter {
    private Context ctx;
    private List<GoodParameterInfo> list;

    public ParameterAdapter(Context ctx, List<GoodParameterInfo> list) {
        this.ctx = ctx;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem and getView are never called on it.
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
            // Inflate once and cache the two TextViews and the divider in the tag holder for reuse
            // by recycled rows.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_goods_parameter, null);
            holder.tv_special_name_left = (TextView) convertView.findViewById(R.id.tv_special_name_left);
            holder.tv_special_name_right = (TextView) convertView.findViewById(R.id.tv_special_name_right);
            holder.view_line = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodParameterInfo specialNameInfo = list.get(position);
        // Null or empty name and value become "" so a recycled row never shows the previous row's
        // text.
        holder.tv_special_name_left.setText(TextUtils.isEmpty(specialNameInfo.getAttr_name()) ? "" : specialNameInfo.getAttr_name());
        holder.tv_special_name_right.setText(TextUtils.isEmpty(specialNameInfo.getAttr_value()) ? "" : specialNameInfo.getAttr_value());
        // Hides the divider on the last row only, e.g. with 3 items, positions 0 and 1 show it and
        // position 2 hides it. Both branches are needed because a recycled view keeps whatever
        // visibility it had before.
        if (position == list.size() - 1) {
            holder.view_line.setVisibility(View.GONE);
        } else {
            holder.view_line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView tv_special_name_left;
        private TextView tv_special_name_right;
        private View view_line;
    }
}
