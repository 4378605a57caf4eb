/*
 * Binds flash-sale goods with one shared flash-sale price given at construction. Each row shows
 * the item image, hides the brand name and shows the pre-title. It prints the shared price with ￥
 * and the saving against the item's usual price.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.SpikeGoods;
import com.meltavex.evmenia.utils.ImageUtils;

import java.util.List;

import org.xutils.x;

public class LimitedSpikeNewAdapter extends BaseQuickAdapter<SpikeGoods.KillGoodsBean, BaseViewHolder> {

	private int killPrice;

	public LimitedSpikeNewAdapter(int layoutResId, @Nullable List<SpikeGoods.KillGoodsBean> data, int killPrice) {
		super(R.layout.item_limited_spike_new, data);
		this.killPrice = killPrice;

	}

	@Override
	protected void convert(BaseViewHolder helper, SpikeGoods.KillGoodsBean item) {
		helper.getAdapterPosition();

		ImageView imContent = helper.getView(R.id.im_content);
		x.image().bind(imContent, item.getOriginal_img(), ImageUtils.InsideOptionFitXY());
		helper.setGone(R.id.tv_brand_name, false);
		TextView tvPreTitle = helper.getView(R.id.tv_pre_title);
		tvPreTitle.setVisibility(View.VISIBLE);//设置会预付款标题
		helper.setText(R.id.tv_price, "￥" + killPrice);
		// The saving is the item's goods price as a Long minus the shared price, e.g. 1999 and
		// 1500 give 比平时省499元. It goes negative when the goods price is below the shared price.
		long diff = Long.valueOf(item.getGoods_price()) - killPrice;
		helper.setText(R.id.tv_original_price, "比平时省" + diff + "元");
	}
}
