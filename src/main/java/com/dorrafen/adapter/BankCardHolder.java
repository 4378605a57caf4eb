/*
 * Keeps one bank-card row's views so a recycled row can be refilled without finding them again.
 */
package com.dorrafen.adapter;

import android.view.View;
import android.widget.TextView;

import com.dorrafen.superpayment.common.webimageview.WebImageView;

/**
 * Row views of BankCardAdapter.
 */
class BankCardHolder {
    WebImageView icon;
    TextView bankName;
    TextView cardType;
    TextView cardNo;
    View line;
}
