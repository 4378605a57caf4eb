/*
 * Feeds a grid-style AdapterView with goods entries, using a ViewHolder kept in each view's tag.
 * Each row's image is sized to half the available width and then loaded, and the presell,
 * store-role and brand views are shown or hidden from the item's fields. updataGoodsList replaces
 * the list and addGoodsList extends it; both redraw. The context must be an Activity, because
 * getView casts it to read the screen size.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.utils.GraphicUtil;
import com.meltavex.evmenia.utils.ImageUtils;

import java.util.List;

import org.xutils.x;

public class GoodsAdapter extends BaseAdapter {

    private boolean mIsGridViewIdle = true;
    private List<GoodsInfo> list;
    private Context context;

    public GoodsAdapter(List<GoodsInfo> list, Context context) {
        this.list = list;
        this.context = context;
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

    /**
     * Swaps the list reference; after this, addGoodsList appends to the new list.
     */
    public void updataGoodsList(List<GoodsInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addGoodsList(List<GoodsInfo> list) {
        // Appends in place, so the current list must be non-null and modifiable.
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up once per row; later binds reuse the holder from the
        // tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_goods, null);
            viewHolder = new ViewHolder();
            viewHolder.im_content = (ImageView) convertView.findViewById(R.id.im_content);
            viewHolder.tv_brand_name = (TextView) convertView.findViewById(R.id.tv_brand_name);
            viewHolder.im_shopping = (ImageView) convertView.findViewById(R.id.im_shopping);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_marque = (TextView) convertView.findViewById(R.id.tv_marque);
            viewHolder.tv_spec_key = (TextView) convertView.findViewById(R.id.tv_spec_key);
            viewHolder.tv_sales_sum = (TextView) convertView.findViewById(R.id.tv_sales_sum);
            viewHolder.tv_is_presell = (TextView) convertView.findViewById(R.id.tv_is_presell);
            viewHolder.tv_store_role_type = (TextView) convertView.findViewById(R.id.tv_store_role_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Subtracts 24dp of spacing and halves the rest for a two-column cell. If getScreenWH
        // returns 1080 and dp2px returns 72, w is 504. The value is recomputed on every bind.
        int w = (GraphicUtil.getScreenWH((Activity) context, 0) - GraphicUtil.dp2px(context, 24)) / 2;
        GraphicUtil.setViewWH_Rela(w, viewHolder.im_content);
        GoodsInfo goodsInfo = list.get(position);

        x.image().bind(viewHolder.im_content, goodsInfo.getOriginal_img(), ImageUtils.defaultImageOptions());
        // Visibility is set in both branches so a recycled row never keeps the previous item's
        // state.
        if (goodsInfo.is_presell()) {
            viewHolder.tv_is_presell.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_is_presell.setVisibility(View.GONE);
        }
        // The badge shows only for role type "3"; null, empty or any other value hides it.
        if (!TextUtils.isEmpty(goodsInfo.getStore_role_type())) {
            if (goodsInfo.getStore_role_type().equals("3")) {
                viewHolder.tv_store_role_type.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_store_role_type.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tv_store_role_type.setVisibility(View.GONE);
        }
        // A null or empty name becomes "", clearing any text left from a recycled row.
        viewHolder.tv_content.setText(TextUtils.isEmpty(goodsInfo.getGoods_name()) ? "" : goodsInfo.getGoods_name());
        viewHolder.tv_price.setText(goodsInfo.getGoods_price() + "");
        viewHolder.tv_brand_name.setText(goodsInfo.getBrand_name());
        // An empty brand hides the label. The text is set before the check, so the field always
        // holds the current item's value.
        if (goodsInfo.getBrand_name().isEmpty()){
            viewHolder.tv_brand_name.setVisibility(View.GONE);
        } else {
            viewHolder.tv_brand_name.setVisibility(View.VISIBLE);
        }
        // Model and sales lines carry fixed Chinese labels ahead of the item values.
        viewHolder.tv_marque.setText("型号:" + goodsInfo.getMarque());
        viewHolder.tv_spec_key.setText(goodsInfo.getSpec_key_name());
        viewHolder.tv_sales_sum.setText("销售量:" + goodsInfo.getSales_sum());
        return convertView;
    }

    private static class ViewHolder {
        private ImageView im_content, im_shopping;
        private TextView tv_content, tv_price, tv_marque, tv_spec_key, tv_sales_sum, tv_is_presell, tv_store_role_type, tv_brand_name;
    }

}
