package com.dorrafen.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of PayTypeAdapter.
 */
class PayTypeHolder {
    ImageView icon;
    TextView text;
}
