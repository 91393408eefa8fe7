/*
 * Caches a period row's icon and label views, so PeriodAdapter can reuse them from the view tag.
 */
package com.dalverex.h2.revamp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class PeriodViewHolder {
    public ImageView icon;
    public TextView text;
}
