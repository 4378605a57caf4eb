/*
 * Draws a horizontal progress track in a RecyclerView, one node per string, each a seventh of the
 * screen wide. onCreateViewHolder fixes every node's width. onBindViewHolder chooses the
 * connecting lines and node style by position. The first node has no left line and a finished
 * icon, and the last node has no right or middle line.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.evmenia.R;

import java.util.List;

public class HorizontalProgressListAdapter extends RecyclerView.Adapter<HorizontalProgressListAdapter.OrderProgressViewHolder> {

    private final List<String> list;
    /**
     * Node width in pixels: with a screen width of 1080, each node is 154 wide, so seven nodes
     * fill the row.
     */
    private final int width;

    public HorizontalProgressListAdapter(List<String> peas, int screenWidth) {
        list = peas;
        width = screenWidth / 7;
    }

    @Override
    public OrderProgressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_peas, parent, false);

        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        // The params are built from the inflated ones so the height carries over; only the width
        // is replaced.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(relativeLayout.getLayoutParams());
        params.width = width;
        relativeLayout.setLayoutParams(params);

        return new OrderProgressViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never called with it.
        return (list == null) ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(final OrderProgressViewHolder holder, int position) {

        String nodeName = list.get(position);

        //第一个不显示
        if (position == 0) {
            // Hiding with INVISIBLE keeps the line's space, so node spacing stays the same for
            // every position.
            holder.leftLine.setVisibility(View.INVISIBLE);
        } else {
            holder.leftLine.setVisibility(View.VISIBLE);
        }

        //第一个节点样式不同
        if (position == 0) {
            holder.nodeImage.setBackgroundResource(R.mipmap.progress_finish);
            holder.tv_value.setVisibility(View.GONE);
        } else {
            holder.nodeImage.setBackgroundResource(R.mipmap.progress_select);
            holder.tv_value.setVisibility(View.VISIBLE);
        }

        // For a three-item list, position 2 hides its right and middle lines. A single item is
        // both first and last, so it shows no lines at all.
        if (position == list.size() - 1) {
            holder.rightLine.setVisibility(View.INVISIBLE);
            holder.middleLine.setVisibility(View.INVISIBLE);
        } else {
            holder.rightLine.setVisibility(View.VISIBLE);
            holder.middleLine.setVisibility(View.VISIBLE);
        }

        holder.nodeName.setText(nodeName);
    }

    class OrderProgressViewHolder extends RecyclerView.ViewHolder {
        public TextView leftLine;
        public TextView rightLine;
        public TextView middleLine;
        public TextView nodeName;
        public RelativeLayout nodeImage;
        public TextView tv_value;

        public OrderProgressViewHolder(View view) {
            super(view);
            leftLine = (TextView) view.findViewById(R.id.left_line);
            rightLine = (TextView) view.findViewById(R.id.right_line);
            middleLine = (TextView) view.findViewById(R.id.middle_line);
            nodeName = (TextView) view.findViewById(R.id.nodeName);
            nodeImage = (RelativeLayout) view.findViewById(R.id.ll_image);
            tv_value = (TextView) view.findViewById(R.id.tv_value);

        }
    }
}
