/*
 * Shows each amount as a plain TextView row with 元 appended, colouring the row at selectedPosition
 * in the primary colour and the rest in the normal text colour; setSelectedAmount moves that mark
 * and redraws the list.
 */
package com.dorrafen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrafen.superpayment.R;

import java.util.List;

/**
 * Password-free payment limits ("50", "100", ...) with the current one marked.
 */
public class AmountAdapter extends BaseListAdapter<String> {

    /**
     * Index of the marked row; -1 matches no position, so nothing is coloured.
     */
    private int selectedPosition;

    public AmountAdapter(Context context, List<String> amounts, int selectedPosition) {
        super(context, amounts);
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Marks the row whose amount equals the given one; an amount not in the list marks none.
     */
    public void setSelectedAmount(String amount) {
        selectedPosition = -1;
        for (int i = 0; i < getCount(); i++) {
            // There is no break, so with duplicates the last match wins: ["50","100","100"] and
            // "100" give 2.
            if (getItem(i).equals(amount)) {
                selectedPosition = i;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(getContext());
            int margin = com.dorrafen.superpayment.utils.ResourceHelper.getDimension(getContext(), R.dimen.sp_margin);
            row.setPadding(margin, margin, margin, margin);
        }
        row.setText(getItem(position) + "元");
        row.setTextColor(getColor(position == selectedPosition ? R.color.sp_colorPrimary : R.color.sp_textColor));
        return row;
    }
}
