/*
 * Renders scroll messages as a title line prefixed 标题： and a time line prefixed 时间：.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.entity.ScrollMessages;
import com.meltavex.evmenia.utils.DateUtil;

import java.util.List;

public class MarqueeListAdapter extends BaseQuickAdapter<ScrollMessages, BaseViewHolder> {

	public MarqueeListAdapter(int layoutResId, @Nullable List<ScrollMessages> data) {
		super(R.layout.item_marquee, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, ScrollMessages item) {

		helper.setText(R.id.tv_title, "标题：" + item.getTitle());
		// The publish stamp goes through DateUtil.StampTimeToDate with pattern yyyy-MM-dd HH:mm,
		// so minutes are the finest unit shown.
		helper.setText(R.id.tv_tip,"时间："+ DateUtil.StampTimeToDate(item.getPublish_time(), "yyyy-MM-dd HH:mm"));
	}
}
