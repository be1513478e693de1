/*
 * Holds the option ImageView of one item view in ivOption.
 */
package com.garriza.campaign103;

import android.widget.ImageView;

class ViewHolder {
    ImageView ivOption;
}
