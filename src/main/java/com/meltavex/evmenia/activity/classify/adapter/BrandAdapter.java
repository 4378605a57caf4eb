/*
 * Shows a list of BrandInfo entries, each row showing the brand logo and the brand name, for an
 * AdapterView such as a ListView or GridView. Row views are reused through a ViewHolder kept in
 * the view's tag. updateList swaps in a new list and triggers a redraw.
 */
package com.meltavex.evmenia.activity.classify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import evmenia.library.BrandInfo;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.utils.ImageUtils;

import java.util.List;

import org.xutils.x;

public class BrandAdapter extends BaseAdapter {
    private Context context;
    private List<BrandInfo> brand_list;

    public BrandAdapter(Context context, List<BrandInfo> brand_list) {
        this.context = context;
        this.brand_list = brand_list;
    }

    /**
     * Keeps the given list reference without copying it. Passing null shows an empty view because
     * getCount then returns 0.
     */
    public void updateList(List<BrandInfo> alignlist) {
        brand_list = alignlist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // getCount is the only null check. getItem and getView index brand_list directly and rely
        // on the view asking only for positions below this count.
        return brand_list == null ? 0 : brand_list.size();
    }

    @Override
    public Object getItem(int i) {
        return brand_list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates and looks up the child views once per new row. A recycled convertView reuses
        // the holder stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_brand, null);
            viewHolder.iv_content = (ImageView) convertView.findViewById(R.id.iv_content);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BrandInfo brandInfo = brand_list.get(i);
        // The logo is bound asynchronously through xUtils with ImageUtils.defaultOptions(), so a
        // recycled row gets its new image once loading finishes.
        x.image().bind(viewHolder.iv_content, brandInfo.getLogo_img(), ImageUtils.defaultOptions());
        viewHolder.tv_content.setText(brandInfo.getBrand_name());

        return convertView;
    }

    private class ViewHolder {
        private ImageView iv_content;
        private TextView tv_content;

    }
}
