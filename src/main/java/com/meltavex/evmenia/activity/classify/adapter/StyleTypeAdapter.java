/*
 * Binds each style entry into a grid cell, sizing its image to a square one column wide and
 * loading the category picture with Glide. Every bind reads the width and span count from the
 * GridLayoutManager it was given, so cells bound before that manager has been laid out get a width
 * of zero or less.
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

public class StyleTypeAdapter extends BaseQuickAdapter<ClassifyInfo.StyleListBean, BaseViewHolder> {

    private int mCurrentWidth;
    private float scal;
    private GridLayoutManager glm;

    public StyleTypeAdapter(int viewType, @Nullable List<ClassifyInfo.StyleListBean> data, GridLayoutManager glm) {
        super(R.layout.item_type, data);
        this.glm = glm;
        scal = 2.29f;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyInfo.StyleListBean item) {
        ImageView ivHeader = helper.getView(R.id.iv_content);
        ViewGroup.LayoutParams lp = ivHeader.getLayoutParams();
        // Column width minus a margin on each side, taking the right margin to equal the left. For
        // example, a 1080 px grid with 3 spans and a 10 px left margin gives 1080 / 3 - 20 = 340.
        // The cast needs the image's layout params to be margin params.
        int width = glm.getWidth() / glm.getSpanCount()
                - 2 * ((ViewGroup.MarginLayoutParams) lp).leftMargin;
        lp.width = width;
        // Height copies the width so the picture is always square.
        lp.height = lp.width;

        // The default icon shows while loading and again if the load fails. Disk caching ALL keeps
        // both the fetched and the resized image.
        Glide.with(mContext).load(item.getMobile_category_img()).placeholder(R.mipmap.icon_default)
                .error(R.mipmap.icon_default).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivHeader);
        helper.setText(R.id.tv_content,item.getName());
    }
}
