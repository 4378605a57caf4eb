/*
 * Wraps each BankCardAdapter row in a horizontal LinearLayout with a 默认 label after it. The
 * label's colour list gives the primary colour when selected and colour 0 otherwise, so the label
 * is visible only on the row whose pactNo equals selectedPactNo.
 */
package com.dorrafen.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.BindCard;

import java.util.List;

/**
 * Bound-card rows for the card manager, each with a "默认" mark
 * (sp_bindcard_manager_item_default_tv) that shows while selected: on the default card's row.
 */
public class BindCardManagerAdapter extends BankCardAdapter {

    /**
     * Agreement number of the default card; null marks no row.
     */
    private String selectedPactNo;

    public BindCardManagerAdapter(Context context, List<BindCard> objects) {
        super(context, objects);
    }

    public void setSelectedPactNo(String pactNo) {
        this.selectedPactNo = pactNo;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LinearLayout row = (LinearLayout) view;
        TextView defaultView;
        if (row == null) {
            row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            // Child 0 must stay the card row and child 1 the label, because the recycling branch
            // finds them by index.
            row.addView(super.getView(i, null, viewGroup),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            defaultView = new TextView(getContext());
            defaultView.setId(R.id.sp_bindcard_manager_item_default_tv);
            defaultView.setText("默认");
            defaultView.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{getColor(R.color.sp_colorPrimary), 0}));
            row.addView(defaultView);
        } else {
            super.getView(i, row.getChildAt(0), viewGroup);
            defaultView = (TextView) row.getChildAt(1);
        }
        // Selection drives the colour list: with selectedPactNo "P1" only rows whose card has
        // pactNo "P1" show the label.
        defaultView.setSelected(selectedPactNo != null && selectedPactNo.equals(getItem(i).getPactNo()));
        return row;
    }
}
