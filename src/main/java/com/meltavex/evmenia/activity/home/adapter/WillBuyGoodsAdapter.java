/*
 * Binds MustBuyList.ListBean items into R.layout.item_will_bug_goods. Glide loads the product
 * image, showing R.mipmap.icon_default while it loads or if it fails. The text fields show a
 * title, price, model and spec.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.entity.MustBuyList;

import java.util.List;

public class WillBuyGoodsAdapter extends BaseQuickAdapter<MustBuyList.ListBean, BaseViewHolder> {

    /**
     * The layoutResId argument is ignored, because the layout is fixed in the super call.
     */
    public WillBuyGoodsAdapter(int layoutResId, @Nullable List<MustBuyList.ListBean> data) {
        super(R.layout.item_will_bug_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MustBuyList.ListBean item) {
        ImageView imageView = helper.getView(R.id.im_content);
        // The disk cache strategy ALL keeps both the source and the transformed image, so
        // reloading a row can skip the network.
        Glide.with(mContext).load(item.getOriginal_img())
             .placeholder(R.mipmap.icon_default)
             .error(R.mipmap.icon_default).
                diskCacheStrategy(DiskCacheStrategy.ALL).
                into(imageView);

        // With a brand the title becomes "【brand】name", so "Acme" and "Lamp" give "【Acme】Lamp". A
        // null or empty brand shows the goods name alone.
        String brand_name = item.getBrand_name();
        if (TextUtils.isEmpty(brand_name)){
            helper.setText(R.id.tv_content, item.getGoods_name());
        }else {
            helper.setText(R.id.tv_content, "【" + brand_name + "】" + item.getGoods_name());
        }

        // Concatenating with an empty string makes a String whatever the getter returns, so the
        // character-sequence setText is the one chosen.
        helper.setText(R.id.tv_price, "" + item.getGoods_price());
        helper.setText(R.id.tv_marque, "型号:" + item.getMarque());
        helper.setText(R.id.tv_spec_key, item.getSpec_key_name());
    }
}
