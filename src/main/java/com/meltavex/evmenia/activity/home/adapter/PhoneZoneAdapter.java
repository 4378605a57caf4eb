/*
 * Binds phone-deal rows. Each row gets a Glide-loaded image with a default placeholder and error
 * icon, cached on disk, and a title with the brand in 【】 when there is one. It also shows a model
 * line, the spec, the buy price and the saving against the PC price.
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
import com.meltavex.evmenia.activity.home.entity.PhoneBuyEntity;

import java.util.List;

public class PhoneZoneAdapter extends BaseQuickAdapter<PhoneBuyEntity.ListBean, BaseViewHolder> {

	private final int mCurrentPhoneWidth;

	public PhoneZoneAdapter(int layoutResId, @Nullable List<PhoneBuyEntity.ListBean> data, int width) {
		super(R.layout.item_phone_zone_goods, data);

		mCurrentPhoneWidth = width;
	}

	@Override
	protected void convert(BaseViewHolder helper, PhoneBuyEntity.ListBean item) {


		ImageView hotZoneNewView  = helper.getView(R.id.im_content);

		Glide.with(mContext).load(item.getOriginal_img())
				.placeholder(R.mipmap.icon_default)
				.error(R.mipmap.icon_default)
				.diskCacheStrategy(DiskCacheStrategy.ALL).into(hotZoneNewView);


		String brandName = item.getBrand_name();

		if (TextUtils.isEmpty(brandName)) {
			helper.setText(R.id.tv_content, item.getGoods_name());
		} else {
			helper.setText(R.id.tv_content, "【"+brandName+"】" + item.getGoods_name());
		}

		helper.setText(R.id.tv_marque, "型号：" + item.getGoods_name());
		helper.setText(R.id.tv_spec_key, item.getSpec_key_name());
		// Appending "" turns the price into a String, so the CharSequence overload of setText is
		// used rather than the resource-id overload.
		helper.setText(R.id.tv_price, item.getBuy_price() + "");
		// The saving is printed as given, e.g. 50 yields 比PC端省￥50.
		helper.setText(R.id.tv_cheap_price, "比PC端省￥" + item.getCheap_price());
	}
}
