/*
 * Binds coupon-center list rows. Each bind sizes the row from the width given at construction,
 * sets up an animated CircleBarView whose label is a formatted percentage, and toggles the status
 * texts on get_percent. It then fills in the store image, store name, amount and spending
 * threshold. The width is the only state kept across binds; everything else is read from the item,
 * so a recycled row is fully reset.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.customview.CircleBarView;
import com.meltavex.evmenia.entity.CouponCenterData;

import java.text.DecimalFormat;
import java.util.List;

public class CouponCenterAdapter extends BaseQuickAdapter<CouponCenterData.ListBean, BaseViewHolder> {

    /**
     * Pixel width passed in by the caller; every row height is derived from it.
     */
    private final int mCurrentPhoneWidth;

    public CouponCenterAdapter(int layoutResId, @Nullable List<CouponCenterData.ListBean> data, final int width) {
        super(R.layout.item_coupon_center_list, data);
        mCurrentPhoneWidth = width;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponCenterData.ListBean item) {
        LinearLayout llContent = helper.getView(R.id.ll_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(llContent.getLayoutParams());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is 27% of the width, truncated by the int cast: a width of 1080 gives 291.6,
        // stored as 291.
        layoutParams.height = (int) (mCurrentPhoneWidth * 0.27f);
        llContent.setLayoutParams(layoutParams);
        ImageView ivPic = helper.getView(R.id.ivPic);
        CircleBarView circleBarView = helper.getView(R.id.circleBarView);
//设置进度动画相关监听
        circleBarView.setOnAnimationListener(new CircleBarView.OnAnimationListener() {
            @Override
            public void howTiChangeProgressColor(Paint progressPaint, float progress, float temp,
                                                 float max) {
            }

            @Override
            public String howToChangeText(float progress, float temp, float max) {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // Computes progress * temp / max as a percentage. For example, progress 0.5, temp
                // 80 and max 100 give 40, formatted with two fixed decimals as "40.00%".
                String format = decimalFormat.format(progress * temp / max*100);
                return  format+"%";
            }
        });
        circleBarView.setProgressNum(item.getGet_percent(), 3000);
        // -1 is a special value: the number and tip are hidden and tvStatusNumberType is shown
        // instead. Any other value is shown as "N%".
        if (item.getGet_percent() == -1) {
            helper.setGone(R.id.tvStatusNumber, false);
            helper.setGone(R.id.tvStatusTip, false);
            helper.setGone(R.id.tvStatusNumberType, true);
        } else {
            helper.setGone(R.id.tvStatusNumber, true);
            helper.setGone(R.id.tvStatusTip, true);
            helper.setGone(R.id.tvStatusNumberType, false);
            helper.setText(R.id.tvStatusNumber, item.getGet_percent() + "%");
        }
        // Shows the default icon while loading and on failure; ALL disk caching keeps both the
        // source and the resized image.
        Glide.with(mContext)
                .load(item.getStore_img())
                .placeholder(R.mipmap.icon_default)
                .error(R.mipmap.icon_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivPic);
        helper.setText(R.id.tvName, item.getStore_name());
        helper.setText(R.id.tvPrice, "￥" + item.getMoney());
        helper.setText(R.id.tvPriceLimit, "满" + item.getCondition() + "元可用");

    }
}
