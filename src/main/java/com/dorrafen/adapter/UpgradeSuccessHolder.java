/*
 * Keeps one channel row's icon, name and label views for reuse on recycling.
 */
package com.dorrafen.adapter;

import android.widget.TextView;

import com.dorrafen.superpayment.common.webimageview.WebImageView;

/**
 * Row views of ChannelSuccessAdapter.
 */
class UpgradeSuccessHolder {
    WebImageView icon;
    TextView name;
    TextView label;
}
