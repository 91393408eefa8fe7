/*
 * Caches one diary row's child views so recycled rows skip findViewById; DiaryListAdapter fills it
 * and stores it as the row's tag.
 */
package com.dalverex.h2.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DiaryViewHolder {
    ImageView line, circle, line2;
    TextView glucoseText, unitText, timeText;

    LinearLayout circleCenter;
    RelativeLayout content, statusLayout;
    TextView statusText;
    ImageView medicationIcon, foodIcon, feelingIcon, sportIcon, syncIcon, photoIcon;
}
