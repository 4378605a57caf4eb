/*
 * Binds space entries into image cells about half the stored width wide. convert computes the cell
 * width, setupImageScale turns that width and a ratio into new LinearLayout params, and then Glide
 * loads the image with full disk caching.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.SpaceAndStyleInfo;

import java.util.List;

public class BrandSpaceZoneAdapter extends BaseQuickAdapter<SpaceAndStyleInfo.SpaceListBean, BaseViewHolder> {
    private int mCurrentPhoneWidth;


    public BrandSpaceZoneAdapter(int layoutResId, @Nullable List<SpaceAndStyleInfo.SpaceListBean> data, int currentPhoneWidth) {
        super(R.layout.item_brand_space, data);
        mCurrentPhoneWidth = currentPhoneWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, SpaceAndStyleInfo.SpaceListBean item) {
        ImageView im_content = helper.getView(R.id.im_content);
        // For a stored width of 1080: 1080 / 2 - 16 = 524 wide, and (int)(524 / 1.73) = 302 high.
        im_content = setupImageScale(1.73f, mCurrentPhoneWidth / 2 - 16, im_content);
        Glide.with(mContext).load(item.getImage()).placeholder(R.mipmap.icon_default)
                .error(R.mipmap.icon_default).diskCacheStrategy(DiskCacheStrategy.ALL).into(im_content);
    }

    /**
     * Replaces the view's layout params outright with new LinearLayout params, so earlier margins
     * or weight are dropped, and returns the same ImageView for chaining; scal must be non-zero
     * for a usable height.
     */
    public ImageView setupImageScale(float scal, int cWidth, ImageView imageView) {
        //按给定宽度和宽高比设置图片的高度
        int currentWidth = cWidth;
        //得到当前广告图片的长宽参数
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(currentWidth, (int) (currentWidth / scal));
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

}
