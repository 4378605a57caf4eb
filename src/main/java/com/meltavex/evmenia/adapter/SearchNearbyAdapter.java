/*
 * Lists Baidu map points of interest by name and address and highlights one selected row. setList
 * swaps the data and setClickPositon moves the highlight; both refresh the list. getView recycles
 * rows through a holder kept in the view's tag and sets both the text and the colours on every
 * call.
 */
package com.meltavex.evmenia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.meltavex.evmenia.R;

import java.util.List;

public class SearchNearbyAdapter extends BaseAdapter {

    private Context context;
    private List<PoiInfo> list;
    /**
     * -1 matches no position, so no row is highlighted until a position is set.
     */
    private int clickPosition = -1;

    public SearchNearbyAdapter(Context context, List<PoiInfo> list) {

        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // No null check; only called for positions below getCount.
        return list.get(position);
    }

    public void setList(List<PoiInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setClickPositon(int clickPositon) {
        this.clickPosition = clickPositon;
        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VIewHolder v;
        if (convertView == null) {
            v = new VIewHolder();
            // Inflated with a null root, so layout params on the item layout's root element are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_nearby, null);
            v.im_select = (ImageView) convertView.findViewById(R.id.im_item_search_nearby_select);
            v.tv_address = (TextView) convertView.findViewById(R.id.tv_item_search_nearby_address);
            v.tv_name = (TextView) convertView.findViewById(R.id.tv_item_search_nearby_name);
            v.rel_item = (RelativeLayout) convertView.findViewById(R.id.rel_item_search_nearby);
            convertView.setTag(v);
        }else {
            v = (VIewHolder) convertView.getTag();
        }

        PoiInfo poiInfo = list.get(position);
        v.tv_name.setText(TextUtils.isEmpty(poiInfo.name) ? "" : poiInfo.name);
        // The city is prefixed only when it is non-empty and not already inside the address. With
        // city "CityA" and address "Road 1", the text is "CityARoad 1"; with address "CityA Road
        // 1", the address is shown as is. An empty address always shows "".
        if (TextUtils.isEmpty(poiInfo.city) || (poiInfo.address != null && poiInfo.address.contains(poiInfo.city))) {
            v.tv_address.setText(TextUtils.isEmpty(poiInfo.address) ? "" : poiInfo.address);
        }else {
            v.tv_address.setText(TextUtils.isEmpty(poiInfo.address) ? "" : poiInfo.city + poiInfo.address);
        }

        // Both branches set the visibility and both colours, so a recycled row never keeps another
        // row's highlight.
        if (clickPosition == position) {
            v.im_select.setVisibility(View.VISIBLE);
            v.tv_address.setTextColor(Color.parseColor("#15A0F5"));
            v.tv_name.setTextColor(Color.parseColor("#15A0F5"));
        }else {
            // INVISIBLE rather than GONE keeps the icon's space, so the text does not shift when
            // the selection moves.
            v.im_select.setVisibility(View.INVISIBLE);
            v.tv_address.setTextColor(Color.parseColor("#9c9c9c"));
            v.tv_name.setTextColor(Color.parseColor("#000000"));
        }
        return convertView;
    }

    /**
     * Holds one row's child views so findViewById runs only when a row is first inflated.
     */
    private class VIewHolder{
        private RelativeLayout rel_item;
        private TextView tv_name;
        private TextView tv_address;
        private ImageView im_select;
    }
}
