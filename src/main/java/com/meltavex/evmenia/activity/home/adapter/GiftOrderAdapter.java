/*
 * Binds gift order rows. Each row is sized from the caller's width with fixed margins, and its
 * image is loaded with a default fallback. One of two right-side panels is shown depending on
 * is_get, and the style and brand lines are filled in.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.entity.GiftOrderList;
import com.meltavex.evmenia.utils.LogUtil;

import java.util.List;

public class GiftOrderAdapter extends BaseQuickAdapter<GiftOrderList, BaseViewHolder> {
    private int mChildeWidth;

    public GiftOrderAdapter(int layoutResId, @Nullable List<GiftOrderList> data, int childeWidth) {
        super(R.layout.item_new_order_gift, data);
        mChildeWidth = childeWidth;
    }

    @Override
    protected void convert(final BaseViewHolder helper, GiftOrderList item) {
        LinearLayout llContent = helper.getView(R.id.ll_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(llContent.getLayoutParams());
        layoutParams.width = mChildeWidth;
        // Height is 26% of the width, truncated: a width of 1000 gives 260.
        layoutParams.height = (int) (mChildeWidth * 0.26f);
        // Dimension resources are resolved to pixels for the current density and set explicitly on
        // the new params.
        layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.distance_15dp);
        layoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.distance_20dp);
        layoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.distance_20dp);
        LogUtil.v("width " + mChildeWidth + "height" + mChildeWidth * 0.26f);
        llContent.setLayoutParams(layoutParams);
        ImageView img = helper.getView(R.id.img);
        // The default icon is shown while loading and when the load fails.
        Glide.with(mContext)
                .load(item.getImg())
                .placeholder(R.mipmap.icon_default)
                .error(R.mipmap.icon_default)
                .into(img);
        // is_get 0 shows rl_right_bg and hides rl_right_bg_; any other value does the reverse, so
        // exactly one of the two is visible.
        if (item.getIs_get() == 0) {
            helper.setGone(R.id.rl_right_bg, true);
            helper.setGone(R.id.rl_right_bg_, false);
        } else {
            helper.setGone(R.id.rl_right_bg, false);
            helper.setGone(R.id.rl_right_bg_, true);
        }
        helper.setText(R.id.tv_style, "品牌风格：" + item.getStyle_name());
        // The restriction line reads "only: <brand> products".
        helper.setText(R.id.tv_tip, "仅限：" + item.getBrand_name() + "产品");
    }
}
