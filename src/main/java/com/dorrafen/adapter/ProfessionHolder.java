package com.dorrafen.adapter;

import android.widget.TextView;

/**
 * Row view of ProfessionAdapter.
 */
class ProfessionHolder {
    TextView textView;
}
