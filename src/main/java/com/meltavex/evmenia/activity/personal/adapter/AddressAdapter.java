/*
 * Binds a list of AddressInfo records to rows that show consignee, phone and the joined address,
 * and marks whether each one is the default. Each row's default, edit and delete areas share this
 * adapter as their click listener and carry the row's AddressInfo in their tag. That lets onClick
 * pass the right record to the AddressAdapterCallBack set through setAdapterEventList. updateList
 * swaps the backing list and redraws, and while no callback is set, clicks do nothing.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import evmenia.library.AddressInfo;

import com.meltavex.evmenia.R;

import java.util.List;

public class AddressAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Held by reference, not copied; a null list shows zero rows through getCount.
     */
    private List<AddressInfo> list;
    /**
     * Stays null until setAdapterEventList is called; onClick checks it before dispatching.
     */
    private AddressAdapterCallBack adapterCallBack;

    public AddressAdapter(Context context, List<AddressInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void updateList(List<AddressInfo> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    //实现回调
    public void setAdapterEventList(AddressAdapterCallBack adapterCallBack) {
        this.adapterCallBack = adapterCallBack;
    }

    @Override
    public int getCount() {
        if (null == list) return 0;
        return list.size();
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
        ViewHolder holder = null;
        // A recycled convertView already holds its ViewHolder in its tag, so the child views are
        // looked up only once per inflated row.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address, null);
            holder.layout_ll_default = (LinearLayout) convertView.findViewById(R.id.layout_ll_default);
            holder.layout_ll_delete = (LinearLayout) convertView.findViewById(R.id.layout_ll_delete);
            holder.layout_ll_edit = (LinearLayout) convertView.findViewById(R.id.layout_ll_edit);

            holder.im_default_address = (ImageView) convertView.findViewById(R.id.im_default_address);
            holder.tv_default_address = (TextView) convertView.findViewById(R.id.tv_default_address);

            holder.tv_name = (TextView) convertView.findViewById(R.id.et_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.et_tellphone);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddressInfo mdoel = list.get(position);

        // Listeners and tags are set on every bind, not only on inflate, because a recycled row
        // must point at its new position's record; otherwise a click would act on the address the
        // row showed before.
        holder.layout_ll_default.setOnClickListener(this);
        holder.layout_ll_edit.setOnClickListener(this);
        holder.layout_ll_delete.setOnClickListener(this);
        holder.layout_ll_default.setTag(mdoel);
        holder.layout_ll_edit.setTag(mdoel);
        holder.layout_ll_delete.setTag(mdoel);

        holder.tv_name.setText(TextUtils.isEmpty(mdoel.getConsignee()) ? "" : mdoel.getConsignee());
        holder.tv_phone.setText(TextUtils.isEmpty(mdoel.getMobile()) ? "" : mdoel.getMobile());
        // The parts are joined with no separator, so province, city, district and street run
        // together; by string concatenation a null part appears as the text null.
        holder.tv_address.setText(mdoel.getProvince_name() + mdoel.getCity_name() + mdoel.getDistrict_name() + mdoel.getAddress());

        // An is_default of 0 shows the empty circle with the set-as-default label in black, and 1
        // shows the checked circle with the default-address label in accent color; any other value
        // leaves the recycled row's previous icon and text.
        if (mdoel.getIs_default() == 0) {
            holder.im_default_address.setImageResource(R.mipmap.icon_circle_normal);
            holder.tv_default_address.setText("设为默认");
            holder.tv_default_address.setTextColor(ContextCompat.getColor(context, R.color.color_theam_text_black));
        } else if (mdoel.getIs_default() == 1) {
            holder.im_default_address.setImageResource(R.mipmap.icon_circle_check);
            holder.tv_default_address.setText("默认地址");
            holder.tv_default_address.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The record comes from the tag set in getView and the action from the clicked view's id;
        // ids other than the three areas match no case and are ignored.
        AddressInfo mdoel = (AddressInfo) v.getTag();
        if (null == adapterCallBack) return;
        switch (v.getId()) {
            case R.id.layout_ll_default://默认
                adapterCallBack.changeDefaultAddress(mdoel);
                break;
            case R.id.layout_ll_edit://编辑
                adapterCallBack.editAddress(mdoel);
                break;
            case R.id.layout_ll_delete://删除
                adapterCallBack.deleteAddress(mdoel);
                break;
        }

    }

    private class ViewHolder {
        private LinearLayout layout_ll_default;
        private LinearLayout layout_ll_edit;
        private LinearLayout layout_ll_delete;

        private ImageView im_default_address;
        private TextView tv_default_address;
        private TextView tv_name;//联系人
        private TextView tv_phone;
        private TextView tv_address;//地址
    }

    public interface AddressAdapterCallBack {
        void deleteAddress(AddressInfo mdoel);//删除地址

        void editAddress(AddressInfo mdoel);//编辑地址

        void changeDefaultAddress(AddressInfo mdoel);//设置默认地址
    }
}
