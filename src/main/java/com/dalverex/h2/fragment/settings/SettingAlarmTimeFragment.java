/*
 * Shows the three stored alarm offsets (before meal, after meal, bedtime), a switch for the
 * measurement-plan alert preference, and a picker area that slides in and out. The three alarm
 * rows share one click listener, and Done and Cancel share another. Both listeners are built with
 * this fragment, so they can use the package-visible picker fields and the animatePickerArea and
 * refreshTimeLabels methods. onCreate must read the "entry_type" argument before refreshActionBar
 * runs, because that value decides whether the logo is hidden.
 */
package com.dalverex.h2.fragment.settings;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;

import net.simonvt.numberpicker.NumberPicker;

public class SettingAlarmTimeFragment extends CommonFragment {

    private LinearLayout pickerArea;
    private TextView beforeMealAlarmTextView;
    private TextView afterMealAlarmTextView;
    private TextView bedtimeAlarmTextView;

    /**
     * Stays true unless the arguments carry "entry_type" set to false; refreshActionBar reads it
     * to decide whether the logo is hidden.
     */
    private boolean showNavigation = true;

    /**
     * Package-visible so the helper listener classes, which receive this fragment, can set the
     * picker title, read the picker and keep the chosen value.
     */
    TextView pickerTitleTextView;
    NumberPicker timePicker;
    int selectedTimeValue;

    private Switch alertTimeSwitch;

    /**
     * Both listeners are created with this fragment at construction time, before any view exists;
     * the views they might reach are assigned only in onCreateView.
     */
    private View.OnClickListener mealAlarmClickListener = new AlarmTimeTypeClickListener(this);
    private View.OnClickListener doneCancelClickListener = new AlarmTimeDoneClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflating with a null root leaves the view detached; the fragment attaches the returned
        // view itself.
        View v = inflater.inflate(R.layout.fragment_setting_alarm, null);

        beforeMealAlarmTextView = (TextView) v.findViewById(R.id.before_meal_alarm);
        afterMealAlarmTextView = (TextView) v.findViewById(R.id.after_meal_alarm);
        bedtimeAlarmTextView = (TextView) v.findViewById(R.id.bedtime_alarm);

        pickerArea = (LinearLayout) v.findViewById(R.id.picker_area);
        pickerTitleTextView = (TextView) v.findViewById(R.id.picker_title);
        timePicker = (NumberPicker) v.findViewById(R.id.time_picker);

        alertTimeSwitch = (Switch) v.findViewById(R.id.alert_time_switch);
        // The stored state is applied before the change listener is attached, so this initial
        // setChecked does not trigger AlarmSwitchCheckedListener.
        alertTimeSwitch.setChecked(AppPreferences.isAlertMeasurementPlan());
        alertTimeSwitch.setOnCheckedChangeListener(new AlarmSwitchCheckedListener(this));

        // All three rows share one listener instance.
        v.findViewById(R.id.setting_before_meal_alarm).setOnClickListener(mealAlarmClickListener);
        v.findViewById(R.id.setting_after_meal_alarm).setOnClickListener(mealAlarmClickListener);
        v.findViewById(R.id.setting_bedtime_alarm).setOnClickListener(mealAlarmClickListener);

        v.findViewById(R.id.btn_done).setOnClickListener(doneCancelClickListener);
        v.findViewById(R.id.btn_cancel).setOnClickListener(doneCancelClickListener);

        // Fills the labels from preferences once here; refreshTimeLabels stays package-visible so
        // it can run again after a value changes.
        refreshTimeLabels();

        return v;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set; a fragment created without any would throw a
        // NullPointerException here.
        if (getArguments().containsKey("entry_type")) {
            showNavigation = getArguments().getBoolean("entry_type");
        }

        setTitle("Alert");
    }


    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreenLegacy(getActivity(), "Alert");
    }


    @Override
    public void refreshActionBar() {
        // Leaves only the custom view option on, so the bar built below replaces the standard
        // title and icon.
        getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        CustomActionBar actionBar = new CustomActionBar(getActivity());

        if (!showNavigation) {
            actionBar.hideLogo();
        }

        actionBar.setMode(TitleStyle.TITLE);
        actionBar.setTitle(H2Application.getInstance().getString(R.string.mp_alert));
        actionBar.hideFakeSpace();
        actionBar.showBackButton(true);
        actionBar.setBackButtonClickListener(new AlarmTimeCloseListener(this));

        getActivity().getActionBar().setCustomView(actionBar);
    }

    /**
     * Does nothing until onCreateView has bound pickerArea; visibility is switched before the
     * slide animation starts.
     */
    void animatePickerArea(boolean toShow, int arrowPosition) {
        if ( pickerArea != null ) {
            if( toShow ) {
                pickerArea.setVisibility(View.VISIBLE);
                Animation gestureHintAnimation = (Animation) AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                pickerArea.startAnimation(gestureHintAnimation);
            } else {
                pickerArea.setVisibility(View.GONE);
                Animation gestureHintAnimation = (Animation) AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                pickerArea.startAnimation(gestureHintAnimation);
            }
        }

    }

    /**
     * Each stored offset is concatenated with "" to make a String, passed as the format argument
     * of a string resource, and rendered through Html.fromHtml so any markup in the resource takes
     * effect; for example, a stored before-meal value of 30 is passed as "30". The bedtime label
     * reuses the minute_before resource.
     */
    final void refreshTimeLabels(){
        beforeMealAlarmTextView.setText(Html.fromHtml(getString(R.string.minute_before,
                AppPreferences.getAlertBm() + "")));
        afterMealAlarmTextView.setText(Html.fromHtml(getString(R.string.minute_after,
                AppPreferences.getAlertAm() + "")));
        bedtimeAlarmTextView.setText(Html.fromHtml(getString(R.string.minute_before,
                AppPreferences.getAlertBedtime() + "")));
    }

}
