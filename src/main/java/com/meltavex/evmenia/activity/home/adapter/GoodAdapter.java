/*
 * Binds home-page goods cards. Each card gets a fixed corner radius and elevation, and its image
 * is decoded as a bitmap and redrawn with rounded corners. The reservation badge is toggled from a
 * string flag, and the name, price, model, spec and sales lines are filled in.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.entity.HomeGoodsInfo;

import java.util.List;

public class GoodAdapter extends BaseQuickAdapter<HomeGoodsInfo, BaseViewHolder> {
    public GoodAdapter(int layoutResId, @Nullable List<HomeGoodsInfo> data) {
        super(R.layout.item_home_goods, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, HomeGoodsInfo homeGoodsInfo) {
        CardView cardView = helper.getView(R.id.cardView);
        // CardView takes these values in pixels, so the radius and shadow do not scale with screen
        // density.
        cardView.setRadius(10);//设置卡片圆角的半径大小
        cardView.setCardElevation(1);//设置阴影部分大小
        final ImageView imageView = helper.getView(R.id.im_content);
        // asBitmap is needed because the custom target receives a Bitmap to wrap; ALL caches both
        // the source and the decoded image.
        Glide.with(mContext).load(homeGoodsInfo.getOriginal_img()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // The parent call sets the plain bitmap first; the next lines replace it with a
                // rounded drawable that uses the same 10px radius as the card.
                super.setResource(resource);
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                circularBitmapDrawable.setCornerRadius(10f);
                imageView.setImageDrawable(circularBitmapDrawable);

            }
        });
        // Only the string "0" hides the badge; any other value, including an empty string, shows
        // it.
        if (homeGoodsInfo.getAccpet_reservation().equals("0")) {
            helper.setGone(R.id.tv_store_role_type, false);
        } else {
            helper.setGone(R.id.tv_store_role_type, true);
        }
        String brand_name = homeGoodsInfo.getBrand_name();
        // A null or empty brand leaves the plain goods name; otherwise the brand is prefixed in 【】
        // brackets.
        if (TextUtils.isEmpty(brand_name)) {
            helper.setText(R.id.tv_content, homeGoodsInfo.getGoods_name());
        } else {
            helper.setText(R.id.tv_content, "【" + brand_name + "】" + homeGoodsInfo.getGoods_name());
        }
        helper.setText(R.id.tv_price, homeGoodsInfo.getGoods_price() + "");
        helper.setText(R.id.tv_marque, "型号:" + homeGoodsInfo.getMarque());
        helper.setText(R.id.tv_spec_key, homeGoodsInfo.getSpec_key_name());
        // Sales count is shown after the "sales volume:" label.
        helper.setText(R.id.tv_sales_sum, "销售量:" + homeGoodsInfo.getSales_sum());

    }


}
