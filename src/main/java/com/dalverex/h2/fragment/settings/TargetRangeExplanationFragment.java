/*
 * Shows reference low, normal and high values for one measurement type, with unit labels and an
 * explanatory message. The "TYPE" argument selects glucose, blood pressure or weight. ButterKnife
 * binds the views in onCreateView, and onActivityCreated then reads the arguments and fills the
 * views through setupContentForType. refreshActionBar builds a new CustomActionBar whose title
 * follows the same type.
 */
package com.dalverex.h2.fragment.settings;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.api.MeasurementType;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DiaryWeightHelper;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.DecimalFormat;

public class TargetRangeExplanationFragment extends CommonFragment {

    @BindView(R.id.low_value)
    TextView lowText;
    @BindView(R.id.normal_value)
    TextView normalText;
    @BindView(R.id.high_value)
    TextView highText;

    @BindView(R.id.low_blood_pressure_layout)
    LinearLayout lowBpLayout;
    @BindView(R.id.normal_blood_pressure_layout)
    LinearLayout normalBpLayout;
    @BindView(R.id.high_blood_pressure_layout)
    LinearLayout highBpLayout;

    @BindView(R.id.low_systolic_value)
    TextView lowSystolicText;
    @BindView(R.id.low_diastolic_value)
    TextView lowDiastolicText;
    @BindView(R.id.normal_systolic_value)
    TextView normalSystolicText;
    @BindView(R.id.normal_diastolic_value)
    TextView normalDiastolicText;
    @BindView(R.id.high_systolic_value)
    TextView highSystolicText;
    @BindView(R.id.high_diastolic_value)
    TextView highDiastolicText;
    @BindView(R.id.low_unit)
    TextView lowUnitText;
    @BindView(R.id.normal_unit)
    TextView normalUnitText;
    @BindView(R.id.high_unit)
    TextView highUnitlText;
    @BindView(R.id.text_content)
    TextView contentText;

    /**
     * Default-locale DecimalFormat, which shows at most three fraction digits and groups
     * thousands. So 2.7f prints as 2.7, and whole values print without a decimal point.
     */
    private DecimalFormat formatter = new DecimalFormat();
    /**
     * Defaults to glucose for the action bar title, but content is filled only when "TYPE" is
     * present.
     */
    private MeasurementType goalType = MeasurementType.BLOOD_GLUCOSE;

    private Bundle arguments;
    /**
     * Stays 0 unless "entry_type" is passed. refreshActionBar keeps the logo only when the value
     * is 1.
     */
    private int entryType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against container without attaching it, then ButterKnife fills the @BindView
        // fields from rootView. Those fields are not usable before this call.
        View rootView = inflater.inflate(R.layout.fragment_target_range_explanation, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void refreshActionBar() {
        // A fresh CustomActionBar replaces the activity's custom view on every call.
        getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        CustomActionBar customActionBar = new CustomActionBar(getActivity());
        customActionBar.setMode(TitleStyle.TITLE);
        customActionBar.showBackButton(true);
        if (entryType != 1)
            customActionBar.hideLogo();
        customActionBar.hideFakeSpace();
        customActionBar.setBackButtonClickListener(new TargetRangeExplanationClickListener(this));
        // A goalType outside the three handled types leaves the title unset.
        if (goalType == MeasurementType.BLOOD_GLUCOSE)
            customActionBar.setTitle(getString(R.string.bg_goals_info_title));
        else if (goalType == MeasurementType.BLOOD_PRESSURE)
            customActionBar.setTitle(getString(R.string.bp_goals_info_title));
        else if (goalType == MeasurementType.WEIGHT)
            customActionBar.setTitle(getString(R.string.w_goals_info_title));
        getActivity().getActionBar().setCustomView(customActionBar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        arguments = getArguments();
        // Content is set up before "entry_type" is read. None of the setup methods use entryType,
        // so this order does not affect the content.
        if (arguments != null && arguments.containsKey("TYPE")) {
            // The argument must hold a MeasurementType, or the cast throws ClassCastException.
            goalType = (MeasurementType) arguments.getSerializable("TYPE");
            setupContentForType();
        }
        if(arguments != null && arguments.containsKey("entry_type")) {
            entryType = arguments.getInt("entry_type");
        }
    }

    private void setupContentForType() {
        if (goalType == MeasurementType.BLOOD_GLUCOSE)
            setupGlucoseContent();
        else if (goalType == MeasurementType.BLOOD_PRESSURE)
            setupBloodPressureContent();
        else if (goalType == MeasurementType.WEIGHT)
            setupWeightContent();
    }

    private void setupGlucoseContent() {
        String unitString = AppPreferences.getUserSetting().getUnitType();
        float lowVal = 62, normalVal = 90, highVal = 167;
        // Any unit other than exactly "mmol/L" gets the mg/dL figures 62, 90 and 167.
        if (unitString.equals("mmol/L")) {
            lowVal = (float) 2.7;
            normalVal = (float) 3.9;
            highVal = (float) 7.3;
        }
        lowText.setText(formatter.format(lowVal));
        normalText.setText(formatter.format(normalVal));
        highText.setText(formatter.format(highVal));
        setUnitLabels(unitString);
        contentText.setText(getString(R.string.bg_goals_info_message));
    }

    private void setupBloodPressureContent() {
        String unitString = this.getString(R.string.blood_pressure_unit);
        // Blood pressure uses the paired systolic/diastolic layouts and hides the single value
        // texts. For example, the normal row reads 110 and 90.
        lowBpLayout.setVisibility(View.VISIBLE);
        normalBpLayout.setVisibility(View.VISIBLE);
        highBpLayout.setVisibility(View.VISIBLE);
        lowText.setVisibility(View.GONE);
        normalText.setVisibility(View.GONE);
        highText.setVisibility(View.GONE);
        lowSystolicText.setText(formatter.format(76));
        lowDiastolicText.setText(formatter.format(62));
        normalSystolicText.setText(formatter.format(110));
        normalDiastolicText.setText(formatter.format(90));
        highSystolicText.setText(formatter.format(145));
        highDiastolicText.setText(formatter.format(96));
        setUnitLabels(unitString);
        contentText.setText(getString(R.string.bp_goals_info_message));
    }

    private void setupWeightContent() {
        UserSetting setting = AppPreferences.getUserSetting();
        String unitString = setting.getWeightUnit();
        // The fixed values 57, 72 and 98 go through H2Utils.weightForSetting with the user's
        // setting before formatting. The unit label comes from DiaryWeightHelper for that same
        // setting's weight unit.
        lowText.setText(formatter.format(H2Utils.weightForSetting(57.0, setting)));
        normalText.setText(formatter.format(H2Utils.weightForSetting(72.0, setting)));
        highText.setText(formatter.format(H2Utils.weightForSetting(98.0, setting)));
        setUnitLabels(DiaryWeightHelper.getWeightUnitLabel(unitString));
        contentText.setText(getString(R.string.w_goals_info_message));
    }

    /**
     * All three rows share one unit string.
     */
    private void setUnitLabels(String unitString) {
        lowUnitText.setText(unitString);
        normalUnitText.setText(unitString);
        highUnitlText.setText(unitString);
    }

}
