/*
 * Shows and edits the user's health goals: blood glucose, blood pressure and pulse ranges, weight
 * and body fat goals and ranges, daily steps and weekly exercise minutes. loadSettings takes a
 * UserSetting from a bundle or from stored preferences, caches its target range parts in fields,
 * and refreshValueViews renders them. Range rows open a bottom number picker configured from
 * selectedViewId, while goal rows pass the settings built by copyCurrentSettings to
 * EditGoalFragment. goBack saves when the values differ from the stored settings. entryType, read
 * from the arguments, picks the onboarding or one of two other flows for the action bar, the exit
 * and the next button.
 */
package com.dalverex.h2.fragment.settings;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.CustomBottomNumberPicker;
import com.dalverex.h2.customview.NumberType;
import com.dalverex.h2.customview.PickerCancelListener;
import com.dalverex.h2.customview.PickerDoneListener;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.event.DiaryChangedEvent2;
import com.dalverex.h2.event.RefreshEvent;
import com.dalverex.h2.model.BottomNumberPickerData;
import com.dalverex.h2.model.User;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.model.interactiveform.FormObj;
import com.dalverex.h2.model.interactiveform.Question;
import com.dalverex.h2.model.targetrange.BloodGlucoseTargetRange;
import com.dalverex.h2.model.targetrange.BloodPressureTargetRange;
import com.dalverex.h2.model.targetrange.TargetRange;
import com.dalverex.h2.model.targetrange.WeightTargetRange;
import com.dalverex.h2.revamp.activities.OnBoardingActivity;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DiaryWeightHelper;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.util.OnboardingFormLoader;
import com.h2.util.ResourceUtils;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.Locale;

public class TargetSettingsFragment extends CommonFragment {
	@BindView(R.id.txt_before_meal_blood_glucose_value)
	TextView beforeMealGlucoseTextView;
	@BindView(R.id.txt_after_meal_blood_glucose_value)
	TextView afterMealGlucoseTextView;
	@BindView(R.id.txt_bedtime_blood_glucose_value)
	TextView bedtimeGlucoseTextView;
	@BindView(R.id.txt_systolic_blood_pressure)
	TextView systolicBloodPressureTextView;
	@BindView(R.id.txt_diastolic_blood_pressure)
	TextView diastolicBloodPressureTextView;
	@BindView(R.id.txt_pulse)
	TextView pulseTextView;
	@BindView(R.id.txt_weight_goal)
	TextView weightGoalTextView;
	@BindView(R.id.txt_weight_range)
	TextView weightRangeTextView;
	@BindView(R.id.txt_body_fat_goal)
	TextView bodyFatGoalTextView;
	@BindView(R.id.txt_body_fat_range)
	TextView bodyFatRangeTextView;
	/**
	 * A single picker is reused by every range row; showRangePicker refills it before each show.
	 */
	@BindView(R.id.custom_bottom_picker)
	CustomBottomNumberPicker rangePicker;
	@BindView(R.id.txt_weight_goal_unit)
	TextView weightGoalUnitTextView;
	@BindView(R.id.txt_weight_range_unit)
	TextView weightRangeUnitTextView;
	@BindView(R.id.txt_body_fat_goal_unit)
	TextView bodyFatGoalUnitTextView;
	@BindView(R.id.txt_body_fat_range_unit)
	TextView bodyFatRangeUnitTextView;
	/**
	 * Id of the last tapped row; -1 means no row has been tapped yet, and showRangePicker does
	 * nothing while it holds -1.
	 */
	int selectedViewId = -1;
	/**
	 * The picker's done and cancel listeners are created once with this fragment and reattached
	 * each time showRangePicker opens the picker.
	 */
	private PickerDoneListener doneClickListener = new TargetSettingsRangeChangeListener(this);
	private PickerCancelListener cancelClickListener = new TargetSettingsRangeClearListener(this);
	@BindView(R.id.txt_daily_step_goal)
	TextView mDailyStepsGoalTextView;
	@BindView(R.id.txt_daily_step_goal_unit)
	TextView mDailyStepsGoalUnitTextView;
	@BindView(R.id.layout_daily_step_goal)
	LinearLayout mDailyStepsLayout;
	@BindView(R.id.layout_weekly_exercise_goal)
	LinearLayout mWeeklyExerciseGoalLayout;
	@BindView(R.id.txt_weekly_exercise_goal)
	TextView mWeeklyExerciseGoalTextView;
	@BindView(R.id.txt_weekly_exercise_goal_unit)
	TextView mWeeklyExerciseGoalUnitTextView;
	@BindView(R.id.txt_title_exercise)
	TextView mExerciseTitleTextView;
	private int dailyStepsGoal;
	private int weeklyExerciseMinutesGoal;
	/**
	 * Working settings set by loadSettings; saveSettingsIfChanged compares its target range
	 * against the stored settings to decide whether to save.
	 */
	UserSetting userSetting;
	BloodGlucoseTargetRange bloodGlucoseTargetRange;
	BloodPressureTargetRange bloodPressureTargetRange;
	WeightTargetRange weightTargetRange;
	private String unitType;

