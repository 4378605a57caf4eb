/*
 * Binds NewBrandGoods items into R.layout.item_recommend for a BaseQuickAdapter list, sizing each
 * card and its square image to a quarter of a width given at construction. The adapter calls
 * convert for each bound row: it styles the card, sets the image size, starts an asynchronous
 * Glide bitmap load whose callback rounds the image corners, then fills two text fields. The width
 * comes only from the field set in the constructor, so rows keep that size for the adapter's
 * lifetime.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.NewBrandGoods;

import java.util.List;

public class RecommendZoneAdapter extends BaseQuickAdapter<NewBrandGoods, BaseViewHolder> {
    private int mCurrentWidth;

    /**
     * The layoutResId argument is ignored, because the super call always passes
     * R.layout.item_recommend. currentWidth is the space four cards share: 1080 gives cards 270
     * pixels wide.
     */
    public RecommendZoneAdapter(int layoutResId, @Nullable List<NewBrandGoods> data, int currentWidth) {
        super(R.layout.item_recommend, data);
         mCurrentWidth = currentWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewBrandGoods item) {
        final CardView cardView = helper.getView(R.id.cardView);
        cardView.setRadius(10);
        cardView.setCardElevation(1.0f);
        // Integer division drops the remainder, so a width of 1081 still gives 270-pixel cards.
        cardView.setLayoutParams(new LinearLayout.LayoutParams(mCurrentWidth / 4, LinearLayout.LayoutParams.WRAP_CONTENT));

        final ImageView imageView = helper.getView(R.id.im_content);
        final int mImageWidth = mCurrentWidth / 4;
        // New params are built from the view's current ones, then width and height are both set to
        // the card width, which makes the image square.
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(imageView.getLayoutParams());
        para.width = mImageWidth;
        para.height = mImageWidth;
        imageView.setLayoutParams(para);
        Glide.with(mContext)
                .load(item.getOriginal_img())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The super call shows the plain bitmap first. The rounded drawable then
                        // replaces it with a 10-pixel corner radius.
                        super.setResource(resource);

                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        drawable.setCornerRadius(10);
                        imageView.setImageDrawable(drawable);
                    }
                });

        helper.setText(R.id.tv_name, item.getMobile_name());
        helper.setText(R.id.tv_goods_name, item.getGoods_name());
    }
}
