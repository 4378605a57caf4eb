/*
 * Shows a list of strings in a widget that has a closed view and a dropdown list, and marks one
 * dropdown entry with a check box. getView draws the closed view with text only. getDropDownView
 * also shows the check box, and only on the row at selectedPosition. setSelectedPosition moves the
 * mark and redraws the list.
 */
package com.dorrafen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.utils.ResourceHelper;

import java.util.List;

public class SingleChoiceAdapter extends BaseListAdapter {

    private Context context;
    /**
     * This field is shared by both methods and set again on every call. Holders made in getView
     * have no check box, so only getDropDownView may use checkBox.
     */
    CheckHolder holder = null;
    private List<String> items;
    /**
     * Starts at 0, so the first entry is marked until setSelectedPosition runs. It changes only
     * through that method.
     */
    private int selectedPosition = 0;

    public SingleChoiceAdapter(Context context, List items) {
        super(context, items);
        this.context = context;
        this.items = items;
    }

    public String getItemText(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    /**
     * The position is also used as the id, so an item's id changes if the list order changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            holder = new CheckHolder();
            convertView = ResourceHelper.inflateLayout(getContext(), R.layout.sp_realname_byair_dropdown_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.sp_realname_byair_item_tv);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.sp_realname_byair_item_default_iv);
            convertView.setTag(holder);
        } else {
            holder = (CheckHolder) convertView.getTag();
        }

        holder.text.setText(items.get(position));
        // INVISIBLE is used instead of GONE, so the check box keeps its space and the text lines
        // up the same in marked and unmarked rows.
        holder.checkBox.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            holder = new CheckHolder();
            convertView = ResourceHelper.inflateLayout(getContext(), R.layout.sp_realname_byair_dropdown_default_item,
                    null);
            holder.text = (TextView) convertView.findViewById(R.id.sp_realname_byair_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (CheckHolder) convertView.getTag();
        }

        holder.text.setText(items.get(position));

        return convertView;
    }

    /**
     * Callers must call this when the choice changes, because nothing else in this adapter updates
     * the mark.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
