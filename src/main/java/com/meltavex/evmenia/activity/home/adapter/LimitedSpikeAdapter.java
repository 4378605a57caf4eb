/*
 * Shows up to four flash-sale goods from a SpikeGoods object, each with an image, model and name.
 * getCount caps the row count at four, and getView sizes each image so the shown items share one
 * row width. updataGoodsList swaps the source object and redraws. The context must be an Activity,
 * because getView casts it to read the screen size.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.SpikeGoods;
import com.meltavex.evmenia.utils.GraphicUtil;
import com.meltavex.evmenia.utils.ImageUtils;

import org.xutils.x;

public class LimitedSpikeAdapter extends BaseAdapter {

	private SpikeGoods spikeGoods;
	private Context context;
	private boolean mIsGridViewIdle = true;
	/**
	 * Divisor for the image width, rewritten on every getView call to the smaller of the goods
	 * count and 4.
	 */
	private int index = 1;

	public LimitedSpikeAdapter(SpikeGoods spikeGoods, Context context) {
		this.spikeGoods = spikeGoods;
		this.context = context;
	}

	@Override
	public int getCount() {

		if (spikeGoods == null) {
			return 0;
		} else if (spikeGoods.getKill_goods().size() <=4) {
			return spikeGoods.getKill_goods().size();
		}

		return 4;

	}

	@Override
	public Object getItem(int position) {
		return spikeGoods.getKill_goods().get(position);
	}

	public void updataGoodsList(SpikeGoods spikeGoods) {

		this.spikeGoods = spikeGoods;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.item_limited_spike, null);

			viewHolder.iv_content = convertView.findViewById(R.id.iv_content);
			viewHolder.tv_content_marque = convertView.findViewById(R.id.tv_content_marque);
			viewHolder.textView2 = convertView.findViewById(R.id.textView2);


			convertView.setTag(viewHolder);
			} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The row width is a GraphicUtil screen measure minus 24 dp. The cast throws
		// ClassCastException if the context is not an Activity.
		int itemWidth = GraphicUtil.getScreenWH((Activity) context, 0) - GraphicUtil.dp2px(context, 24);;
		int itemSize = spikeGoods.getKill_goods().size();

		// Divide the width by the number of items shown, at most 4, while the second size is
		// always width / 4. For example, 1008 px with 6 goods gives 252 and 252, and with 3 goods
		// gives 336 and 252. getView is only asked for rows that getCount reported, so itemSize is
		// at least 1 here.
		if (itemSize > 4) {
			index = 4;
			GraphicUtil.setViewWH_Rela_My(itemWidth / index, itemWidth / 4, viewHolder.iv_content);
		} else {
			index = itemSize;
			GraphicUtil.setViewWH_Rela_My(itemWidth / index, itemWidth / 4, viewHolder.iv_content);
		}

		SpikeGoods.KillGoodsBean killGoodsBean = spikeGoods.getKill_goods().get(position);
			x.image().bind(viewHolder.iv_content, killGoodsBean.getOriginal_img(), ImageUtils.defaulHeadOptions());
		viewHolder.tv_content_marque.setText("型号:" +killGoodsBean.getMarque() );
		viewHolder.textView2.setText( killGoodsBean.getGoods_name());



		return convertView;
	}

	private class ViewHolder {
		private ImageView iv_content;
		private TextView tv_content_marque, textView2;
	}
}
