/*
 * Binds one product record per row of a two-column goods grid (layout item_store_goods). convert
 * fills the image through xUtils and the texts, and shows or hides the brand line and the new, hot
 * and recommend labels from the record's fields. It sets both the shown and the hidden state in
 * every branch because the base adapter reuses row views. The width passed to the constructor is
 * stored in itemWH.
 */
package com.meltavex.evmenia.activity.store.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.StoreGoods;
import com.meltavex.evmenia.utils.ImageUtils;

import java.util.List;

import org.xutils.x;

public class StoreGoodsItemForTypeAdapter extends BaseQuickAdapter<StoreGoods.GoodsBean, BaseViewHolder> {

    private int itemWH = 0;

    public StoreGoodsItemForTypeAdapter(int itemWH, List<StoreGoods.GoodsBean> data) {
        super(R.layout.item_store_goods, data);
        this.itemWH = itemWH;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreGoods.GoodsBean goodsBean) {

        // xUtils loads the picture into the reused image view and replaces whatever the row showed
        // before; ImageUtils supplies the load options.
        x.image().bind((ImageView) helper.getView(R.id.im_content), goodsBean.getPicture(), ImageUtils.defaultOptions());
        helper.setText(R.id.tv_content, TextUtils.isEmpty(goodsBean.getGoods_name()) ? "" : goodsBean.getGoods_name());
        // Concatenating with an empty string turns the number into text, so the CharSequence
        // setText overload is used and not the one that takes a resource id.
        helper.setText(R.id.tv_price, "" + goodsBean.getBuy_price());
        helper.setText(R.id.tv_spec_key, goodsBean.getSpec_key_name());
        helper.setText(R.id.tv_sales_sum, "销售量:" + goodsBean.getSales_num());
        // An empty or null brand name hides the whole brand view with GONE, so it takes no space,
        // instead of showing a blank line.
        if (TextUtils.isEmpty(goodsBean.getBrand_name())) {
            helper.getView(R.id.tv_brand_name).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_brand_name).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_brand_name, goodsBean.getBrand_name());
        }


        // Each flag counts as set for any non-zero value, so 1 and 2 both show the label.
        if (goodsBean.getIs_new() != 0) {
            helper.setVisible(R.id.tv_store_new_type, true);
        } else {
            helper.getView(R.id.tv_store_new_type).setVisibility(View.GONE);
        }
        if (goodsBean.getIs_hot() != 0) {
            helper.setVisible(R.id.tv_store_hot_type, true);
        } else {
            helper.getView(R.id.tv_store_hot_type).setVisibility(View.GONE);
        }
        if (goodsBean.getIs_recommend() != 0) {
            helper.setVisible(R.id.tv_store_recommend_type, true);
        } else {
            helper.getView(R.id.tv_store_recommend_type).setVisibility(View.GONE);
        }
        // The original-price view is hidden for every row.
        helper.setVisible(R.id.tv_original_price, false);
        helper.setText(R.id.tv_marque, "型号:" + goodsBean.getMarque());
    }
}
