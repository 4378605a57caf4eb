/*
 * Binds CouponInfo.ListBean coupons to rows showing name, amount, threshold, issued count and use
 * time, each with send, edit and delete buttons. The buttons share this adapter as click listener
 * and carry the row's coupon in their tag, so onClick can pass it to the CouponAdapterCallBack
 * registered with setAdapterEventList. update replaces the held list, addAll appends to it and
 * clear empties it, and each is followed by a redraw.
 */
package com.meltavex.evmenia.activity.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.CouponInfo;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<CouponInfo.ListBean> list;
    private CouponAdapterCallBack adapterCallBack;

    public CouponListAdapter(Context context, List<CouponInfo.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Stores the caller's list itself, so later addAll and clear calls change that same list
     * object.
     */
    public void update(List<CouponInfo.ListBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Creates a list only when none is held and otherwise appends in place; for example, 10 held
     * plus 10 added gives 20 rows.
     */
    public void addAll(List<CouponInfo.ListBean> list) {
        if (null == this.list) this.list = new ArrayList<>();
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Empties the held list in place rather than dropping it, so getCount returns 0 and a later
     * addAll appends to the same object.
     */
    public void clear() {
        if (null != list) list.clear();
        this.notifyDataSetChanged();
    }

    //实现回调
    public void setAdapterEventList(CouponAdapterCallBack adapterCallBack) {
        this.adapterCallBack = adapterCallBack;
    }

    @Override
    public int getCount() {
        if (null == list) return 0;
        return list.size();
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
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_list, null);

            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_condition_string = (TextView) convertView.findViewById(R.id.tv_condition_string);
            holder.tv_money_limit = (TextView) convertView.findViewById(R.id.tv_money_limit);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);

            holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
            holder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);

            holder.btn_send = (Button) convertView.findViewById(R.id.btn_send);
            holder.btn_edit = (Button) convertView.findViewById(R.id.btn_edit);
            holder.btn_del = (Button) convertView.findViewById(R.id.btn_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CouponInfo.ListBean mdoel = list.get(position);

        // Listeners and tags are reset on every bind because rows are recycled; a stale tag would
        // send the previous coupon to the callback.
        holder.btn_send.setOnClickListener(this);
        holder.btn_edit.setOnClickListener(this);
        holder.btn_del.setOnClickListener(this);
        holder.btn_send.setTag(mdoel);
        holder.btn_edit.setTag(mdoel);
        holder.btn_del.setTag(mdoel);

        holder.tv_name.setText(TextUtils.isEmpty(mdoel.getName()) ? "" : mdoel.getName());
        holder.tv_money.setText(TextUtils.isEmpty(mdoel.getMoney()) ? "" : mdoel.getMoney());
        // The threshold view shows the condition value, while tv_condition_string carries the
        // label chosen below.
        holder.tv_money_limit.setText(TextUtils.isEmpty(mdoel.getCondition()) ? "" : mdoel.getCondition());
        holder.tv_number.setText(TextUtils.isEmpty(mdoel.getSend_num()) ? "" : mdoel.getSend_num());

        // Any value other than "1" falls through to the paid-amount label.
        if (mdoel.getCondi_type().equals("1")) {//1零售金额满 2实付金额满
            holder.tv_condition_string.setText("使用条件:零售金额满");
        } else {
            holder.tv_condition_string.setText("使用条件:实付金额满");
        }
        // Only the use time is shown; the end-time view is hidden on every bind.
        holder.tv_start_time.setText(mdoel.getUse_time());
        holder.tv_end_time.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The clicked button's id picks the action, and without a registered callback the click is
        // dropped.
        CouponInfo.ListBean mdoel = (CouponInfo.ListBean) v.getTag();
        if (null == adapterCallBack) return;
        switch (v.getId()) {
            case R.id.btn_send://发放
                adapterCallBack.sendCoupon(mdoel);
                break;
            case R.id.btn_edit://编辑
                adapterCallBack.editCoupon(mdoel);
                break;
            case R.id.btn_del://删除
                adapterCallBack.deleteCoupon(mdoel);
                break;
        }

    }

    private class ViewHolder {
        private TextView tv_name;
        private TextView tv_money;
        private TextView tv_condition_string;
        private TextView tv_money_limit;
        private TextView tv_number;
        private TextView tv_start_time;
        private TextView tv_end_time;

        private Button btn_send;
        private Button btn_edit;
        private Button btn_del;
    }

    /**
     * Each method receives the coupon taken from the tapped button's tag.
     */
    public interface CouponAdapterCallBack {
        void deleteCoupon(CouponInfo.ListBean mdoel);//删除优惠券

        void editCoupon(CouponInfo.ListBean mdoel);//编辑优惠券

        void sendCoupon(CouponInfo.ListBean mdoel);//发放优惠券
    }
}
