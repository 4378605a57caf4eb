/*
 * Feeds a GridView of brand logos from a BrandInfo list. The cell size is computed once in the
 * constructor from the screen value. Each getView then reuses or inflates a cell through a
 * ViewHolder, sizes the logo with GraphicUtil.setViewWH_Line and binds the logo image through
 * xUtils. updateList swaps in a new list and redraws.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import evmenia.library.BrandInfo;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.utils.GraphicUtil;
import com.meltavex.evmenia.utils.ImageUtils;

import java.util.List;

import org.xutils.x;

public class BrandStreetItemAdapter extends BaseAdapter {

    /**
     * Must be an Activity, since initConfig casts it.
     */
    private Context context;
    private List<BrandInfo> list;

    private int itemW ;// 设置GridView的单个元素的宽度
    private int itemH ;

    public BrandStreetItemAdapter(Context context, List<BrandInfo> list) {
        this.context = context;
        this.list = list;
        initConfig();
    }

    private void initConfig() {

        // Example: a value of 720 gives (720 - 36 - 35) / 3 = 649 / 3 = 216 by integer division.
        itemW = (GraphicUtil.getScreenWH((Activity) context, 0) - 36 - 35) / 3;
        // With itemW 216: 216 * 0.48214285714 = 104.14, truncated to 104.
        itemH =  (int) (itemW *0.48214285714f);

    }

    public void updateList(List<BrandInfo> new_list) {
        // Stores the caller's list by reference; a null list makes getCount return 0.
        this.list = new_list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        ViewHolder holder = null;
        // A recycled view carries its ViewHolder as its tag, so the findViewById lookups run only
        // when a new cell is inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_street_grid_view_content, null);
            holder.im_logo = (ImageView) convertView.findViewById(R.id.im_logo);
            holder.lay_ll_content = (LinearLayout) convertView.findViewById(R.id.lay_ll_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BrandInfo info = list.get(position);

        // Every logo gets the same size, computed once in initConfig.
        GraphicUtil.setViewWH_Line(itemW , itemH , holder.im_logo );
        x.image().bind(holder.im_logo, info.getLogo_img(), ImageUtils.defaultOptions());

        return convertView;
    }

    private class ViewHolder {
        private ImageView im_logo;// logo
        private LinearLayout lay_ll_content;
    }

}
