/*
 * Supplies Profession names to a widget that has a closed view and a dropdown list. The closed
 * view uses the default-item layout, and the dropdown rows use the dropdown-item layout. Both
 * layouts hold a text view with the same id, so one ProfessionHolder type works for both. Both
 * methods read the constructor's list through getProfession.
 */
package com.dorrafen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.Profession;
import com.dorrafen.superpayment.utils.ResourceHelper;

import java.util.List;

public class ProfessionAdapter extends BaseListAdapter {
    /**
     * The raw List from the constructor is treated as holding Profession elements. Any other
     * element type throws ClassCastException in getProfession, and a null list makes getCount
     * throw NullPointerException.
     */
    private List<Profession> professions;

    public ProfessionAdapter(Context context, List professions) {
        super(context, professions);
        this.professions = professions;
    }

    public Profession getProfession(int position) {
        return professions.get(position);
    }

    @Override
    public int getCount() {
        return professions.size();
    }

    @Override
    public Object getItem(int position) {
        return getProfession(position);
    }

    /**
     * Builds the rows of the open dropdown. The text is the same as in getView; only the layout
     * differs.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ProfessionHolder holder;
        if (convertView == null) {
            holder = new ProfessionHolder();
            convertView = ResourceHelper.inflateLayout(getContext(), R.layout.sp_realname_queryprofession_dropdown_item,
                    null);

            holder.textView = (TextView) convertView.findViewById(R.id.sp_realname_queryprofession_item_tv);

            convertView.setTag(holder);
        } else {
            holder = (ProfessionHolder) convertView.getTag();
        }

        Profession profession = getProfession(position);
        holder.textView.setText(profession.getProfessionName());

        return convertView;
    }

    /**
     * Builds the closed view for the current item, using the default-item layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProfessionHolder holder;
        if (convertView == null) {
            holder = new ProfessionHolder();
            convertView = ResourceHelper.inflateLayout(getContext(),
                    R.layout.sp_realname_queryprofession_dropdown_default_item, null);

            holder.textView = (TextView) convertView.findViewById(R.id.sp_realname_queryprofession_item_tv);

            convertView.setTag(holder);
        } else {
            holder = (ProfessionHolder) convertView.getTag();
        }

        Profession profession = getProfession(position);
        holder.textView.setText(profession.getProfessionName());

        return convertView;
    }
}
