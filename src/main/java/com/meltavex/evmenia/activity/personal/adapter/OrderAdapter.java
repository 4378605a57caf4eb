/*
 * Turns a list of orders into rows showing the first goods item, the order total and a status with
 * up to three action buttons. Each row's OrderInfo supplies the goods and amount, and its status
 * description, looked up as an OrderType by name, picks the status text and, through checkButton,
 * which buttons appear with which label and style. The three buttons in every row share one click
 * listener and carry the row's OrderInfo in their tag. The orderType field is only stored by
 * updateList and returned by getCurrentType; it does not affect rendering.
 */
package com.meltavex.evmenia.activity.personal.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import evmenia.library.OrderType;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.entity.OrderInfo;
import com.meltavex.evmenia.utils.ImageUtils;
import com.meltavex.evmenia.utils.MathUtil;

import java.util.List;

import org.xutils.x;

public class OrderAdapter extends BaseAdapter {

    private Context context;
    private List<OrderInfo> list;
    private View.OnClickListener onClickListener;
    /**
     * Set by updateList together with the list and returned by getCurrentType; each row's buttons
     * come from its own order's status instead.
     */
    private OrderType orderType;

    public OrderAdapter(Context context, List<OrderInfo> list, View.OnClickListener onClickListener) {
        this.context = context;
        this.list = list;
        this.onClickListener = onClickListener;
    }

    public void updateList(List<OrderInfo> list, OrderType orderType) {
        this.list = list;
        this.orderType = orderType;
        notifyDataSetChanged();
    }

