/*
 * Binds GoodsInfo rows into item_brand_goods cells of a fixed width. The container width and the
 * side of a square product image are both set to the width passed to the constructor. Glide then
 * loads the image with full disk caching, and the title and the current goods price are filled in.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.GoodsInfo;

import java.util.List;

public class BrandGoodsZoneAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {

    private final int size;

    public BrandGoodsZoneAdapter(int layoutResId, @Nullable List<GoodsInfo> data, int width) {
        super(R.layout.item_brand_goods, data);
        size = width;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo item) {

        View ll_bg = helper.getView(R.id.ll_bg);
        // 获取当前控件的布局对象
        LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(ll_bg.getLayoutParams());
        parames.width = size; // 设置当前控件布局的宽度

        ll_bg.setLayoutParams(parames);// 使设置好的布局参数应用到控件


        ImageView im_content = helper.getView(R.id.im_content);
        // 获取当前控件的布局对象
        LinearLayout.LayoutParams parame = new LinearLayout.LayoutParams(im_content.getLayoutParams());
        parame.width = size; // 设置当前控件布局的宽度
        // Square image: a width of 300 px gives a 300 by 300 image inside a 300 px wide container.
        parame.height = size; // 设置当前控件布局的高度

        im_content.setLayoutParams(parame);// 使设置好的布局参数应用到控件


        Glide.with(mContext).load(item.getOriginal_img()).placeholder(R.mipmap.icon_default)
                .error(R.mipmap.icon_default).diskCacheStrategy(DiskCacheStrategy.ALL).into(im_content);

        // An empty brand name shows the goods name alone; otherwise the brand is wrapped in 【】 in
        // front, so brand A and goods B give 【A】B.
        if (item.getBrand_name().isEmpty()) {
            helper.setText(R.id.tv_brand_name, item.getGoods_name());
        } else {
            helper.setText(R.id.tv_brand_name, "【" + item.getBrand_name() + "】" + item.getGoods_name());
        }

        // Shows getGoods_price, the current price, rather than the original price.
        helper.setText(R.id.tv_price, "￥" + item.getGoods_price());

    }
}
