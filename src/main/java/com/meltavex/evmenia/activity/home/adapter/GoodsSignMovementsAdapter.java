/*
 * Shows home goods in rounded cards: it styles each CardView, loads the image with Glide, and then
 * replaces it with a rounded drawable. It also shows the reservation badge, builds a title
 * prefixed by the brand, and sets price, model, spec and sales texts. Each bind sets every field,
 * so recycled rows carry nothing over.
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

public class GoodsSignMovementsAdapter extends BaseQuickAdapter<HomeGoodsInfo, BaseViewHolder> {

    public GoodsSignMovementsAdapter(int layoutResId, @Nullable List<HomeGoodsInfo> data) {
        // Every row inflates item_home_goods, whatever layout id the caller passes.
        super(R.layout.item_home_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeGoodsInfo item) {

        CardView cardView = (CardView) helper.getView(R.id.cardView);
        // Radius and elevation are reapplied on each bind; the values match the image's 10-pixel
        // corner radius set below.
        cardView.setRadius(10f);//设置圆角的半径
        cardView.setCardElevation(1f);//设置z轴阴影


        final ImageView imageView = (ImageView) helper.getView(R.id.im_content);

        // The chain decodes to a Bitmap and caches it on disk in all forms. A custom
        // BitmapImageViewTarget gets each loaded bitmap before it is displayed.
        Glide.with(mContext)
                .load(item.getOriginal_img())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The superclass first sets the plain bitmap, then the ImageView is given
                        // a RoundedBitmapDrawable wrapping the same bitmap, so the shown image has
                        // rounded corners.
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(10);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });

        //预约安装
        String accpetReservation = item.getAccpet_reservation();
        // Only the exact string "0" hides the badge; any other value shows it. The value must be
        // non-null, since equals is called on it.
        if(accpetReservation.equals("0")){
            helper.setGone(R.id.tv_store_role_type,false);
        }else {
            helper.setGone(R.id.tv_store_role_type,true);
        }


        //标题
        String brandName = item.getBrand_name();
        // A null or empty brand shows the bare goods name. Otherwise, brand B and name G produce
        // "【B】G".
        if (TextUtils.isEmpty(brandName)) {
            helper.setText(R.id.tv_content, item.getGoods_name());
        } else {
            helper.setText(R.id.tv_content, "【" + brandName + "】" + item.getGoods_name());
        }

        //价格
        helper.setText(R.id.tv_price, "" + item.getGoods_price());

        //型号
        helper.setText(R.id.tv_marque, "型号:" + item.getMarque());

        //规格
        helper.setText(R.id.tv_spec_key, item.getSpec_key_name());

        //销售量
        helper.setText(R.id.tv_sales_sum, "销售量:" + item.getSales_sum());
    }


}
