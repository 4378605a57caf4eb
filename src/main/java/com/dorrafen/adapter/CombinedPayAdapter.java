/*
 * Shows each trade of a combined payment in a TradeRowHolder row. The goods name, merchant order
 * number and seller name are stacked on three lines in the name view, the amount sits on the
 * right, and the status view uses the remark colour.
 */
package com.dorrafen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.SingleTradeInfo;

import java.util.List;

/**
 * Trades paid together: goods name, order number, seller and amount.
 */
public class CombinedPayAdapter extends BaseListAdapter<SingleTradeInfo> {

    public CombinedPayAdapter(Context context, List<SingleTradeInfo> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TradeRowHolder holder;
        if (convertView == null) {
            holder = new TradeRowHolder(getContext());
            convertView = holder.row;
        } else {
            // A recycled row carries the holder as its tag, set when it was built.
            holder = (TradeRowHolder) convertView.getTag();
        }
        SingleTradeInfo info = getItem(position);
        holder.name.setText(info.getGoodsName() + "\n" + info.getMerchOrderNo() + "\n" + info.getSellerRealName());
        // With pay amount 12.50 this reads ￥12.50元.
        holder.amount.setText("￥" + info.getPayAmount() + "元");
        holder.status.setTextColor(getColor(R.color.sp_textColorRemark));
        return convertView;
    }
}
