/*
 * Rows come from TradeRowHolder and are reused through the holder kept in the row's tag. Every row
 * gets the same status text and fail colour; only the name and amount change per trade.
 */
package com.dorrafen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.SingleTradeInfo;

import java.util.List;

/**
 * Trades of a failed merged payment: goods name, amount and the failed status.
 */
public class TradeFailAdapter extends BaseListAdapter<SingleTradeInfo> {

    public TradeFailAdapter(Context context, List<SingleTradeInfo> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TradeRowHolder holder;
        if (convertView == null) {
            holder = new TradeRowHolder(getContext());
            convertView = holder.row;
        } else {
            // Recycled rows come from this adapter, so their tag holds the TradeRowHolder set when
            // they were built.
            holder = (TradeRowHolder) convertView.getTag();
        }
        SingleTradeInfo info = getItem(position);
        holder.name.setText(info.getGoodsName());
        // With pay amount 8 this reads ￥8元.
        holder.amount.setText("￥" + info.getPayAmount() + "元");
        holder.status.setText("支付失败");
        holder.status.setTextColor(getColor(R.color.sp_withdraw_fail));
        return convertView;
    }
}
