package com.dorrafen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.BindCard;

import java.util.List;

/**
 * Payment choices: the balance entry (its icon is a drawable id in string form) and the bound
 * cards. The picked row is highlighted; with insufficient balance row 0 (balance) is greyed out.
 */
public class ChooseBindCardAdapter extends BankCardAdapter {

    private final boolean balanceInsufficient;
    private int selectedIndex = 0;

    public ChooseBindCardAdapter(Context context, List<BindCard> objects, boolean balanceInsufficient) {
        super(context, objects);
        this.balanceInsufficient = balanceInsufficient;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = super.getView(i, view, viewGroup);
        String icon = getItem(i).getSmallIcon();
        if (!TextUtils.isEmpty(icon) && TextUtils.isDigitsOnly(icon)) {
            ((BankCardHolder) view.getTag()).icon.setImageDrawable(getDrawable(Integer.parseInt(icon)));
        }
        boolean disabled = balanceInsufficient && i == 0;
        view.setAlpha(disabled ? 0.5f : 1f);
        view.setBackgroundColor(getColor(!disabled && i == selectedIndex ? R.color.sp_listbg : R.color.white));
        return view;
    }
}
