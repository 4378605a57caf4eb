/*
 * Binds style-zone images into a two-column grid. For each row, convert computes a half-width
 * cell, then sets the image size from a fixed width-to-height ratio through setupImageScale. It
 * then loads the picture with Glide, using the default icon while loading and on error.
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

public class HomeStyleZoneAdapter extends BaseQuickAdapter<SpaceAndStyleInfo.StyleListBean, BaseViewHolder> {

    /**
     * Width in pixels supplied by the caller; each item uses half of it, less 16.
     */
    private int mCurrentWidth;

    public HomeStyleZoneAdapter(int layoutResId, @Nullable List<SpaceAndStyleInfo.StyleListBean> data, int currentWidth) {
        super(R.layout.item_brand_style_zone, data);
        this.mCurrentWidth = currentWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, SpaceAndStyleInfo.StyleListBean item) {
        ImageView imageView = (ImageView) helper.getView(R.id.im_content);

        float ratio = 2.02f;
        // For a width of 1080, itemWidth is 540 - 16 = 524. With ratio 2.02 the height is 524 /
        // 2.02 = 259.4, which the cast truncates to 259.
        int itemWidth = mCurrentWidth / 2 - 16;

        ImageView imageView1 = setupImageScale(ratio, itemWidth, imageView);

        Glide.with(mContext)
                .load(item.getImage())
                .placeholder(R.mipmap.icon_default)
                .error(R.mipmap.icon_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView1);
    }

    /**
     * Sets the view's size to width by width divided by scale, truncated. It uses LinearLayout
     * params, replacing any params the view had, and returns the same ImageView for chaining.
     */
    public ImageView setupImageScale(float scale, int width, ImageView imageView) {
        int newWidth = width;
        int newHeight = (int) (newWidth / scale);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(newWidth, newHeight);
        imageView.setLayoutParams(params);
        return imageView;
    }
}
