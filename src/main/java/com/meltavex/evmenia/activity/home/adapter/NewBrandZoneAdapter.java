/*
 * Lays out new-brand goods three to a row. Each item's container is sized to a third of the given
 * width less a margin, and the image loads through xUtils. The brand label shows only when the
 * brand name is non-empty, and the price prints with ￥. setupImageScale is a separate helper that
 * sizes an ImageView from a width and a ratio.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.NewBrandInfo;
import com.meltavex.evmenia.utils.GraphicUtil;
import com.meltavex.evmenia.utils.ImageUtils;

import java.util.List;

import org.xutils.x;

public class NewBrandZoneAdapter extends BaseQuickAdapter<NewBrandInfo, BaseViewHolder> {

	private int mCurrentWidth;

	public NewBrandZoneAdapter(int layoutResId, @Nullable List<NewBrandInfo> data, int currentWidth) {
		super(R.layout.item_new_brand, data);

		mCurrentWidth = currentWidth;

	}

	@Override
	protected void convert(BaseViewHolder helper, NewBrandInfo item) {

		LinearLayout linearLayout = helper.getView(R.id.ll_new_brand);

		// Width per item is (mCurrentWidth - px2dp(72)) / 3, truncated; e.g. 1080 minus 24 at
		// density 3 gives 352. The height wraps the content.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				((int) ((mCurrentWidth - GraphicUtil.px2dp(mContext, 72)) / (float)3)),
				ViewGroup.LayoutParams.WRAP_CONTENT);

		linearLayout.setLayoutParams(linearParams);

		ImageView iv2Zweite = helper.getView(R.id.im_content);

		x.image().bind(iv2Zweite, item.getOriginal_img(), ImageUtils.InsideOptionFitXY());

		// isEmpty is called directly on the brand name, so it must be non-null.
		if (item.getBrand_name().isEmpty()) {
			helper.setGone(R.id.tv_brand_name, false);
		} else {
			helper.setGone(R.id.tv_brand_name, true);
            helper.setText(R.id.tv_brand_name, item.getGoods_name());
		}

		helper.setText(R.id.tv_price, "￥" + item.getPrice());
	}


	public ImageView setupImageScale(float imageRatio, int imageWidth, ImageView ivShow) {

		int width = imageWidth;
		// Height is the width divided by the ratio, truncated, e.g. width 300 and ratio 1.5 give
		// 200.
		int height = (int) (width / imageRatio);

		LinearLayout.LayoutParams vp;
		vp = new LinearLayout.LayoutParams(width, height);

		ivShow.setLayoutParams(vp);

		return ivShow;
	}
}