	/**
	 * Flow selector from the "entry_type" argument: 0 runs the onboarding question flow, while 1
	 * and 2 set different action bars and exits. It stays 0 when the argument is missing.
	 */
	int entryType;
	/**
	 * formObj, user and question are set only by readFormArguments on the onboarding path;
	 * goToNextQuestion reads formObj and user when it builds the next step.
	 */
	private FormObj formObj;
	protected User user;
	Question question;

	@BindView(R.id.view_stub_end_question)
	ViewStub endQuestionButtonViewStub;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_target_settings, container, false);
		ButterKnife.bind(this, view);
		// The exercise title and both exercise goal rows are made visible each time the view is
		// created, whatever the layout sets.
		mExerciseTitleTextView.setVisibility(View.VISIBLE);
		mDailyStepsLayout.setVisibility(View.VISIBLE);
		mWeeklyExerciseGoalLayout.setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments or without this key, entryType keeps its default of 0, so the fragment
		// takes the onboarding path.
		if (bundle != null && bundle.containsKey("entry_type")) {
			entryType = bundle.getInt("entry_type");
		}
		if (entryType == 0) {
			// Onboarding only: read the form state, then inflate the stub into the next button and
			// route its clicks to TargetSettingsNextClickListener. readFormArguments finishes the
			// activity when no form object is passed, but loadSettings still runs below.
			readFormArguments(bundle);
			new TargetSettingsFragment$EndQuestionButtonView(this, endQuestionButtonViewStub.inflate()).endButtonLayout.setOnClickListener(new TargetSettingsNextClickListener(this));
		}
		// Runs after onCreateView has bound the views, since loadSettings ends by writing into the
		// text views.
		loadSettings(bundle);
	}

	@Override
	public void restoreState(Bundle bundle) {
		super.restoreState(bundle);
		// Reloads from the restored bundle with the same rule as for arguments: a saved
		// USER_SETTING wins over stored preferences.
		loadSettings(bundle);
	}

	/**
	 * A UserSetting in the bundle under "USER_SETTING" wins over the stored one. When neither
	 * source yields a setting, the fields keep their old values and the views are not refreshed.
	 */
	private void loadSettings(Bundle bundle) {
		if (bundle != null && bundle.containsKey("USER_SETTING")) {
			userSetting = (UserSetting) bundle.getSerializable("USER_SETTING");
		} else {
			userSetting = AppPreferences.getUserSetting();
		}
		if (userSetting == null) {
			return;
		}
		// The sub-ranges and goals are cached in fields because refreshValueViews, showRangePicker
		// and copyCurrentSettings all read them from there.
		bloodGlucoseTargetRange = userSetting.getTargetRange().getBloodGlucoseTargetRange();
		bloodPressureTargetRange = userSetting.getTargetRange().getBloodPressureTargetRange();
		weightTargetRange = userSetting.getTargetRange().getWeightTargetRange();
		dailyStepsGoal = userSetting.getTargetRange().getDailyStepsGoal();
		weeklyExerciseMinutesGoal = userSetting.getTargetRange().getWeeklyExerciseMinutesGoal();
		unitType = userSetting.getUnitType();
		refreshValueViews();
	}

    @Override
    public void onStart() {
        // The screen is logged before the superclass start runs.
        Analytics.logScreen(Analytics.targetSettings);
        super.onStart();
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Writes every goal into its text view. Glucose, blood pressure, pulse and body fat ranges are
	 * always shown as low - high. Weight goal, body fat goal, steps and exercise show the
	 * please_enter text when their value is 0, and the weight range does so when either end is 0.
	 */
	private void refreshValueViews() {
		beforeMealGlucoseTextView.setText(formatRange(bloodGlucoseTargetRange.getBeforeLow(), bloodGlucoseTargetRange.getBeforeHigh()));
		afterMealGlucoseTextView.setText(formatRange(bloodGlucoseTargetRange.getAfterLow(), bloodGlucoseTargetRange.getAfterHigh()));
		bedtimeGlucoseTextView.setText(formatRange(bloodGlucoseTargetRange.getBedtimeLow(), bloodGlucoseTargetRange.getBedtimeHigh()));
		systolicBloodPressureTextView.setText(formatRange(bloodPressureTargetRange.getSystolicLow(), bloodPressureTargetRange.getSystolicHigh()));
		diastolicBloodPressureTextView.setText(formatRange(bloodPressureTargetRange.getDiastolicLow(), bloodPressureTargetRange.getDiastolicHigh()));
		pulseTextView.setText(formatRange(bloodPressureTargetRange.getPulseLow(), bloodPressureTargetRange.getPulseHigh()));

		// The weight unit label is written only beside weight values that are set, so a zero value
		// leaves its unit view unchanged.
		String weightUnit = DiaryWeightHelper.getWeightUnitLabel(userSetting.getWeightUnit());
		if (weightTargetRange.getWeightLow() == 0 || weightTargetRange.getWeightHigh() == 0) {
			weightRangeTextView.setText(getString(R.string.please_enter));
		} else {
			weightRangeTextView.setText(formatRange(weightTargetRange.getWeightLowBySetting(userSetting), weightTargetRange.getWeightHighBySetting(userSetting)));
			weightRangeUnitTextView.setText(weightUnit);
		}

		if (weightTargetRange.getWeightGoal() == 0) {
			weightGoalTextView.setText(getString(R.string.please_enter));
		} else {
			weightGoalTextView.setText(H2Utils.formatTrimmedDecimal(weightTargetRange.getWeightGoalBySetting(userSetting)));
			weightGoalUnitTextView.setText(weightUnit);
		}

		if (weightTargetRange.getBodyFatGoal() == 0) {
			bodyFatGoalTextView.setText(getString(R.string.please_enter));
		} else {
			bodyFatGoalTextView.setText(H2Utils.formatTrimmedDecimal(weightTargetRange.getBodyFatGoal()));
			bodyFatGoalUnitTextView.setText(getString(R.string.bodyfat_unit));
		}

		bodyFatRangeTextView.setText(formatRange(weightTargetRange.getBodyFatLow(), weightTargetRange.getBodyFatHigh()));

		// Steps are grouped with the default locale's number format, e.g. 10000 becomes "10,000"
		// under an English locale. A goal of 0 shows please_enter and clears the unit text, and
		// exercise minutes follow the same rule.
		mDailyStepsGoalTextView.setText(dailyStepsGoal == 0 ?
				getString(R.string.please_enter) : NumberFormat.getNumberInstance(Locale.getDefault()).format((long) dailyStepsGoal));
		mDailyStepsGoalUnitTextView.setText(dailyStepsGoal == 0 ? "" : ResourceUtils.getString(R.string.steps));
		mWeeklyExerciseGoalTextView.setText(weeklyExerciseMinutesGoal == 0 ?
				getString(R.string.please_enter) : NumberFormat.getNumberInstance(Locale.getDefault()).format(weeklyExerciseMinutesGoal));
		mWeeklyExerciseGoalUnitTextView.setText(weeklyExerciseMinutesGoal == 0 ? "" : ResourceUtils.getString(R.string.mins));
	}

	@Override
	public void refreshActionBar() {
		// Replaces the activity's action bar with a new CustomActionBar on every call. Title, logo
		// and back button depend on entryType; any other value skips those branches but still gets
		// the info and back listeners below.
		getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		CustomActionBar actionBar = new CustomActionBar(getActivity());
		actionBar.setMode(TitleStyle.TITLE);
		if (entryType == 1) {
			actionBar.showBackButton(true);
			actionBar.setTitle(H2Application.getInstance().getString(R.string.settings_goals_title));
			actionBar.hideFakeSpace();
		} else if (entryType == 0) {
			actionBar.showBackButton(true);
			actionBar.hideLogo();
			actionBar.setFakeSpace();
			actionBar.setCenterTitle(getString(R.string.onboarding_personalization));
		} else if (entryType == 2) {
			actionBar.showBackButton(false);
			actionBar.setTitle(H2Application.getInstance().getString(R.string.done));
			actionBar.hideLogo();
			actionBar.setFakeSpace();
			actionBar.setCenterTitle(getString(R.string.goals_info_title));
		}
		actionBar.setInfoVisible(true, new TargetSettingsInfoClickListener(this));
		// The back button goes through TargetSettingsCloseClickListener in every flow, including
		// entryType 2 where showBackButton(false) is called.
		actionBar.setBackButtonClickListener(new TargetSettingsCloseClickListener(this));
		getActivity().getActionBar().setCustomView(actionBar);
	}

	@OnClick({R.id.layout_before_meal_blood_glucose,
			R.id.layout_after_meal_blood_glucose,
			R.id.layout_bedtime_meal_blood_glucose,
			R.id.layout_systolic_blood_pressure,
			R.id.layout_diastolic_blood_pressure,
			R.id.layout_pulse,
			R.id.layout_weight_goal,
			R.id.layout_weight_range,
			R.id.layout_body_fat_goal,
			R.id.layout_body_fat_range,
			R.id.layout_daily_step_goal,
			R.id.layout_weekly_exercise_goal})
	public void onClick(View v) {
		// Stored before the switch because showRangePicker chooses the picker content from this
		// field rather than from a parameter.
		selectedViewId = v.getId();
		String eventName = "";
		// Range rows open the bottom picker. The weight goal, body fat goal, steps and exercise
		// rows instead navigate to EditGoalFragment, passing the current values under a key that
		// names the goal being edited.
		switch (v.getId()) {
			case R.id.layout_before_meal_blood_glucose:
				showRangePicker();
				eventName = "bg_before_meal";
				break;
			case R.id.layout_after_meal_blood_glucose:
				showRangePicker();
				eventName = "bg_after_meal";
				break;
			case R.id.layout_bedtime_meal_blood_glucose:
				eventName = "bg_bedtime";
				showRangePicker();
				break;
			case R.id.layout_systolic_blood_pressure:
				eventName = "systolic";
				showRangePicker();
				break;
			case R.id.layout_diastolic_blood_pressure:
				eventName = "diastolic";
				showRangePicker();
				break;
			case R.id.layout_pulse:
				eventName = "pulse";
				showRangePicker();
				break;
			case R.id.layout_weight_goal:
				eventName = "weight_goal";
				Bundle editWeightGoalBundle = new Bundle();
				editWeightGoalBundle.putSerializable("edit_weight", copyCurrentSettings());
				navigateTo(EditGoalFragment.class.getName(), editWeightGoalBundle);
				break;
			case R.id.layout_weight_range:
				eventName = "weight_range";
				showRangePicker();
				break;
			case R.id.layout_body_fat_goal:
				eventName = "body_fat_goal";
				Bundle editBFGoalBundle = new Bundle();
				editBFGoalBundle.putSerializable("edit_body_fat", copyCurrentSettings());
				navigateTo(EditGoalFragment.class.getName(), editBFGoalBundle);
				break;
			case R.id.layout_body_fat_range:
				eventName = "body_fat_range";
				showRangePicker();
				break;
			case R.id.layout_daily_step_goal:
				eventName = "steps_goal";
				Bundle editDailyStepsBundle = new Bundle();
				editDailyStepsBundle.putSerializable("edit_daily_steps", copyCurrentSettings());
				navigateTo(EditGoalFragment.class.getName(), editDailyStepsBundle);
				break;
			case R.id.layout_weekly_exercise_goal:
				eventName = "exercise_time_goal";
				Bundle editWeeklyExerciseTimeBundle = new Bundle();
				editWeeklyExerciseTimeBundle.putSerializable("edit_weekly_exercise_time", copyCurrentSettings());
				navigateTo(EditGoalFragment.class.getName(), editWeeklyExerciseTimeBundle);
				break;
			default:
				break;
		}
		// Every listed row sets a name, so each tap is logged; an id that reaches default sends
		// nothing.
		if (!TextUtils.isEmpty(eventName)) {
			Analytics.sendTapEvent(Analytics.targetSettings, eventName);
		}
	}

	@Override
	public boolean goBack() {
		// Saving happens first in every flow, before the activity finishes or the superclass
		// handles back. Flows 1 and 2 finish the activity, 2 with a slide-down exit, and return
		// true. Flow 0 returns whatever the superclass returns, and any other value only saves and
		// returns true.
		boolean result = true;
		saveSettingsIfChanged();
		if (entryType == 1) {
			Analytics.sendTapEvent(Analytics.targetSettings, "back");
			getActivity().finish();
			getActivity().overridePendingTransition(0, 0);
		} else if (entryType == 2) {
			Analytics.sendTapEvent(Analytics.targetSettings, "done");
			getActivity().finish();
			getActivity().overridePendingTransition(0, R.anim.slide_down);
		} else if (entryType == 0) {
			Analytics.sendTapEvent(Analytics.targetSettings, "back");
			result = super.goBack();
		}
		return result;
	}

	/**
	 * Fills the shared picker with a title, the current low and high values and a range map chosen
	 * by selectedViewId, then attaches the listeners and shows it. An id without a case leaves the
	 * picker data untouched but still shows the picker.
	 */
	private void showRangePicker() {
		if (selectedViewId != -1) {
			switch (selectedViewId) {
				case R.id.layout_before_meal_blood_glucose:
					double beforeLowValue = bloodGlucoseTargetRange.getBeforeLow();
					double beforeHighValue = bloodGlucoseTargetRange.getBeforeHigh();
					// Glucose in "mg/dL" uses a whole-number picker and the MGDL map; any other
					// unit type uses a decimal picker and the MMOL map. After-meal and bedtime
					// repeat the same split.
					if (unitType.equals("mg/dL")) {
						rangePicker.setmBottomNumberPickerData(new BottomNumberPickerData.Builder(NumberType.INTEGER)
								.title(getString(R.string.before_meal))
								.currentLowValue(beforeLowValue)
								.currentHighValue(beforeHighValue)
								.rangeMap(TargetRange.getRangeValueMap().get(TargetRange.RangeType.MGDL))
								.build());
					} else {
						rangePicker.setmBottomNumberPickerData(new BottomNumberPickerData.Builder(NumberType.DECIMAL)
								.title(getString(R.string.before_meal))
								.currentLowValue(beforeLowValue)
								.currentHighValue(beforeHighValue)
								.rangeMap(TargetRange.getRangeValueMap().get(TargetRange.RangeType.MMOL))
								.build());
					}
					break;
				case R.id.layout_after_meal_blood_glucose:
					double afterLowValue = bloodGlucoseTargetRange.getAfterLow();
					double afterHighValue = bloodGlucoseTargetRange.getAfterHigh();
					if (unitType.equals("mg/dL")) {
						rangePicker.setmBottomNumberPickerData(new BottomNumberPickerData.Builder(NumberType.INTEGER)
								.title(getString(R.string.after_meal))
								.currentLowValue(afterLowValue)
								.currentHighValue(afterHighValue)
								.rangeMap(TargetRange.getRangeValueMap().get(TargetRange.RangeType.MGDL))
								.build());
					} else {
						rangePicker.setmBottomNumberPickerData(new BottomNumberPickerData.Builder(NumberType.DECIMAL)
								.title(getString(R.string.after_meal))
								.currentLowValue(afterLowValue)
								.currentHighValue(afterHighValue)
								.rangeMap(TargetRange.getRangeValueMap().get(TargetRange.RangeType.MMOL))
								.build());
					}
					break;
				case R.id.layout_bedtime_meal_blood_glucose:
					double bedtimeLowValue = bloodGlucoseTargetRange.getBedtimeLow();
					double bedtimeHighValue = bloodGlucoseTargetRange.getBedtimeHigh();
					if (unitType.equals("mg/dL")) {
						rangePicker.setmBottomNumberPickerData(new BottomNumberPickerData.Builder(NumberType.INTEGER)
								.title(getString(R.string.bedtime))
								.currentLowValue(bedtimeLowValue)
								.currentHighValue(bedtimeHighValue)
								.rangeMap(TargetRange.getRangeValueMap().get(TargetRange.RangeType.MGDL))
								.build());
					} else {
						rangePicker.setmBottomNumberPickerData(new BottomNumberPickerData.Builder(NumberType.DECIMAL)
								.title(getString(R.string.bedtime))
								.currentLowValue(bedtimeLowValue)
								.currentHighValue(bedtimeHighValue)
								.rangeMap(TargetRange.getRangeValueMap().get(TargetRange.RangeType.MMOL))
								.build());
					}
					break;
				// Blood pressure, pulse and body fat always use whole-number pickers with their
				// own range maps, whatever the unit type.
				case R.id.layout_systolic_blood_pressure:
					rangePicker.setmBottomNumberPickerData(new BottomNumberPickerData.Builder(NumberType.INTEGER)
							.title(getString(R.string.settings_goals_systolic))
							.currentLowValue(bloodPressureTargetRange.getSystolicLow())
							.currentHighValue(bloodPressureTargetRange.getSystolicHigh())
							.rangeMap(TargetRange.getRangeValueMap().get(TargetRange.RangeType.SYSTOLIC))
							.build());
					break;
				case R.id.layout_diastolic_blood_pressure:
					rangePicker.setmBottomNumberPickerData(new BottomNumberPickerData.Builder(NumberType.INTEGER)
							.title(getString(R.string.settings_goals_diastolic))
							.currentLowValue(bloodPressureTargetRange.getDiastolicLow())
							.currentHighValue(bloodPressureTargetRange.getDiastolicHigh())
							.rangeMap(TargetRange.getRangeValueMap().get(TargetRange.RangeType.DIASTOLIC))
							.build());
					break;
				case R.id.layout_pulse:
					rangePicker.setmBottomNumberPickerData(new BottomNumberPickerData.Builder(NumberType.INTEGER)
							.title(getString(R.string.settings_goals_pulse))
							.currentLowValue(bloodPressureTargetRange.getPulseLow())
							.currentHighValue(bloodPressureTargetRange.getPulseHigh())
							.rangeMap(TargetRange.getRangeValueMap().get(TargetRange.RangeType.PULSE))
							.build());
					break;
				case R.id.layout_weight_range:
					double weightLow = weightTargetRange.getWeightLowBySetting(userSetting);
					double weightHigh = weightTargetRange.getWeightHighBySetting(userSetting);
					// The unit is read from stored preferences here, while the low and high values
					// come from the working userSetting.
					String unit = AppPreferences.getUserSetting().getWeightUnit();
					// A starting point replaces the values only when both ends are 0: 60 for each
					// end, or 120 when the unit is "lb". For example, an unset range in lb opens
					// at 120 - 120.
					if (weightLow == 0 && weightHigh == 0) {
						// set the initial values
						weightLow = 60;
						weightHigh = 60;
						if (unit.equals("lb")) {
							weightLow = 120;
							weightHigh = 120;
						}
					}
					// Any unit other than "lb" selects the KG map.
					TargetRange.RangeType rangeType = unit.equals("lb") ? TargetRange.RangeType.LB : TargetRange.RangeType.KG;
					rangePicker.setmBottomNumberPickerData(new BottomNumberPickerData.Builder(NumberType.INTEGER)
							.title(getString(R.string.settings_goals_w_range))
							.currentLowValue(weightLow)
							.currentHighValue(weightHigh)
							.rangeMap(TargetRange.getRangeValueMap().get(rangeType))
							.build());
					break;
				case R.id.layout_body_fat_range:
					rangePicker.setmBottomNumberPickerData(new BottomNumberPickerData.Builder(NumberType.INTEGER)
							.title(getString(R.string.settings_goals_bf_range))
							.currentLowValue(weightTargetRange.getBodyFatLow())
							.currentHighValue(weightTargetRange.getBodyFatHigh())
							.rangeMap(TargetRange.getRangeValueMap().get(TargetRange.RangeType.BODY_FAT))
							.build());
					break;
				default:
					break;
			}
			// The listeners are set again on each show, so the picker always reports back to this
			// fragment.
			rangePicker.setOnDoneClickListener(doneClickListener);
			rangePicker.setOnCancelClickListener(cancelClickListener);
			rangePicker.show();
		}
	}

	/**
	 * Formats low and high separately with formatTrimmedDecimal and joins them with a spaced dash;
	 * every range view uses this format.
	 */
	String formatRange(double low, double high) {
		return H2Utils.formatTrimmedDecimal(low) + " - " + H2Utils.formatTrimmedDecimal(high);
	}

	/**
	 * Starts from the stored settings and overwrites its target range parts with this fragment's
	 * current values. EditGoalFragment therefore receives the unsaved edits together with the
	 * stored settings that are not goals.
	 */
	private UserSetting copyCurrentSettings() {
		UserSetting temp = AppPreferences.getUserSetting();
		temp.getTargetRange().setBloodGlucoseTargetRange(bloodGlucoseTargetRange);
		temp.getTargetRange().setBloodPressureTargetRange(bloodPressureTargetRange);
		temp.getTargetRange().setWeightTargetRange(weightTargetRange);
		temp.getTargetRange().setDailyStepsGoal(dailyStepsGoal);
		temp.getTargetRange().setWeeklyExerciseMinutesGoal(weeklyExerciseMinutesGoal);
		return temp;
	}

	/**
	 * goBack calls this before leaving in every flow.
	 */
	final void saveSettingsIfChanged() {
		// Save the edited settings and notify listeners when they differ from the stored settings.
		UserSetting currentSettings = AppPreferences.getUserSetting();
		// The three sub-ranges are compared with equals and the two goals as integers. Any
		// difference leads to one save followed by DiaryChangedEvent2 and then RefreshEvent; when
		// everything matches, nothing is written or posted.
		if (!(currentSettings.getTargetRange().getBloodGlucoseTargetRange().equals(userSetting.getTargetRange().getBloodGlucoseTargetRange()))
				|| !(currentSettings.getTargetRange().getBloodPressureTargetRange().equals(userSetting.getTargetRange().getBloodPressureTargetRange()))
				|| !(currentSettings.getTargetRange().getWeightTargetRange().equals(userSetting.getTargetRange().getWeightTargetRange()))
				|| currentSettings.getTargetRange().getDailyStepsGoal() != userSetting.getTargetRange().getDailyStepsGoal()
				|| currentSettings.getTargetRange().getWeeklyExerciseMinutesGoal() != userSetting.getTargetRange().getWeeklyExerciseMinutesGoal()) {
			AppPreferences.saveUserSetting(userSetting, true);
			EventBus.getDefault().post(new DiaryChangedEvent2());
			EventBus.getDefault().post(new RefreshEvent());
		}
	}

	/**
	 * Retrieve form info if this is brought up by onboarding screen
	 *
	 * @param bundle Arguments
	 */
	private void readFormArguments(Bundle bundle) {
		// form_obj is required, and without it the activity is finished. The question and user are
		// read only when next_question_id is present, and the user only when user_profile is also
		// present.
		if (bundle != null && bundle.containsKey("form_obj")) {
			formObj = (FormObj) bundle.getSerializable("form_obj");
			if (bundle.containsKey("next_question_id")) {
				int nextQuestionIdx = bundle.getInt("next_question_id");
				// next_question_id is used as a position in the question list, so it must lie
				// within the list's size.
				question = formObj.getQuestions().get(nextQuestionIdx);

				if (bundle.containsKey("user_profile")) {
					user = (User) bundle.getSerializable("user_profile");
				}
			}
		} else {
			getActivity().finish();
		}

	}

	/**
	 * Moves on only when the question has at least one answer or can be skipped; otherwise the
	 * call does nothing. The loader's routing id is used as an index into formObj's questions, and
	 * OnBoardingActivity creates the fragment for that question.
	 */
	public void goToNextQuestion(Question question) {
		if ((question.getAnswers() != null && question.getAnswers().size() != 0) || question.canSkip()) {
			int routingId = OnboardingFormLoader.getInstance(getActivity()).getNextRoutingId(question);
			Question nextQuestion = formObj.getQuestions().get(routingId);

			CommonFragment nextFragment = OnBoardingActivity.createFragmentForQuestion(nextQuestion);
			Bundle bundle = new Bundle();
			bundle.putSerializable("form_obj", formObj);
			// The next question's id is stored under next_question_id, which readFormArguments
			// reads back as a list position, so this flow relies on each id matching its position.
			bundle.putInt("next_question_id", nextQuestion.getQuestionId());
			bundle.putSerializable("user_profile", user);
			String fragName = nextFragment.getClass().getName();

			// Navigation passes only the created fragment's class name and this bundle; the
			// fragment instance itself is not passed on.
			navigateTo(fragName, bundle);
		}
	}
}
