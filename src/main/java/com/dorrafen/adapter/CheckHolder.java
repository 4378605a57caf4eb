package com.dorrafen.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Row views of SingleChoiceAdapter; the check box exists only in the drop-down rows.
 */
class CheckHolder {
    CheckBox checkBox;
    TextView text;
}
