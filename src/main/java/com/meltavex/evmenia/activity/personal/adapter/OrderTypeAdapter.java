/*
 * Drives a RecyclerView of order-category tabs, where the selected tab is marked by a brown
 * underline and the others by a white one. Each item is sized to a quarter of the screen width.
 * Clicks are reported through a BaseListener callback that reads the position and OrderType stored
 * as view tags during binding. The host moves the selection by calling setCheckPosition.
 */
package com.meltavex.evmenia.activity.personal.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import evmenia.library.OrderType;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MainActivity;
import com.meltavex.evmenia.base.BaseListener;
import com.meltavex.evmenia.utils.GraphicUtil;

import java.util.List;

public class OrderTypeAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Index of the selected tab. It starts at 0, so the first tab is underlined until
     * setCheckPosition is called.
     */
    private int checkPosition = 0;
    private List<OrderType> list;
    private BaseListener.OnRecyclerItemClickListener onRecyclerItemClickListener;

    /**
     * Replaces only the reference; the caller must call notifyDataSetChanged for the new list to
     * appear.
     */
    public void setList(List<OrderType> list) {
        this.list = list;
    }

    public OrderTypeAdapter(List<OrderType> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setItemClickListener(BaseListener.OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;

    }

    //刷新当前界面

    public void setCheckPosition(int checkPosition) {
        // Rebinds every item, so both the old and the new selection update their underline colour.
        this.checkPosition = checkPosition;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_order_scroll, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        // The click listener is attached only if one is already set when a holder is created, so
        // setItemClickListener must run before the RecyclerView creates its items.
        if (null != onRecyclerItemClickListener) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position and item are read from the tags at click time, so a recycled view
                    // reports the item it is currently bound to.
                    onRecyclerItemClickListener.onItemClick(0, viewType, view, (Integer) view.getTag(R.id.view_tag_id_1), view.getTag(R.id.view_tag_id_2));
                }
            });
        }
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder holders = (ItemViewHolder) holder;
        OrderType orderType = list.get(position);
        holders.itemView.setTag(R.id.view_tag_id_1, position);
        holders.itemView.setTag(R.id.view_tag_id_2, orderType);
        holders.tv_name.setText(TextUtils.isEmpty(orderType.getOrderName()) ? "" : orderType.getOrderName());
        // A quarter of the screen width; for example, 1080 px gives 270 px per tab, so four tabs
        // span the screen.
        int width = MainActivity.screenW / 4;
        GraphicUtil.dp2px(context, ViewGroup.LayoutParams.WRAP_CONTENT);
        GraphicUtil.setViewWH_Line(width, ViewGroup.LayoutParams.WRAP_CONTENT, holders.layout_ll_order);
        if (checkPosition == position) {
            //选中了, 底部横线显示
            holders.view_line.setBackgroundColor(ContextCompat.getColor(context, R.color.color_theam_brown));
        } else {
            holders.view_line.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
        }

    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout_ll_order;
        private TextView tv_name;
        private View view_line;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            view_line = itemView.findViewById(R.id.view_line);
            layout_ll_order = itemView.findViewById(R.id.layout_ll_order);
        }
    }


}
