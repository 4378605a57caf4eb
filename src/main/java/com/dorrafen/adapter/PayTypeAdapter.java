/*
 * Shows payment types as rows with an icon and text, and marks one row as selected. getView first
 * maps each PayType name to an internal number, then maps that number to an icon, so two names can
 * share an icon. setSelectedPosition stores the chosen row and redraws the list. The selection is
 * held only in this adapter.
 */
package com.dorrafen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.ui.activities.spmt.PayType;

import java.util.List;

public class PayTypeAdapter extends BaseListAdapter<PayType> {
    /**
     * Starts at 0, so the first row shows as selected until setSelectedPosition is called. The
     * value is not checked against the list size.
     */
    private int selectedPosition = 0;

    public PayTypeAdapter(Context context, List<PayType> objects) {
        super(context, objects);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PayType payType = getItem(position);
        PayTypeHolder holder;
        // Stays -1 for a name not listed below. -1 matches no icon case, so that row's icon is
        // cleared.
        int type = -1;
        if (convertView == null) {
            convertView = inflate(R.layout.sp_spmt_paytype_item, parent, false);
            holder = new PayTypeHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.sp_spmt_paytype_icon_iv);
            holder.text = (TextView) convertView.findViewById(R.id.sp_spmt_paytype_tv);
            convertView.setTag(holder);
        } else {
            holder = (PayTypeHolder) convertView.getTag();
        }

        // A switch on a String throws NullPointerException for a null name, so every PayType must
        // have a name. Names must match exactly.
        switch (payType.getName()) {
            case "微信支付":
                type = 2;
                break;
            case "线下支付":
                type = 4;
                break;
            case "银行卡支付":
                type = 0;
                break;
            case "银联支付":
                type = 1;
                break;
            case "银联wap支付":
                type = 3;
        }
        switch (type) {
            case 0:
                holder.icon.setImageDrawable(getDrawable(R.drawable.sp_ic_cardpay));
                break;
            case 2:
                holder.icon.setImageDrawable(getDrawable(R.drawable.sp_ic_wechatpay));
                break;
            // Codes 1 and 3 share one icon. For example, "银联wap支付" maps to 3 and gets the same
            // icon as "银联支付", which maps to 1.
            case 1:
            case 3:
                holder.icon.setImageDrawable(getDrawable(R.drawable.sp_ic_unionpay));
                break;
            case 4:
                holder.icon.setImageDrawable(getDrawable(R.drawable.sp_ic_xianxiapay));
                break;
            default:
                holder.icon.setImageDrawable(null);
                break;
        }

        // The wap variant is shown under the plain name, so those two rows have the same text and
        // differ only by position.
        if (payType.getName().equals("银联wap支付")) {
            holder.text.setText("银联支付");
        } else {
            holder.text.setText(payType.getName());
        }
        // The selected state is set only on the text view. Any visual change comes from that
        // view's own resources.
        holder.text.setSelected(position == selectedPosition);

        return convertView;
    }
}
