/*
 * Shows the channels that did not pass. Each row has an icon, a name, an optional tips label and a
 * validate marker. getCount, getItem and getFailedChannel all read the list given to the
 * constructor. Whether the validate marker shows depends on the channel code and on string values
 * read from the CacheManager singleton under fixed keys. These values are read again each time a
 * row is bound, so redrawing the list picks up the current cache contents.
 */
package com.dorrafen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.common.webimageview.WebImageView;
import com.dorrafen.superpayment.model.unPassChannelInfo;

import java.util.List;

public class ChannelFailAdapter extends BaseListAdapter {
    /**
     * This is the same list the base class gets. The raw List from the constructor is treated as
     * holding unPassChannelInfo elements, so any other element type throws ClassCastException in
     * getFailedChannel.
     */
    private List<unPassChannelInfo> failedChannels;

    public ChannelFailAdapter(Context context, List failedChannels) {
        super(context, failedChannels);
        this.failedChannels = failedChannels;
    }

    public unPassChannelInfo getFailedChannel(int position) {
        return failedChannels.get(position);
    }

    @Override
    public int getCount() {
        return failedChannels.size();
    }

    @Override
    public Object getItem(int position) {
        return getFailedChannel(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UpgradeFailHolder holder;
        if (convertView == null) {
            holder = new UpgradeFailHolder();
            convertView = inflate(R.layout.sp_realname_upgrade_fail_item, null);

            holder.icon = (WebImageView) convertView.findViewById(R.id.sp_realname_upgradefail_iv);
            holder.name = (TextView) convertView.findViewById(R.id.sp_realname_upgradefail_name_tv);
            holder.label = (TextView) convertView.findViewById(R.id.sp_realname_upgradefail_label_tv);
            holder.validate = (TextView) convertView.findViewById(R.id.sp_realname_upgradefail_validate_tv);

            convertView.setTag(holder);
        } else {
            holder = (UpgradeFailHolder) convertView.getTag();
        }

        unPassChannelInfo channel = getFailedChannel(position);
        // A null or empty icon URL falls back to the default bank drawable.
        if (!TextUtils.isEmpty(channel.getIcon())) {
            holder.icon.setUrl(channel.getIcon(), true);
        } else {
            holder.icon.setImageDrawable(getDrawable(R.drawable.sp_ic_defaultbank));
        }

        holder.name.setText(channel.getChannelName());

        // With no tip, the label is set to GONE, so the row closes up the label's space. A label
        // that is shown again must also be made VISIBLE, which the else branch does.
        if (TextUtils.isEmpty(channel.getTips())) {
            holder.label.setVisibility(View.GONE);
        } else {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(channel.getTips());
        }
        // Each channel code checks its own cache keys, and a non-empty value shows the marker. The
        // cached values are cast to String, so a non-String entry under one of these keys throws
        // ClassCastException.
        if ("BANK_CARD".equals(channel.getChannelCode())) {
            String cardNo = (String) CacheManager.getInstance().get("VERIFICATION_BANKCARDNO");
            if (!TextUtils.isEmpty(cardNo)) {
                holder.validate.setVisibility(View.VISIBLE);
            } else {
                holder.validate.setVisibility(View.GONE);
            }
        }

        if ("POLICE".equals(channel.getChannelCode())) {
            String IdCard = (String) CacheManager.getInstance().get("VERIFICATION_PSB_IDCARD");
            String IdCardBack = (String) CacheManager.getInstance().get("VERIFICATION_PSB_IDCARD_BACK");
            // POLICE needs both the front and the back entry. If either one is empty, the marker
            // is hidden.
            if (TextUtils.isEmpty(IdCard) || TextUtils.isEmpty(IdCardBack)) {
                holder.validate.setVisibility(View.GONE);
            } else {
                holder.validate.setVisibility(View.VISIBLE);
            }
        }

        if ("SCHOOL".equals(channel.getChannelCode())) {
            String school_year = (String) CacheManager.getInstance().get("VERIFICATION_SHOOL_YEAR");
            if (TextUtils.isEmpty(school_year)) {
                holder.validate.setVisibility(View.GONE);
            } else {
                holder.validate.setVisibility(View.VISIBLE);
            }
        }

        if ("DRIVER".equals(channel.getChannelCode())) {
            String driverNum = (String) CacheManager.getInstance().get("VERIFICATION_DRIVER_NUM");
            if (TextUtils.isEmpty(driverNum)) {
                holder.validate.setVisibility(View.GONE);
            } else {
                holder.validate.setVisibility(View.VISIBLE);
            }
        }

        if ("MOBILE".equals(channel.getChannelCode())) {
            String phoneNum = (String) CacheManager.getInstance().get("VERIFICATION_POHONE_NUM");
            if (TextUtils.isEmpty(phoneNum)) {
                holder.validate.setVisibility(View.GONE);
            } else {
                holder.validate.setVisibility(View.VISIBLE);
            }
        }

        if ("AVIATION".equals(channel.getChannelCode())) {
            String cardType = (String) CacheManager.getInstance().get("VERIFICATION_CARD_TYPE");
            String CardNo = (String) CacheManager.getInstance().get("VERIFICATION_CARD_NO");
            // AVIATION hides the marker only when both entries are empty. For example, a cached
            // card type with no cached card number still shows the marker.
            if (TextUtils.isEmpty(CardNo) && TextUtils.isEmpty(cardType)) {
                holder.validate.setVisibility(View.GONE);
            } else {
                holder.validate.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }
}
