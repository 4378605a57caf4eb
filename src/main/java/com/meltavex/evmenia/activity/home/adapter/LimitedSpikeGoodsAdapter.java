/*
 * Adapts a list of strings to a RecyclerView of flash-sale goods cards, binding each string into
 * the goods-name text. Click handling is attached once per view holder in onCreateViewHolder, so
 * setItemClickListener must be called before the rows are created to have any effect. setList and
 * setCheckPosition change state that is read on later binds.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.base.BaseListener;
import com.meltavex.evmenia.customview.SaleProgressView;

import java.util.List;

public class LimitedSpikeGoodsAdapter extends RecyclerView.Adapter {

	private List<String> list;
	private Context context;
	private BaseListener.OnRecyclerItemClickListener onRecyclerItemClickListener;

	private int checkPosition = 0;


	public LimitedSpikeGoodsAdapter(List<String> list, Context context) {
		this.list = list;
		this.context = context;
	}

	/**
	 * Only replaces the reference; visible rows keep their old text until a notify call or a
	 * rebind.
	 */
	public void setList(List<String> list) {
		this.list = list;
	}

	public void setItemClickListener(BaseListener.OnRecyclerItemClickListener onRecyclerItemClickListener) {
		this.onRecyclerItemClickListener = onRecyclerItemClickListener;
	}

	/**
	 * Stores the selected position and redraws every row.
	 */
	public void setCheckPosition(int position) {
		checkPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View itemView = LayoutInflater.from(context).inflate(R.layout.item_goods_limited_spike, parent, false);

		ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);

		// A listener set after holders exist never reaches them, because this check runs only when
		// a holder is created.
		if (null != onRecyclerItemClickListener) {

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Reports group 0, the view type, the view, and the values stored on the item
					// view under view_tag_id_1 and view_tag_id_2. The Integer cast throws
					// ClassCastException if the first tag holds another type.
					onRecyclerItemClickListener.onItemClick(0, viewType, itemView, (Integer) itemView.getTag(R.id.view_tag_id_1), itemView.getTag(R.id.view_tag_id_2));
				}
			});
		}

		return itemViewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		ItemViewHolder itemViewHolder = (ItemViewHolder) holder;


		String headValue = list.get(position);

		itemViewHolder.tv_limited_spike_goods_name.setText(headValue);


	}

	@Override
	public int getItemCount() {
		// A null list yields zero items.
		return list == null ? 0 : list.size();
	}

	/**
	 * Looks up every child view of item_goods_limited_spike once per holder, so binds skip
	 * findViewById.
	 */
	private class ItemViewHolder extends RecyclerView.ViewHolder {

		private ImageView iv_limited_spike_pic;
		private TextView tv_limited_spike_goods_name, tv_limited_spike_goods_tip, tv_limited_spike_price;
		private Button btn_limited_spike_action;
		private SaleProgressView spv;

		public ItemViewHolder(View itemView) {
			super(itemView);

			iv_limited_spike_pic = ((ImageView) itemView.findViewById(R.id.iv_limited_spike_pic));

			tv_limited_spike_goods_name = ((TextView) itemView.findViewById(R.id.tv_limited_spike_goods_name));
			tv_limited_spike_goods_tip = ((TextView) itemView.findViewById(R.id.tv_limited_spike_goods_tip));
			tv_limited_spike_price = ((TextView) itemView.findViewById(R.id.tv_limited_spike_price));
			btn_limited_spike_action = ((Button) itemView.findViewById(R.id.btn_limited_spike_action));
			spv = (SaleProgressView) itemView.findViewById(R.id.spv);
		}
	}


}