    public OrderType getCurrentType() {
        return orderType;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not reached without data.
        return list == null ? 0 : list.size();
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
        ViewHolder holder;
        // Inflates and looks up all child views only for a new row; recycled rows take the holder
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
            holder.im_content = (ImageView) convertView.findViewById(R.id.im_content);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tv_btn1 = (TextView) convertView.findViewById(R.id.tv_btn1);
            holder.tv_btn2 = (TextView) convertView.findViewById(R.id.tv_btn2);
            holder.tv_btn3 = (TextView) convertView.findViewById(R.id.tv_btn3);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_special_name = (TextView) convertView.findViewById(R.id.tv_special_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_selected_nums = (TextView) convertView.findViewById(R.id.tv_selected_nums);
            holder.tv_total_account = (TextView) convertView.findViewById(R.id.tv_total_account);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderInfo info = list.get(position);
        GoodsInfo goodsInfo = null;
        // Only the first goods item is shown. With a null or empty goods list the goods fields are
        // cleared on this bind.
        if(info.getGoods_list() != null && info.getGoods_list().size() > 0){
            goodsInfo = info.getGoods_list().get(0);
        }

        if (goodsInfo != null) {
            // Reads the image from index 0 of the goods list, the same item as goodsInfo.
            x.image().bind(holder.im_content, info.getGoods_list().get(0).getOriginal_img(), ImageUtils.defaultOptions());

            holder.tv_content.setText(TextUtils.isEmpty(goodsInfo.getGoods_name()) ? "" : goodsInfo.getGoods_name());
            holder.tv_type.setText(TextUtils.isEmpty(goodsInfo.getGoods_sn()) ? "" : goodsInfo.getGoods_sn());
            holder.tv_special_name.setText(TextUtils.isEmpty(goodsInfo.getSpec_key_name()) ? "" : goodsInfo.getSpec_key_name());
            // Price is shown as its raw string form with no rounding, unlike the total below.
            holder.tv_price.setText("" + goodsInfo.getGoods_price());
            holder.tv_selected_nums.setText("x " + goodsInfo.getGoods_num());
        } else {
            holder.im_content.setImageDrawable(null);
            holder.tv_content.setText("");
            holder.tv_type.setText("");
            holder.tv_special_name.setText("");
            holder.tv_price.setText("");
            holder.tv_selected_nums.setText("");
        }

        // The order total is formatted by MathUtil.twoDecimalPointi, whichever goods branch ran.
        holder.tv_total_account.setText(MathUtil.twoDecimalPointi(info.getOrder_amount()));

        String order_status_desc = info.getOrder_status_desc();
        // The status description must equal an OrderType constant name exactly. A null or unknown
        // value throws, is caught here, and clears the state text and hides the buttons.
        try {
            OrderType orderType = OrderType.valueOf(order_status_desc);
            holder.tv_state.setText(TextUtils.isEmpty(orderType.getOrderName()) ? "" : orderType.getOrderName());
            checkButton(holder, orderType);
        } catch (Exception e) {
            e.printStackTrace();
            holder.tv_state.setText("");
            holder.tv_btn1.setVisibility(View.GONE);
            holder.tv_btn2.setVisibility(View.GONE);
            holder.tv_btn3.setVisibility(View.GONE);
        }
        // Listeners and tags are set on every bind, hidden buttons included, so a recycled row
        // never reports the order it showed before.
        holder.tv_btn1.setOnClickListener(onClickListener);
        holder.tv_btn2.setOnClickListener(onClickListener);
        holder.tv_btn3.setOnClickListener(onClickListener);

        holder.tv_btn1.setTag(info);
        holder.tv_btn2.setTag(info);
        holder.tv_btn3.setTag(info);
        return convertView;
    }


    private class ViewHolder {
        private ImageView im_content;
        private TextView tv_state,
                tv_btn1, tv_btn2, tv_btn3,
                tv_content, tv_type, tv_special_name, tv_price, tv_selected_nums, tv_total_account;
    }

    /**
     * Sets the visibility, label, text color and background of the three buttons for one state.
     * tv_btn1 is hidden in every case listed, and each case that shows a button also sets its
     * label and style, so a recycled row never keeps an earlier state's label. A constant without
     * a case changes nothing and leaves the buttons as the recycled view had them. Because one
     * view holds a different action per state, the shared listener must tell actions apart using
     * the tagged order or the view's label.
     */
    private void checkButton(ViewHolder holder, OrderType orderType) {
        switch (orderType) {
            // Two buttons: a grey-outlined one to cancel the order and an orange-outlined one to
            // pay now.
            case UN_PAY:
                holder.tv_btn1.setVisibility(View.GONE);
                holder.tv_btn2.setVisibility(View.VISIBLE);
                holder.tv_btn3.setVisibility(View.VISIBLE);
                holder.tv_btn2.setText("取消订单");
                holder.tv_btn3.setText("立即支付");
                holder.tv_btn2.setTextColor(ContextCompat.getColor(context, R.color.color_theam_text_black));
                holder.tv_btn3.setTextColor(ContextCompat.getColor(context, R.color.color_theam_orange));
                holder.tv_btn2.setBackgroundResource(R.drawable.shape_retangle_circle_r8_bg_white_line_grey);
                holder.tv_btn3.setBackgroundResource(R.drawable.shape_retangle_circle_r8_bg_white_line_orange);
                break;
            // No buttons are shown; the styles are still set although nothing is visible.
            case UN_DELIVER:
                holder.tv_btn1.setVisibility(View.GONE);
                holder.tv_btn2.setVisibility(View.GONE);
                holder.tv_btn3.setVisibility(View.GONE);
                holder.tv_btn2.setTextColor(ContextCompat.getColor(context, R.color.color_theam_text_black));
                holder.tv_btn3.setTextColor(ContextCompat.getColor(context, R.color.color_theam_orange));
                holder.tv_btn2.setBackgroundResource(R.drawable.shape_retangle_circle_r8_bg_white_line_grey);
                holder.tv_btn3.setBackgroundResource(R.drawable.shape_retangle_circle_r8_bg_white_line_orange);
                break;
            // Two buttons: a grey one to view shipping and an orange one to confirm receipt;
            // tv_btn1 is styled but stays hidden.
            case UN_RECEIVIING:
                holder.tv_btn1.setVisibility(View.GONE);
                holder.tv_btn2.setVisibility(View.VISIBLE);
                holder.tv_btn3.setVisibility(View.VISIBLE);
                holder.tv_btn2.setText("查看物流");
                holder.tv_btn3.setText("确认收货");
                holder.tv_btn1.setTextColor(ContextCompat.getColor(context, R.color.color_theam_text_black));
                holder.tv_btn2.setTextColor(ContextCompat.getColor(context, R.color.color_theam_text_black));
                holder.tv_btn3.setTextColor(ContextCompat.getColor(context, R.color.color_theam_orange));

                holder.tv_btn1.setBackgroundResource(R.drawable.shape_retangle_circle_r8_bg_white_line_grey);
                holder.tv_btn2.setBackgroundResource(R.drawable.shape_retangle_circle_r8_bg_white_line_grey);
                holder.tv_btn3.setBackgroundResource(R.drawable.shape_retangle_circle_r8_bg_white_line_orange);
                break;
            // One orange button to confirm installation.
            case UN_INSTALL:
                holder.tv_btn1.setVisibility(View.GONE);
                holder.tv_btn2.setVisibility(View.GONE);
                holder.tv_btn3.setVisibility(View.VISIBLE);
                holder.tv_btn3.setText("确认安装");
                holder.tv_btn3.setTextColor(ContextCompat.getColor(context, R.color.color_theam_orange));
                holder.tv_btn3.setBackgroundResource(R.drawable.shape_retangle_circle_r8_bg_white_line_orange);
                break;
            // Two buttons: a grey one to request a refund and an orange one to leave a review.
            case UN_EVALUATE:
                holder.tv_btn1.setVisibility(View.GONE);
                holder.tv_btn2.setVisibility(View.VISIBLE);
                holder.tv_btn3.setVisibility(View.VISIBLE);
                holder.tv_btn2.setText("申请退款");
                holder.tv_btn3.setText("评价");
                holder.tv_btn2.setTextColor(ContextCompat.getColor(context, R.color.color_theam_text_black));
                holder.tv_btn3.setTextColor(ContextCompat.getColor(context, R.color.color_theam_orange));
                holder.tv_btn2.setBackgroundResource(R.drawable.shape_retangle_circle_r8_bg_white_line_grey);
                holder.tv_btn3.setBackgroundResource(R.drawable.shape_retangle_circle_r8_bg_white_line_orange);
                break;
            // One orange button to buy again.
            case HAD_CANCEL:
                holder.tv_btn1.setVisibility(View.GONE);
                holder.tv_btn2.setVisibility(View.GONE);
                holder.tv_btn3.setVisibility(View.VISIBLE);
                holder.tv_btn3.setText("再次购买");
                holder.tv_btn3.setTextColor(ContextCompat.getColor(context, R.color.color_theam_orange));
                holder.tv_btn3.setBackgroundResource(R.drawable.shape_retangle_circle_r8_bg_white_line_orange);
                break;
            // All three buttons are hidden; tv_btn3 still gets a label and grey style that do not
            // show.
            case HAD_FINISH:
                holder.tv_btn1.setVisibility(View.GONE);
                holder.tv_btn2.setVisibility(View.GONE);
                holder.tv_btn3.setVisibility(View.GONE);
                holder.tv_btn3.setText("确认收货");
                holder.tv_btn3.setTextColor(ContextCompat.getColor(context, R.color.color_theam_text_black));
                holder.tv_btn3.setBackgroundResource(R.drawable.shape_retangle_circle_r8_bg_white_line_grey);
                break;
        }
    }
}
