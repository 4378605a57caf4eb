/*
 * Binds a list of GoodsInfo items to read-only rows of an order detail list, one row per goods
 * item. The list is held by reference and swapped through updateList, which also triggers a
 * redraw. getView reuses inflated rows through a ViewHolder stored in the row view's tag, so the
 * child views are looked up only once per row view.
 */
package com.meltavex.evmenia.activity.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import evmenia.library.GoodsInfo;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.utils.ImageUtils;

import java.util.List;

import org.xutils.x;

public class OrderDetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null, in which case getCount reports zero rows. The list is kept by reference, so
     * changes made to it elsewhere appear only after notifyDataSetChanged.
     */
    private List<GoodsInfo> list;

    public OrderDetailAdapter(Context context, List<GoodsInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void updateList(List<GoodsInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == list ? 0 : list.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A fresh row is inflated and its child views are looked up here. A recycled row already
        // carries its holder in its tag.
        if (null == view) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_order_detail, null);
            viewHolder.im_content = view.findViewById(R.id.im_content);
            viewHolder.tv_content = view.findViewById(R.id.tv_content);
            viewHolder.tv_type = view.findViewById(R.id.tv_type);
            viewHolder.tv_special_name = view.findViewById(R.id.tv_special_name);
            viewHolder.tv_price = view.findViewById(R.id.tv_price);
            viewHolder.tv_selected_nums = view.findViewById(R.id.tv_selected_nums);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        GoodsInfo goodsInfo = list.get(i);
        x.image().bind(viewHolder.im_content, goodsInfo.getOriginal_img(), ImageUtils.defaultOptions());
        // An empty or null text field becomes an empty string, so a recycled row never keeps the
        // previous item's text.
        viewHolder.tv_content.setText(TextUtils.isEmpty(goodsInfo.getGoods_name()) ? "" : goodsInfo.getGoods_name());
        viewHolder.tv_type.setText(TextUtils.isEmpty(goodsInfo.getGoods_sn()) ? "" : goodsInfo.getGoods_sn());
        viewHolder.tv_special_name.setText(TextUtils.isEmpty(goodsInfo.getSpec_key_name()) ? "" : goodsInfo.getSpec_key_name());
        viewHolder.tv_price.setText(goodsInfo.getGoods_price() + "");
        // The quantity is prefixed with x, so a goods_num of 3 shows as x3.
        viewHolder.tv_selected_nums.setText("x" + goodsInfo.getGoods_num());
        return view;
    }

    private class ViewHolder {
        private ImageView im_content; //商品图片
        private TextView tv_content; //商品名称
        private TextView tv_type;//商品类别
        private TextView tv_special_name;//商品规格名称
        private TextView tv_price;//商品价格
        private TextView tv_selected_nums;//商品数量
    }
}
