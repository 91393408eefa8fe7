/*
 * Holds view references for the measurement plan screen: a title, a plan row with status text and
 * check icon, and six time-slot rows, each with a row view, icon and time text.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MeasurementPlanViewHolder {

    final MeasurementPlanFragment fragment;

    TextView titleText;
    View planRow;
    TextView statusText;
    ImageView checkIcon;

    View morningRow;
    ImageView morningIcon;
    TextView morningTime;

    View lunchRow;
    ImageView lunchIcon;
    TextView lunchTime;

    View dinnerRow;
    ImageView dinnerIcon;
    TextView dinnerTime;

    View bedtimeRow;
    ImageView bedtimeIcon;
    TextView bedtimeTime;

    View snackRow;
    ImageView snackIcon;
    TextView snackTime;

    View otherRow;
    ImageView otherIcon;
    TextView otherTime;

    /**
     * Only the fragment is set here; the view fields stay null until other code fills them.
     */
    MeasurementPlanViewHolder(MeasurementPlanFragment fragment) {
        this.fragment = fragment;
    }
}
