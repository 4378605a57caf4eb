/*
 * Binds search or result goods rows into the fixed item_goods_new layout: image, presell badge,
 * tag line, texts, one corner badge, struck original price and presale title. convert first resets
 * all five badge images, then shows at most one chosen by priority, with the constructor's
 * isNewProduct flag outranking every item flag. decidedStoreRole supplies the tag text shown above
 * the title.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.utils.ImageUtils;

import java.util.List;

import org.xutils.x;

public class GoodsResultAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {

    /**
     * When true, every row shows the new-product badge, whatever the item's own flags.
     */
    private boolean isNewProduct;

    public GoodsResultAdapter(boolean isNewProduct, @Nullable List<GoodsInfo> data) {
        // The layout is fixed here, so callers choose only the list and the new-product flag.
        super(R.layout.item_goods_new, data);
        this.isNewProduct = isNewProduct;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo item) {

        ImageView imageView = (ImageView) helper.getView(R.id.im_content);

        //加载图片
        x.image().bind(imageView, item.getOriginal_img(), ImageUtils.InsideOptionFitXY());

        //是否是预售
        if (item.is_presell()) {
            helper.setGone(R.id.tv_is_presell, true);
        } else {
            helper.setGone(R.id.tv_is_presell, false);
        }

        //判断是自营还是品牌
        TextView tvStoreRole = helper.getView(R.id.tv_store_role_type);
        decidedStoreRole(item, tvStoreRole);

        //标题
        String name = item.getGoods_name();
        helper.setText(R.id.tv_content, TextUtils.isEmpty(name) ? "" : name);

        //价格
        helper.setText(R.id.tv_price, "" + item.getGoods_price());

        //品牌名
        helper.setText(R.id.tv_brand_name, item.getBrand_name());

        //型号
        helper.setText(R.id.tv_marque, "型号:" + item.getMarque());

        //规格
        helper.setText(R.id.tv_spec_key, item.getSpec_key_name());

        //销售量
        helper.setText(R.id.tv_sales_sum, "销售量:" + item.getSales_sum());

        // All badges are hidden first because row views are recycled. Each bind must clear the
        // previous item's badge before showing at most one.
        helper.setGone(R.id.iv_newproduct, false);
        helper.setGone(R.id.iv_saleprice, false);
        helper.setGone(R.id.iv_sharebill, false);
        helper.setGone(R.id.iv_redemption, false);
        helper.setGone(R.id.iv_hot_goods, false);
        // Priority runs new product, discount, redemption, share bill, hot sale. For example, a
        // discounted hot-sale item in a non-new adapter gets only iv_saleprice.
        if (isNewProduct) {
            helper.setGone(R.id.iv_newproduct, true);
        } else if (item.isDiscount()) {  //特价
            helper.setGone(R.id.iv_saleprice, true);
        } else if (item.is_redemption()) { //特价兑换
            helper.setGone(R.id.iv_redemption, true);
        } else if (item.is_share_bill()) {  //拼单一口价
            helper.setGone(R.id.iv_sharebill, true);
        } else if (item.is_hot_sale()) {  //爆款
            helper.setGone(R.id.iv_hot_goods, true);
        } else {
            helper.setGone(R.id.iv_newproduct, false);
            helper.setGone(R.id.iv_saleprice, false);
            helper.setGone(R.id.iv_sharebill, false);
            helper.setGone(R.id.iv_redemption, false);
            helper.setGone(R.id.iv_hot_goods, false);
        }

        // 原价
        if (item.isDiscount() || item.is_hot_sale()) {
            String originalPrice = "￥" + String.valueOf(item.getOriginal_price());
            Spannable spannableString = new SpannableString(originalPrice);
            spannableString.setSpan(new StrikethroughSpan(), 0, originalPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置删除线
            helper.setText(R.id.tv_original_price, spannableString);
            helper.setGone(R.id.tv_original_price, true);//原价是否显示
        } else {
            helper.setGone(R.id.tv_original_price, false);//原价是否显示
        }

        //是否显示预售倒计时（0：不显示，1：显示）
        if (item.getShow_pre_sale() == 1) {
            TextView textView = helper.getView(R.id.tv_pre_title);
            textView.setVisibility(View.VISIBLE);
            //预售名称
            textView.setText(item.getPre_title());
        } else {
            TextView textView = helper.getView(R.id.tv_pre_title);
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否是自营
     */
    private void decidedStoreRole(GoodsInfo goodsInfo, TextView tvStoreRole) {
        // Starts from a single space and appends share-bill, then "[品]" for role "3" or "[自营]" for
        // role "1", then hot sale and discount. A hot-sale brand item reads " [品][爆款]". The role
        // must be non-null because equals is called on it.
        StringBuffer stringBuffer = new StringBuffer(" ");

        //拼单一口价
        if (goodsInfo.is_share_bill()) {
            stringBuffer.append("[拼单一口价]");
        }

        //自营与品牌
        String store_role_type = goodsInfo.getStore_role_type();
        if (store_role_type.equals("3")) {
            stringBuffer.append("[品]");
        } else if (store_role_type.equals("1")) {
            stringBuffer.append("[自营]");
        }

        //爆款
        if (goodsInfo.is_hot_sale()) {
            stringBuffer.append("[爆款]");
        }

        //特价
        if (goodsInfo.isDiscount()) {
            stringBuffer.append("[特价]");
        }

        // The tag view is always made visible, even when only the leading space remains.
        tvStoreRole.setVisibility(View.VISIBLE);
        tvStoreRole.setText("" + stringBuffer);
    }
}
