/*
 * Supplies a RecyclerView with cells built in code. Each cell is a vertical, centred stack of a 48
 * dp icon over a 12 sp grey name. onBindViewHolder fills a cell from the ShareInfo at its position
 * and sets a click handler. That handler passes the holder's current adapter position to the
 * listener given through setOnShareClickListener. The list is kept by reference, so its size and
 * order at bind time decide what each position means.
 */
package com.meltavex.evmenia.customview.dialog.shareUI;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Share targets as icon-over-name cells; a tap reports the cell's position.
 */
public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareHolder> {

    /**
     * Receives the adapter position of the tapped cell, not the ShareInfo itself.
     */
    public interface OnShareClickListener {
        void onClick(int position);
    }

    /**
     * Kept as passed in; a null list is shown as empty by getItemCount but would fail in
     * onBindViewHolder.
     */
    private final List<ShareInfo> list;
    /**
     * May stay null, in which case taps are ignored.
     */
    private OnShareClickListener onShareClickListener;

    public ShareAdapter(List<ShareInfo> list) {
        this.list = list;
    }

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    @Override
    public ShareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        int pad = (int) (12 * density);
        cell.setPadding(0, pad, 0, pad);
        // RecyclerView.LayoutParams with MATCH_PARENT width make the cell fill its grid column, so
        // the centred content sits in the middle of the span.
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(context);
        // Square icon side, e.g. 72 px at density 1.5.
        int size = (int) (48 * density);
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setTextColor(Color.parseColor("#333333"));
        name.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (6 * density);
        cell.addView(name, lp);
        return new ShareHolder(cell, icon, name);
    }

    @Override
    public void onBindViewHolder(final ShareHolder holder, int position) {
        ShareInfo info = list.get(position);
        // getIcon is treated as a drawable resource id.
        holder.icon.setImageResource(info.getIcon());
        holder.name.setText(info.getName());
        // A new click listener is set on every bind, replacing the one left from the holder's
        // previous position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShareClickListener != null) {
                    // The position is read at tap time rather than captured at bind time, so it
                    // follows later moves; it can be RecyclerView.NO_POSITION (-1) if the holder
                    // is no longer bound.
                    onShareClickListener.onClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return list == null ? 0 : list.size();
    }

    /**
     * Keeps direct references to the icon and name views so binding needs no view lookups.
     */
    static class ShareHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ShareHolder(View itemView, ImageView icon, TextView name) {
            super(itemView);
            this.icon = icon;
            this.name = name;
        }
    }
}
