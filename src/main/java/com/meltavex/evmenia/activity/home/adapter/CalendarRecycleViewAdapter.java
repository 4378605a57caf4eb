/*
 * Binds DateInfo days into square calendar cells for a seven-column grid. The constructor fixes
 * the cell side at one seventh of the given width and records today's day of the month. convert
 * sizes each cell, then shows one of two views. It uses the highlighted current-day view on a red
 * background, or else the normal number view, colored by the item's type.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.DateInfo;
import com.meltavex.evmenia.utils.LogUtil;

import java.util.Date;
import java.util.List;

public class CalendarRecycleViewAdapter extends BaseQuickAdapter<DateInfo, BaseViewHolder> {

    private final int size;
    private final int day;

    public CalendarRecycleViewAdapter(int layoutResId, @Nullable List<DateInfo> data, int width) {
        super(R.layout.item_calendar_sign, data);
        // Integer division: 1080 / 7 = 154, so 1078 px are used and 2 px of the row are left over.
        size = width / 7;
        LogUtil.i("width" + width + " ==" + size);

        Date date = new Date();
        // Day of the month in the default time zone, read once when the adapter is built.
        day = date.getDate();
    }

    @Override
    protected void convert(BaseViewHolder helper, DateInfo item) {
        View relativeLayout = helper.getView(R.id.relativeLayout);
        // 获取当前控件的布局对象
        RelativeLayout.LayoutParams parames = new RelativeLayout.LayoutParams(relativeLayout.getLayoutParams());

        parames.width = size; // 设置当前控件布局的宽度
        parames.height = size; // 设置当前控件布局的高度

        relativeLayout.setLayoutParams(parames);// 使设置好的布局参数应用到控件

        int _date = item.getDate().getDate();
        // Both conditions must hold: the day number must equal today's and the type must be 2.
        // Only the day of the month is compared.
        if (day == _date && item.type == 2) {
            // setGone shows the view when passed true and sets it to GONE when passed false.
            helper.setGone(R.id.tv_normal, false);
            helper.setText(R.id.tv_current, day + "");
            helper.setGone(R.id.tv_current, true);
            helper.setGone(R.id.tv_tip, true);
            relativeLayout.setBackgroundResource(R.drawable.calendar_bg_red);
        } else {
            helper.setGone(R.id.tv_normal, true);
            helper.setText(R.id.tv_normal, _date + "");
            helper.setGone(R.id.tv_current, false);
            helper.setGone(R.id.tv_tip, false);
            relativeLayout.setBackgroundResource(R.drawable.calendar_bg_normal);
            // Type 1 days get gray text; every other type keeps the dark color.
            if (item.type == 1) {
                helper.setTextColor(R.id.tv_normal, mContext.getResources().getColor(R.color.gray_cbcbcb));
            } else {
                helper.setTextColor(R.id.tv_normal, mContext.getResources().getColor(R.color.color_585858));
            }
        }
    }
}
