/*
 * Binds a list of ClassifyInfo.CallListBean items into the item_type grid cell for a
 * BaseQuickAdapter. Each cell gets a square image, sized from the shared GridLayoutManager, that
 * Glide loads from the item's image URL, plus the item's name below it.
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

public class HycwTypeAdapter extends BaseQuickAdapter<ClassifyInfo.CallListBean, BaseViewHolder> {
    private int mCurrentWidth;
    private GridLayoutManager glm;
    private float scal;

    public HycwTypeAdapter(int layoutResId, @Nullable List<ClassifyInfo.CallListBean> data, GridLayoutManager glm) {
        super(R.layout.item_type, data);
        this.glm = glm;
        scal = 2.29f;
    }

    @Override
    protected void convert(BaseViewHolder holder, ClassifyInfo.CallListBean item) {
        ImageView iv_content = holder.getView(R.id.iv_content);
        ViewGroup.LayoutParams Layoutparams = iv_content.getLayoutParams();
        // Splits the grid width by span count, then subtracts twice the left margin. For example,
        // a width of 1080 with span count 3 and a left margin of 10 gives 360 − 20 = 340. The
        // image's layout params must be MarginLayoutParams, or this cast throws.
        Layoutparams.width = glm.getWidth() / glm.getSpanCount() - ((ViewGroup.MarginLayoutParams) Layoutparams).leftMargin * 2;
        // Height copies width, so every image is square.
        Layoutparams.height = Layoutparams.width;
        // Shows the default icon while loading and if loading fails, and caches on disk with
        // DiskCacheStrategy.ALL.
        Glide.with(mContext).load(item.getMobile_category_img()).placeholder(R.mipmap.icon_default).error(R.mipmap.icon_default).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_content);
        holder.setText(R.id.tv_content, item.getName());
    }
}
