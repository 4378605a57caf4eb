/*
 * Binds goods search-result rows: image, name with an optional bracketed brand, price, model, spec
 * and a buyer count. A separate helper builds a badge string of bracketed tags from the item's
 * flags and role type.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.utils.ImageUtils;

import java.util.List;

import org.xutils.x;

public class GoodsListResultAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {
    private boolean isNewProduct;

    /**
     * @param isNewProduct 是否为最新产品的标识
     */
    public GoodsListResultAdapter(boolean isNewProduct,@Nullable List<GoodsInfo> data) {
        super(R.layout.item_goods_new_list, data);
        this.isNewProduct = isNewProduct;
    }

    @Override
    protected void convert(final BaseViewHolder helper, GoodsInfo item) {
        ImageView imageView = helper.getView(R.id.im_content);
        // Loads the image with the options returned by ImageUtils.InsideOptionFitXY.
        x.image().bind(imageView, item.getOriginal_img(), ImageUtils.InsideOptionFitXY());

        String brand_name = item.getBrand_name();
        // The brand prefix in 【】 is added only when the brand is non-empty.
        helper.setText(R.id.tv_content, (TextUtils.isEmpty(item.getBrand_name())) ? item.getGoods_name() : ("【" + brand_name + "】" + item.getGoods_name()));
        helper.setText(R.id.tv_price, item.getGoods_price() + "");
        helper.setText(R.id.tv_marque, "型号:" + item.getMarque());
        helper.setText(R.id.tv_spec_key, item.getSpec_key_name());
        // The sales count is followed by the "people paid" suffix.
        helper.setText(R.id.tv_sales_sum, item.getSales_sum() + "人付款");
    }

    //处理角标语
    private void decidedStoreRole(GoodsInfo goodsInfo, TextView tv_store_role_type) {
        // Starts with one space so the tags are set apart from any preceding text. Tags are
        // appended in a fixed order: share-bill, role, hot sale, discount.
        StringBuffer stringBuffer = new StringBuffer(" ");
        if (goodsInfo.is_share_bill()) {
            stringBuffer.append("[拼单一口价]");
        }
        // Roles "3" and "1" are mutually exclusive; any other value adds no role tag. For example,
        // share-bill plus role "1" gives " [拼单一口价][自营]".
        if (goodsInfo.getStore_role_type().equals("3")) {
            stringBuffer.append("[品]");
        } else if (goodsInfo.getStore_role_type().equals("1")) {
            stringBuffer.append("[自营]");
        }
        if (goodsInfo.is_hot_sale()) {
            stringBuffer.append("[爆款]");
        }
        if (goodsInfo.isDiscount()) {
            stringBuffer.append("[特价]");
        }
        // The view is made visible even when no flag matched, in which case it holds just the
        // space.
        tv_store_role_type.setVisibility(View.VISIBLE);
        tv_store_role_type.setText(stringBuffer + "");
    }
}
