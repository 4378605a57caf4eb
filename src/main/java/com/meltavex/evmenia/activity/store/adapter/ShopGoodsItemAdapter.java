/*
 * Binds one cell in a store goods grid: the picture, an optional brand, the new, hot and recommend
 * badges, the name, price, model, spec text and sales count.
 */
package com.meltavex.evmenia.activity.store.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.StoreFirstInfo;
import com.meltavex.evmenia.utils.ImageUtils;

import java.util.List;

import org.xutils.x;

public class ShopGoodsItemAdapter
        extends BaseQuickAdapter<StoreFirstInfo.ValuesBean.GoodsBeanX.GoodsBean,BaseViewHolder>{

    private final int itemWh;

    public ShopGoodsItemAdapter(List<StoreFirstInfo.ValuesBean.GoodsBeanX.GoodsBean> list, int itemWH) {

        super(R.layout.item_store_goods,list);

        this.itemWh=itemWH;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreFirstInfo.ValuesBean.GoodsBeanX.GoodsBean item) {
        ImageView imageView = helper.getView(R.id.im_content);

        x.image().bind(imageView, item.getPicture(), ImageUtils.InsideOptionFitXY());
        // The brand line collapses when the brand name is empty, so the cell keeps no blank gap
        // for it.
        if (TextUtils.isEmpty(item.getBrand_name())){
            helper.getView(R.id.tv_brand_name).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.tv_brand_name).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_brand_name,item.getBrand_name());
        }
        // Each badge shows when its flag is non-zero; e.g. is_new 1 with is_hot 0 shows only the
        // new badge.
        helper.getView(R.id.tv_store_new_type).setVisibility(item.getIs_new()!=0 ? View.VISIBLE : View.GONE);
        helper.getView(R.id.tv_store_hot_type).setVisibility(item.getIs_hot()!=0 ? View.VISIBLE : View.GONE);
        helper.getView(R.id.tv_store_recommend_type).setVisibility(item.getIs_recommend()!=0 ? View.VISIBLE : View.GONE);
        // A null or empty name is shown as empty text.
        helper.setText(R.id.tv_content,TextUtils.isEmpty(item.getGoods_name())?"":item.getGoods_name());
        helper.setText(R.id.tv_price,item.getBuy_price());

        // The model and sales labels carry fixed Chinese prefixes, and the original price view is
        // always hidden.
        helper.setText(R.id.tv_marque,"型号:"+item.getMarque());
        helper.setText(R.id.tv_spec_key,item.getSpec_key_name());
        helper.setText(R.id.tv_sales_sum,"销售量:"+item.getSales_num());
        helper.setVisible(R.id.tv_original_price,false);

    }
}
