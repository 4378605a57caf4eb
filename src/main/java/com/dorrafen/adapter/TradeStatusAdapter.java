/*
 * Fills TradeRowHolder rows, reused through the holder in each row's tag, from every
 * SingleTradeInfo. The status text and colour are chosen from the trade's fast-pay status.
 */
package com.dorrafen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.SingleTradeInfo;

import java.util.List;

/**
 * One row per trade of a merged payment: goods name, amount and pay status ("FINISHED" shows as
 * paid, anything else as processing).
 */
public class TradeStatusAdapter extends BaseListAdapter<SingleTradeInfo> {

    public TradeStatusAdapter(Context context, List<SingleTradeInfo> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TradeRowHolder holder;
        if (convertView == null) {
            holder = new TradeRowHolder(getContext());
            convertView = holder.row;
        } else {
            holder = (TradeRowHolder) convertView.getTag();
        }
        SingleTradeInfo info = getItem(position);
        holder.name.setText(info.getGoodsName());
        // With pay amount 30.00 this reads ￥30.00元.
        holder.amount.setText("￥" + info.getPayAmount() + "元");
        // Calling equals on the constant means a null status counts as not finished and shows 处理中
        // in the processing colour instead of throwing.
        boolean finished = "FINISHED".equals(info.getFastPayStatus());
        holder.status.setText(finished ? "支付成功" : "处理中");
        holder.status.setTextColor(getColor(finished ? R.color.sp_textColor : R.color.sp_pmt_payproccess));
        return convertView;
    }
}
