/*
 * Binds price sub-entries, of type ClassifyInfo.PriceListBean.SonListBean, into the item_type grid
 * cell for a BaseQuickAdapter. Each cell shows a square image that Glide loads from the item's
 * image URL, with the item's name under it. The cell size comes from the GridLayoutManager passed
 * in.
 */
package com.meltavex.evmenia.activity.classify.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.ClassifyInfo;

import java.util.List;

public class PriceTypeAdapter extends BaseQuickAdapter<ClassifyInfo.PriceListBean.SonListBean, BaseViewHolder> {
    private int mCurrentWidth;
    private GridLayoutManager glm;
    private float scal;

    public PriceTypeAdapter(int layoutResId, @Nullable List<ClassifyInfo.PriceListBean.SonListBean> data, GridLayoutManager glm) {
        super(R.layout.item_type, data);
        this.glm = glm;
        scal = 2.29f;
    }

    @Override
    protected void convert(BaseViewHolder holder, ClassifyInfo.PriceListBean.SonListBean item) {
        ImageView iv_content = holder.getView(R.id.iv_content);
        ViewGroup.LayoutParams Layoutparams = iv_content.getLayoutParams();
        // Width is one column minus twice the left margin. For example, 720 px with 3 spans and a
        // 12 px margin gives 240 − 24 = 216. The params must be MarginLayoutParams for the cast to
        // succeed.
        Layoutparams.width = glm.getWidth() / glm.getSpanCount() - ((ViewGroup.MarginLayoutParams) Layoutparams).leftMargin * 2;
        // Height is set equal to width, so the image stays square.
        Layoutparams.height = Layoutparams.width;
        // The default icon stands in while loading and on failure, and DiskCacheStrategy.ALL keeps
        // the loaded images in Glide's disk cache.
        Glide.with(mContext).load(item.getMobile_category_img()).placeholder(R.mipmap.icon_default).error(R.mipmap.icon_default).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_content);
        holder.setText(R.id.tv_content, item.getName());
    }
}
