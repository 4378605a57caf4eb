/*
 * Feeds a list-style view from a List of BrandInfo, showing each brand's logo and name. getView
 * reuses recycled rows through a ViewHolder kept in the row's tag. updataList swaps in a new list
 * and triggers a redraw. The list reference is held as passed, so changes the caller makes to it
 * show up on the next redraw.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import evmenia.library.BrandInfo;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.utils.ImageUtils;

import java.util.List;

import org.xutils.x;

public class HotBrandAdapter extends BaseAdapter {

	private Context context;
	private List<BrandInfo> list;

	public HotBrandAdapter(Context context, List<BrandInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are asked for until updataList supplies data.
		return list == null ? 0 : list.size();
	}

	public void updataList (List<BrandInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {

		ViewHolder viewHolder;
		// Inflate and look up the child views only for a fresh row; a recycled row already carries
		// its holder in its tag.
		if (convertview == null) {
			viewHolder = new ViewHolder();

			convertview = LayoutInflater.from(context).inflate(R.layout.item_hot_brand, null);
			viewHolder.im_brand = convertview.findViewById(R.id.im_brand);
			viewHolder.tv_brand = convertview.findViewById(R.id.tv_brand);

			convertview.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertview.getTag();

		}

		BrandInfo info = list.get(position);

		// A null or empty brand name is shown as an empty string.
		viewHolder.tv_brand.setText(TextUtils.isEmpty(info.getBrand_name()) ? "" : info.getBrand_name());
		x.image().bind(viewHolder.im_brand, info.getLogo_img(), ImageUtils.defaultOptions());

		return convertview;
	}

	private class ViewHolder {
		private ImageView im_brand;
		private TextView tv_brand;
	}
}
