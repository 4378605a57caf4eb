/*
 * Binds gift coupon cards. The background and the gift overlay are both sized to the same
 * width-derived box, the amount is printed, and the overlay is shown only when the coupon's is_get
 * flag is 1. The card width passed at construction is the only state shared across binds.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.entity.GiftList;
import com.meltavex.evmenia.utils.LogUtil;

import java.util.List;

public class GiftAdapter extends BaseQuickAdapter<GiftList.CouponListBean, BaseViewHolder> {
    /**
     * Card width in pixels supplied by the caller; height is derived from it.
     */
    private int mChildeWidth;

    public GiftAdapter(int layoutResId, @Nullable List<GiftList.CouponListBean> data,int childeWidth) {
        super(R.layout.activity_new_gift, data);
        mChildeWidth=childeWidth;
    }

    @Override
    protected void convert(final BaseViewHolder helper, GiftList.CouponListBean item) {
        LinearLayout ll_gb=helper.getView(R.id.ll_gb);
        LinearLayout ll_gift=helper.getView(R.id.ll_gift);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ll_gb.getLayoutParams());
        layoutParams.width=mChildeWidth;
        // Keeps a 1.89:1 aspect ratio, truncated by the int cast: a width of 378 gives a height of
        // 200.
        layoutParams.height= (int) (mChildeWidth/1.89f);
        LogUtil.v("width "+ mChildeWidth+ "height"+mChildeWidth/1.89f);
        ll_gb.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ll_gift.getLayoutParams());
        layoutParams2.width=mChildeWidth;
        // Same box as the background, so the overlay covers it exactly.
        layoutParams2.height= (int) (mChildeWidth/1.89f);
        LogUtil.v("width "+ mChildeWidth+ "height"+mChildeWidth/1.89f);
        ll_gift.setLayoutParams(layoutParams2);
        helper.setText(R.id.tv_price,item.getMoney()+"");
        // Only is_get == 1 shows the overlay; any other value removes it with GONE.
        if (item.getIs_get()==1){
            ll_gift.setVisibility(View.VISIBLE);
        }else {
            ll_gift.setVisibility(View.GONE);
        }


    }
}
