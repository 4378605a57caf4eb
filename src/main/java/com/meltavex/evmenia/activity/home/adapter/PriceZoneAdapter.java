/*
 * Binds low-price goods cards. Each card gets a slight shadow and a Glide image with a default
 * placeholder, cached on disk. It also gets a title with the brand in 【】 when there is one, the
 * price and a paid-count line.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.entity.LowPriceEtity;

import java.util.List;

public class PriceZoneAdapter extends BaseQuickAdapter<LowPriceEtity.ListBean, BaseViewHolder> {
	public PriceZoneAdapter(int layoutResId, @Nullable List<LowPriceEtity.ListBean> data) {
		super(R.layout.item_price_zone_goods, data);
	}


	@Override
	protected void convert(BaseViewHolder helper, LowPriceEtity.ListBean item) {

		CardView cardView = helper.getView(R.id.cardView);
		// CardView elevation is given in pixels, so 1 gives a one-pixel shadow on every density.
		cardView.setCardElevation(1);//设置阴影

		ImageView hotZoneNewView  = helper.getView(R.id.im_content);

		Glide.with(mContext).load(item.getOriginal_img())
				.placeholder(R.mipmap.icon_default)
				.error(R.mipmap.icon_default)
				.diskCacheStrategy(DiskCacheStrategy.ALL).into(hotZoneNewView);


		if (TextUtils.isEmpty(item.getBrand_name())) {
			helper.setText(R.id.tv_content, item.getGoods_name());
		} else {
			helper.setText(R.id.tv_content, "【"+item.getBrand_name()+"】" + item.getGoods_name());
		}

		// Appending "" makes the value text, so setText never reads a number as a string resource
		// id.
		helper.setText(R.id.tv_price, item.getGoods_price() + "");
		// The sales count is followed by 人付款, e.g. 12 gives 12人付款.
		helper.setText(R.id.tv_sales_sum, item.getSales_sum() + "人付款");
	}
}
