/*
 * Shows the values of one spec attribute as selectable chips in a popup. The chip whose item_id
 * matches checkID is drawn with accent text and a red border, and every other chip is grey.
 * Clicking a chip passes the parent attribute name and the tapped item to
 * ShoppingWinView.callBackItemCheck. checkID is set only by the constructor, so this adapter never
 * moves the highlight by itself; a different selection needs a new adapter.
 */
package com.meltavex.evmenia.activity.shopping.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import evmenia.library.SpecialNameSecondItemInfo;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.shopping.activity.ShoppingWinView;

import java.util.List;

public class ShoppingPoPItemAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<SpecialNameSecondItemInfo> list;

    /**
     * Id of the selected value, compared as text with each item's id; the constructor replaces the
     * "" default, and equals is called on it, so it must not be null.
     */
    private String checkID = "";
    /**
     * Name of the attribute these values belong to; it is returned with every click so the
     * receiver knows which attribute changed.
     */
    private String checkParentName = "";
    /**
     * Click receiver; it stays null until setItemClickEvent is called, and until then taps are
     * ignored.
     */
    private ShoppingWinView shoppingWinView;

    public ShoppingPoPItemAdapter(Context context, List<SpecialNameSecondItemInfo> list, String checkID, String checkParentName) {
        this.context = context;
        this.list = list;
        this.checkID = checkID;
        this.checkParentName = checkParentName;
    }

    public void setItemClickEvent(ShoppingWinView shoppingWinView) {
        this.shoppingWinView = shoppingWinView;
    }


    @Override
    public int getCount() {
        // A null list gives zero chips.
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_popwindow_child, null);
            holder.tv_special_value = (TextView) convertView.findViewById(R.id.tv_special_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SpecialNameSecondItemInfo specialNameSecondItem = list.get(position);
        holder.tv_special_value.setText(TextUtils.isEmpty(specialNameSecondItem.getItem()) ? "" : specialNameSecondItem.getItem());
        // The numeric id is turned into a string before comparing, e.g. item_id 12 matches checkID
        // "12".
        if (checkID.equals("" + specialNameSecondItem.getItem_id())) {
            // Both text color and background are set in each branch, so a recycled chip does not
            // keep the previous chip's highlight.
            holder.tv_special_value.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            holder.tv_special_value.setBackgroundResource(R.drawable.shape_square_line_red);
        } else {
            holder.tv_special_value.setTextColor(ContextCompat.getColor(context, R.color.color_theam_text_black));
            holder.tv_special_value.setBackgroundResource(R.drawable.shape_square_line_grey);
        }

        holder.tv_special_value.setOnClickListener(this);
        // The tag holds the bound item, so onClick knows which value was tapped; it is reset on
        // every bind because the view is recycled.
        holder.tv_special_value.setTag(specialNameSecondItem);

        return convertView;
    }

    private class ViewHolder {
        private TextView tv_special_value;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_special_value:
                // With no receiver set, the tap is ignored and nothing is reported.
                if (shoppingWinView == null) {
                    return;
                }
                SpecialNameSecondItemInfo specialNameSecondItem = (SpecialNameSecondItemInfo) v.getTag();
                shoppingWinView.callBackItemCheck(checkParentName, specialNameSecondItem);
                break;
        }
    }
}
