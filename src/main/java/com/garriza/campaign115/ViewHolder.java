/*
 * Holds the option text view and the row layout found in one inflated options row.
 */
package com.garriza.campaign115;

import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
    public TextView tvOption;
    public LinearLayout llOptionsItem;
}
