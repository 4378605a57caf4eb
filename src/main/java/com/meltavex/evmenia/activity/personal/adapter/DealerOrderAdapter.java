/*
 * Builds dealer order rows, each with order number, amount, recipient, time and state text plus a
 * nested MyListView backed by its own DealerOrderAdapterOther. Rows are inflated once and reused
 * through a ViewHolder stored in the view's tag, and updateList swaps the backing list and
 * redraws.
 */
package com.meltavex.evmenia.activity.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import evmenia.library.GoodsInfo;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.customview.MyListView;

import java.util.List;

public class DealerOrderAdapter extends BaseAdapter {


    private Context context;
    private List<GoodsInfo> list;

    /**
     * Overwritten on every getView call, so it refers to the nested adapter of the row bound most
     * recently.
     */
    private DealerOrderAdapterOther dealerOrderAdapterOther;


    /**
     * The list starts null and is set only through updateList.
     */
    public DealerOrderAdapter(Context context) {
        this.context = context;
    }

    public void updateList(List<GoodsInfo> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return 9;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dealer_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.tv_order_number.setText("订单号");
        holder.tv_order_money.setText("金额");
        holder.tv_recipients.setText("收件人");
        holder.tv_order_time.setText("时间");

        // A new nested adapter is created for each bind, so a recycled row's inner list is
        // replaced rather than refreshed.
        dealerOrderAdapterOther = new DealerOrderAdapterOther(context);
        holder.lv_content.setAdapter(dealerOrderAdapterOther);
        holder.tv_order_state.setText("订单状体");

        holder.ll_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; the constructor looks up every child view
     * once per inflated row, and later binds reuse these references.
     */
    private static class ViewHolder {
        public View rootView;
        public TextView tv_order_number;
        public TextView tv_order_money;
        public TextView tv_recipients;
        public TextView tv_order_time;
        public MyListView lv_content;
        public TextView tv_order_state;
        public LinearLayout ll_button;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_order_number = (TextView) rootView.findViewById(R.id.tv_order_number);
            this.tv_order_money = (TextView) rootView.findViewById(R.id.tv_order_money);
            this.tv_recipients = (TextView) rootView.findViewById(R.id.tv_recipients);
            this.tv_order_time = (TextView) rootView.findViewById(R.id.tv_order_time);
            this.lv_content = (MyListView) rootView.findViewById(R.id.lv_content);
            this.tv_order_state = (TextView) rootView.findViewById(R.id.tv_order_state);
            this.ll_button = (LinearLayout) rootView.findViewById(R.id.ll_button);
        }

    }
}
