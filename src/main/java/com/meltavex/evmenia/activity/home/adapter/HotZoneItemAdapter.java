/*
 * Binds hot-zone goods rows. Each row gets an image resized from the phone width given to the
 * constructor and loaded by Glide with a default placeholder. It also gets a title with the brand
 * in 【】 brackets when there is one, plus the model, price and sales count. The first five adapter
 * positions also get a numbered rank badge.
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
import com.meltavex.evmenia.activity.home.entity.HotInfo;
import com.meltavex.evmenia.utils.GraphicUtil;

import java.util.List;

public class HotZoneItemAdapter  extends BaseQuickAdapter<HotInfo.GoodsListBean.FirstBean.SecondBean, BaseViewHolder> {


	private int mCurrentPhoneWidth;

	public HotZoneItemAdapter(int layoutResId, @Nullable List<HotInfo.GoodsListBean.FirstBean.SecondBean> data, int currentPhoneWidth) {
		super(R.layout.item_hot_zone_goods, data);

		mCurrentPhoneWidth = currentPhoneWidth;
	}


	@Override
	protected void convert(BaseViewHolder helper, HotInfo.GoodsListBean.FirstBean.SecondBean item) {

		ImageView hotZoneView = helper.getView(R.id.im_content);
		// GraphicUtil resizes the image view from 30% of the phone width, e.g. 1080 px gives (int)
		// 324.0 = 324. The view it returns is the one Glide loads into.
		ImageView hotZoneNewView  = GraphicUtil.setupImageScaleWithRelativeLayout(1, (int) (mCurrentPhoneWidth * 0.3), hotZoneView);

		Glide.with(mContext).load(item.getOriginal_img())
				.placeholder(R.mipmap.icon_default)
				.error(R.mipmap.icon_default)
				.diskCacheStrategy(DiskCacheStrategy.ALL).into(hotZoneNewView);


		String brandName = item.getBrand_name();

		// With no brand the title is the bare goods name; brand X with name Y gives 【X】Y.
		if (TextUtils.isEmpty(brandName)) {
			helper.setText(R.id.tv_content, item.getGoods_name());
		} else {
			helper.setText(R.id.tv_content, "【"+brandName+"】" + item.getGoods_name());
		}

		helper.setText(R.id.tv_marque, "型号：" + item.getMarque());
		helper.setText(R.id.tv_price, item.getGoods_price() + "");
		helper.setText(R.id.tv_sale_num, "销量:" + item.getSales_sum());


		// Show the badge first so that a recycled row whose badge was hidden by the default branch
		// shows it again. Positions 0 to 4 get iv_hot_1 to iv_hot_5, and every later position
		// hides the badge.
		helper.setGone(R.id.im_tag, true);
		switch (helper.getAdapterPosition()) {

			case 0:
				helper.setImageDrawable(R.id.im_tag, mContext.getResources().getDrawable(R.mipmap.iv_hot_1));
				break;

			case 1:
				helper.setImageDrawable(R.id.im_tag, mContext.getResources().getDrawable(R.mipmap.iv_hot_2));
				break;

			case 2:
				helper.setImageDrawable(R.id.im_tag, mContext.getResources().getDrawable(R.mipmap.iv_hot_3));
				break;

			case 3:
				helper.setImageDrawable(R.id.im_tag, mContext.getResources().getDrawable(R.mipmap.iv_hot_4));
				break;

			case 4:
				helper.setImageDrawable(R.id.im_tag, mContext.getResources().getDrawable(R.mipmap.iv_hot_5));
				break;

			default:
				helper.setGone(R.id.im_tag, false);
				break;
		}
	}
}
