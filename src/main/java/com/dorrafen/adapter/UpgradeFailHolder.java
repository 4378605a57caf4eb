/*
 * Keeps one channel row's four views so a recycled row can be refilled directly.
 */
package com.dorrafen.adapter;

import android.widget.TextView;

import com.dorrafen.superpayment.common.webimageview.WebImageView;

/**
 * Row views of ChannelFailAdapter.
 */
class UpgradeFailHolder {
    WebImageView icon;
    TextView name;
    TextView label;
    TextView validate;
}
