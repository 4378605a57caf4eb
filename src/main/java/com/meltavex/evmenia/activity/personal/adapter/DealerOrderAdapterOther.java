/*
 * Feeds a list view with exactly three rows, each inflated from the dealer order layout and filled
 * with fixed label text. The list given to updateList is read only by getItem and never by the row
 * views, so replacing it just triggers a redraw. Rows reuse recycled views through a holder kept
 * in the view's tag.
 */
package com.meltavex.evmenia.activity.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import evmenia.library.GoodsInfo;

import com.meltavex.evmenia.R;

import java.util.List;

class DealerOrderAdapterOther extends BaseAdapter {

    private Context context;
    private List<GoodsInfo> list;

    public DealerOrderAdapterOther(Context context) {
        this.context = context;
    }

    /**
     * Swaps the list reference and asks the view to redraw; the row count stays three whatever the
     * new list holds.
     */
    public void updateList(List<GoodsInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count is fixed and does not depend on the stored list, which may still be null
        // here.
        return 3;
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
        // Inflates only when there is no recycled view, and stores the holder in the tag so the
        // view lookups run once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dealer_order_other, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every row gets the same label strings; no value from the list reaches the row.
        holder.tv_name.setText("名称");
        holder.tv_model.setText("型号");
        holder.tv_texture.setText("材质");
        holder.tv_money.setText("价格");

        return convertView;
    }

    /**
     * Caches the four text views of one inflated row so that rebinding needs no further lookups.
     */
    private static class ViewHolder {

        public View rootView;

        public TextView tv_name;

        public TextView tv_model;

        public TextView tv_texture;

        public TextView tv_money;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            this.tv_model = (TextView) rootView.findViewById(R.id.tv_model);
            this.tv_texture = (TextView) rootView.findViewById(R.id.tv_texture);
            this.tv_money = (TextView) rootView.findViewById(R.id.tv_money);
        }
    }
}
