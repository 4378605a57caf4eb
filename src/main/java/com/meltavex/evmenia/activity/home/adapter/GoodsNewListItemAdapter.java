/*
 * Binds one goods record into a list row, loading the image through xUtils and setting the title,
 * price, sales count, brand, model and spec. It also sets the struck-through original price and
 * the presale views according to currentType. convert sets no presell badge and no tag label.
 * currentType is fixed by the constructor, so all rows of one adapter follow one switch branch.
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

public class GoodsNewListItemAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {

    /**
     * Only 2 and 3 have cases in convert; 1 and unknown values leave the original-price and
     * presale views at their layout defaults.
     */
    private int currentType = 1;

    public GoodsNewListItemAdapter(int layoutResId, @Nullable List<GoodsInfo> data, int currentType) {
        super(layoutResId, data);
        this.currentType = currentType;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo item) {

        ImageView imageView = (ImageView) helper.getView(R.id.im_content);

        //加载图片
        x.image().bind(imageView, item.getOriginal_img(), ImageUtils.InsideOptionFitXY());


        //标题
        String name = item.getGoods_name();
        helper.setText(R.id.tv_content, TextUtils.isEmpty(name) ? "" : name);

        //价格
        helper.setText(R.id.tv_price, "" + item.getGoods_price());

        //销售量
        helper.setText(R.id.tv_sales_sum, "销售量:" + item.getSales_sum());

        //品牌名
        helper.setText(R.id.tv_brand_name, item.getBrand_name());

        //型号
        helper.setText(R.id.tv_marque, "型号:" + item.getMarque());

        //规格
        helper.setText(R.id.tv_spec_key, item.getSpec_key_name());

        // 原价
        String originalPrice = "￥" + String.valueOf(item.getOriginal_price());
        // The strikethrough runs over the whole "￥"-prefixed text. For example, a price printing
        // as 120.5 becomes "￥120.5" with the span from 0 to 6. It is built for each row, even in
        // mode 1 where it is never shown.
        Spannable spannableString = new SpannableString(originalPrice);
        spannableString.setSpan(new StrikethroughSpan(), 0, originalPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置删除线

        switch (currentType) {
            case 1:  //最新
                break;
            case 2://预售
                helper.setText(R.id.tv_original_price, spannableString);
                helper.setGone(R.id.tv_original_price, true);//原价是否显示

                //是否显示预售倒计时（0：不显示，1：显示）
                if (item.getShow_pre_sale() == 0) {
                    helper.setGone(R.id.rl_pre_sale, false);
                } else {
                    // Any value other than 0 shows the countdown block. Day and time are joined
                    // around "日" and followed by "开抢".
                    helper.setGone(R.id.rl_pre_sale, true);
                    //预售名称
                    helper.setText(R.id.tv_pre_title, item.getPre_title());
                    //预售描述
                    helper.setText(R.id.tv_pre_time, item.getPre_day() + "日" + item.getPre_time() + "开抢");
                }
                break;
            case 3://特价
                // The original price appears only for discounted or hot-sale goods. The else
                // branch hides it so that a reused row is reset.
                if (item.isDiscount() || item.is_hot_sale()) {
                    helper.setText(R.id.tv_original_price, spannableString);
                    helper.setGone(R.id.tv_original_price, true);//原价是否显示
                } else {
                    helper.setGone(R.id.tv_original_price, false);//原价是否显示
                }

                //是否显示预售倒计时（0：不显示，1：显示）
                if (item.getShow_pre_sale() == 1) {
                    // In this mode a show_pre_sale of exactly 1 is needed, and only the title is
                    // shown, not the countdown block.
                    TextView textView = helper.getView(R.id.tv_pre_title);
                    textView.setVisibility(View.VISIBLE);
                    //预售名称
                    textView.setText(item.getPre_title());
                } else {
                    TextView textView = helper.getView(R.id.tv_pre_title);
                    textView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 判断是否是自营
     */
    private void decidedStoreRole(GoodsInfo goodsInfo, TextView tvStoreRole) {
        // Builds " " plus bracketed tags in the order share-bill, store role, hot sale, discount,
        // and shows the label unconditionally. Role "3" and "1" each add one tag and other codes
        // add none; equals on the role means it must be non-null.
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

        tvStoreRole.setVisibility(View.VISIBLE);
        tvStoreRole.setText("" + stringBuffer);
    }
}
