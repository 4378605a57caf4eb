/*
 * Shows the channels that passed. Each row has an icon, a name and a label whose text depends on
 * the channel code. BANK_CARD rows show the channel's bank name and card digits, and MOBILE rows
 * show the cached user's mobile number. The other recognised codes show a real name and a
 * certificate number. They prefer the UserInfo read from the cache and fall back to the name and
 * certNo given to the constructor.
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
import com.dorrafen.superpayment.model.PassChannelInfo;
import com.dorrafen.superpayment.model.UserInfo;

import java.util.List;

public class ChannelSuccessAdapter extends BaseListAdapter {
    /**
     * These two fields are static, so every instance shares them. Each new adapter overwrites the
     * values for any adapter still in use.
     */
    private static String defaultName;
    private static String defaultCertNo;
    /**
     * Read from the cache once, when the adapter is created, so later cache changes are not seen.
     * getView calls methods on it for every code except BANK_CARD, so it must be non-null or those
     * rows throw NullPointerException.
     */
    UserInfo userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
    private List<PassChannelInfo> channels;

    public ChannelSuccessAdapter(Context context, List<PassChannelInfo> channels, String name, String certNo) {
        super(context, channels);
        this.channels = channels;
        ChannelSuccessAdapter.defaultName = name;
        ChannelSuccessAdapter.defaultCertNo = certNo;
    }

    public PassChannelInfo getChannel(int position) {
        return channels.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getChannel has no such check.
        if (channels == null) {
            return 0;
        } else {
            return channels.size();
        }

    }

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UpgradeSuccessHolder holder;
        if (convertView == null) {
            holder = new UpgradeSuccessHolder();
            convertView = inflate(R.layout.sp_realname_upgrade_success_item, parent, false);

            holder.icon = (WebImageView) convertView.findViewById(R.id.sp_realname_upgradesuccess_iv);
            holder.name = (TextView) convertView.findViewById(R.id.sp_realname_upgradesuccess_name_tv);
            holder.label = (TextView) convertView.findViewById(R.id.sp_realname_upgradesuccess_label_tv);

            convertView.setTag(holder);
        } else {
            holder = (UpgradeSuccessHolder) convertView.getTag();
        }

        PassChannelInfo channel = getChannel(position);
        if (!TextUtils.isEmpty(channel.getIcon())) {
            holder.icon.setUrl(channel.getIcon(), true);
        } else {
            holder.icon.setImageDrawable(getDrawable(R.drawable.sp_ic_defaultbank));
        }

        holder.name.setText(channel.getChannelName());

        if ("BANK_CARD".equals(channel.getChannelCode())) {
            // The card number is appended after "***" just as the channel holds it, with no
            // masking here. For example, bank name X and card number 1234 give "X    ***1234".
            holder.label.setText(channel.getBankName() + "    ***" + channel.getCardNo());
        }
        if ("POLICE".equals(channel.getChannelCode())) {
            // The fallback depends on the real name alone. When the cached real name is empty,
            // both constructor values are used, even if the cached certificate number is set.
            if (TextUtils.isEmpty(userInfo.getRealName())) {
                holder.label.setText(defaultName + "   " + defaultCertNo);
            } else {
                holder.label.setText(userInfo.getRealName() + "   " + userInfo.getCertNo());
            }
        }

        if ("SCHOOL".equals(channel.getChannelCode())) {
            if (TextUtils.isEmpty(userInfo.getRealName())) {
                holder.label.setText(defaultName + "   " + defaultCertNo);
            } else {
                holder.label.setText(userInfo.getRealName() + "   " + userInfo.getCertNo());
            }
        }

        if ("DRIVER".equals(channel.getChannelCode())) {
            if (TextUtils.isEmpty(userInfo.getRealName())) {
                holder.label.setText(defaultName + "   " + defaultCertNo);
            } else {
                holder.label.setText(userInfo.getRealName() + "   " + userInfo.getCertNo());
            }
        }

        if ("MOBILE".equals(channel.getChannelCode())) {
            // The mobile number comes straight from the cached user, with no fallback to the
            // constructor values.
            holder.label.setText(userInfo.getMobileNo());
        }

        if ("AVIATION".equals(channel.getChannelCode())) {
            if (TextUtils.isEmpty(userInfo.getRealName())) {
                holder.label.setText(defaultName + "   " + defaultCertNo);
            } else {
                holder.label.setText(userInfo.getRealName() + "   " + userInfo.getCertNo());
            }
        }

        return convertView;
    }
}
