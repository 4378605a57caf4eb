/*
 * Binds hot-brand entries into grid cells: each logo image is sized from the grid's width and span
 * count at a fixed aspect ratio, then Glide loads the logo with full disk caching.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.HomeBrandListInfo;

import java.util.List;

public class BrandHotZoneAdapter extends BaseQuickAdapter<HomeBrandListInfo.BrandHotListBean, BaseViewHolder> {
    /**
     * Width divided by height for each logo; set to 2.29 in the constructor.
     */
    private float scal;
    private GridLayoutManager glm;

    public BrandHotZoneAdapter(int layoutResId, @Nullable List<HomeBrandListInfo.BrandHotListBean> data, GridLayoutManager layoutManager) {
        super(R.layout.item_brand_zone, data);
        glm = layoutManager;
        scal = 2.29f;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBrandListInfo.BrandHotListBean item) {
        ImageView imageView = helper.getView(R.id.im_content);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Cell width is the grid width split evenly by span, minus the left margin counted on both
        // sides: 1080 px, 3 spans and a 10 px margin give 360 - 20 = 340. The cast needs the
        // image's params to be margin params.
        layoutParams.width = glm.getWidth() / glm.getSpanCount() - 2 * (((ViewGroup.MarginLayoutParams) layoutParams).leftMargin);
        // Height for that example is 340 / 2.29 = 148.47, truncated to 148.
        layoutParams.height = (int) (layoutParams.width / scal);
        Glide.with(mContext).load(item.getLogo()).placeholder(R.mipmap.icon_default)
                .error(R.mipmap.icon_default).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }
}
