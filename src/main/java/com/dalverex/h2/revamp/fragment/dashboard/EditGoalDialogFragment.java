/*
 * Edits either the weight goal or the body fat goal of a WeightTargetRange passed in the
 * arguments, depending on whether the key "edit_weight" or "edit_body_fat" is present.
 * loadArguments sets goalType and shows only the matching input, prefilled with the current goal
 * and using its validator as input filter. saveAndClose parses valid input into targetRange. When
 * the goal differs from the one in the stored user setting, it executes a WeightGoalStatusTask or
 * BodyFatGoalStatusTask. saveTargetRange copies targetRange into the stored user setting and posts
 * DiaryChangedEvent2 when it differs.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.event.DiaryChangedEvent2;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.model.targetrange.WeightTargetRange;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.DiaryWeightHelper;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.k.validation.BodyFatValidator;
import com.dalverex.h2.k.validation.ValidationResult;
import com.dalverex.h2.k.validation.WeightValidator;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.ParseException;

public class EditGoalDialogFragment extends DialogFragment {

	@BindView(R.id.fake_action_bar) RelativeLayout	fakeActionBar;
	@BindView(R.id.fake_action_bar_title) TextView		fakeActionBarTitleText;
	@BindView(R.id.weight_title) TextView 				weightTitleTextView;
	@BindView(R.id.body_fat_title) TextView 			bodyFatTitleTextView;
	@BindView(R.id.weight_unit) TextView 				weightUnitText;
	@BindView(R.id.weight_value_edit_text) CustomEditText weightEditText;
	@BindView(R.id.weight_value_layout) LinearLayout	weightLayout;
	@BindView(R.id.body_fat_value_edit_text) CustomEditText bodyFatEditText;
	@BindView(R.id.body_fat_value_layout) LinearLayout	bodyFatLayout;
	
	private WeightValidator weightValidator = new WeightValidator();
	private BodyFatValidator bodyFatValidator = new BodyFatValidator();
	private DecimalFormat decimalFormat = new DecimalFormat();
	/**
	 * Working copy edited here; it is compared with the stored user setting and can be copied into
	 * it.
	 */
	WeightTargetRange targetRange;
	private String goalType;
	
	/**
	 * One listener shared by both edit texts.
	 */
	private View.OnFocusChangeListener focusListener = new EditGoalFocusListener(this);
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {		
		return new EditGoalDialog(this, getActivity(), getTheme());
	}
	
	/**
	 * The cancel tap saves valid input before closing instead of discarding it.
	 */
	@OnClick(R.id.txt_cancel)
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.txt_cancel:
				saveAndClose();
				break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
		View view = inflator.inflate(R.layout.fragment_edit_goal_dialog, null);
		
		ButterKnife.bind(this, view);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Gives the fake action bar the action bar height that H2Utils reports for the activity.
		LinearLayout.LayoutParams relParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				H2Utils.getActionBarHeight((Context) getActivity()));
		fakeActionBar.setLayoutParams(relParams);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getDialog().getWindow().setWindowAnimations(R.style.PopupBottom);
		getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		getDialog().getWindow().setBackgroundDrawable(null);
		// Read only after the views are bound and the window is set up.
		loadArguments(getArguments());
	}
	
	@Override
	public void onStart() {
		// Depends on goalType, which loadArguments set during onActivityCreated, before onStart
		// runs.
		String screenName = goalType == "edit_weight" ? "Weight_Goal" : "Body_Fat_Goal";
		Analytics.logScreenLegacy(getActivity(), screenName);
		super.onStart();
	}
	
	private void loadArguments(Bundle bundle) {
		// If both keys are present, weight wins; if neither is, goalType stays null and neither
		// input is shown.
		if (bundle.containsKey("edit_weight")) {
			goalType = "edit_weight";
			targetRange = (WeightTargetRange) bundle.getSerializable("edit_weight");
			weightLayout.setVisibility(View.VISIBLE);
			bodyFatLayout.setVisibility(View.GONE);
			fakeActionBarTitleText.setText(getString(R.string.settings_goals_ideal_w));
			weightTitleTextView.setText(getString(R.string.weight));
			
			weightEditText.setFilter(weightValidator);
			weightEditText.setOnFocusChangeListener(focusListener);
			focusAndShowKeyboard(weightEditText);
			
			UserSetting userSetting = AppPreferences.getUserSetting();
			// The goal is returned for the user's unit setting; 0 counts as no goal and leaves the
			// field empty.
			double weight = targetRange.getWeightGoalBySetting(userSetting);
			if (weight != 0.0) {
				decimalFormat.format(weight);
				weightEditText.setText(decimalFormat.format(weight));
				// Puts the cursor at the end of the prefilled text.
				weightEditText.setSelection(weightEditText.getText().toString().length());
			}
			
			String weightUnit = userSetting.getWeightUnit();
			// Maps the stored unit code to its display label.
			weightUnit = DiaryWeightHelper.getWeightUnitLabel(weightUnit);
			weightUnitText.setText(weightUnit);
		} else if (bundle.containsKey("edit_body_fat")) {
			goalType = "edit_body_fat";
			targetRange = (WeightTargetRange) bundle.getSerializable("edit_body_fat");
			weightLayout.setVisibility(View.GONE);
			bodyFatLayout.setVisibility(View.VISIBLE);
			fakeActionBarTitleText.setText(getString(R.string.settings_goals_ideal_bf));
			bodyFatTitleTextView.setText(getString(R.string.w_dash_body_fat));
					
			bodyFatEditText.setFilter(bodyFatValidator);
			bodyFatEditText.setOnFocusChangeListener(focusListener);
			focusAndShowKeyboard(bodyFatEditText);
			
			double bodyFat = targetRange.getBodyFatGoal();
			if (bodyFat != 0.0) {
				String formatedGoal = decimalFormat.format(bodyFat);
				bodyFatEditText.setText(formatedGoal);
				bodyFatEditText.setSelection(bodyFatEditText.getText().toString().length());
			}
		}
	}
	
	private void focusAndShowKeyboard(CustomEditText targetEditText) {
		targetEditText.requestFocus();
		// Forces the soft keyboard to be visible for this dialog's window.
		getDialog().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
	
	private boolean validateInput() {
		// Errors are joined by newlines, but each goal type runs only one validator, so at most
		// one message is collected.
		StringBuffer message = new StringBuffer("");
		if (goalType.equals("edit_weight")) {
			ValidationResult weightResult = weightValidator.validate(weightEditText.getText().toString());
			if (weightResult != ValidationResult.OK) {
				message = appendError(message, weightResult.getMessage());
			}
		} else if (goalType.equals("edit_body_fat")) {
			ValidationResult bodyFatResult = bodyFatValidator.validate(bodyFatEditText.getText().toString());
			if (bodyFatResult != ValidationResult.OK)
				message = appendError(message, bodyFatResult.getMessage());
		}
		// An empty message means the input is valid; otherwise an error dialog with a close button
		// is shown and false is returned.
		if (TextUtils.isEmpty(message.toString()))
			return true;
		else {
			DialogHelper.showDialog(getActivity(), 0,
					message.toString(), R.string.close, null);
			return false;
		}
	}
	
	private StringBuffer appendError(StringBuffer sb, String errorMsg) {
		// The newline goes only between messages, never before the first.
		if (!TextUtils.isEmpty(sb.toString()))
			sb.append("\n");
		sb.append(errorMsg);
		return sb;
	}
	
	private void saveGoalValue() {
		if (goalType.equals("edit_weight")) {
			// Blank input sets the goal to 0, the same result as a parse failure.
			if (!weightEditText.getText().toString().trim().isEmpty()) {
				try {
					float weight = H2Utils.parseLocalizedFloat(weightEditText.getText().toString());
					String weightUnit = AppPreferences.getUserSetting().getWeightUnit();
					// Goals are stored in kilograms
					if (weightUnit.equals("lb"))
						weight = (float) H2Utils.roundDouble((weight / 2.20462262), 2);
					
					// Receives kilograms for either unit setting.
					targetRange.setWeightGoal(weight);
				} catch (ParseException e) {
					e.printStackTrace();
					targetRange.setWeightGoal((float) 0.0);
				}
			} else 
				targetRange.setWeightGoal((float) 0.0);
			
		} else if (goalType.equals("edit_body_fat")) {
			if (!bodyFatEditText.getText().toString().trim().isEmpty()) {
				try {
					// Body fat is stored as entered, with no unit conversion.
					targetRange.setBodyFatGoal(H2Utils.parseLocalizedFloat(bodyFatEditText.getText().toString()));
				} catch (ParseException e) {
					e.printStackTrace();
					targetRange.setBodyFatGoal((float) 0.0);
				}
			} else
				targetRange.setBodyFatGoal((float) 0.0);
		}
	}
	
	final void saveAndClose() {
		// Order matters: saveGoalValue writes the parsed value into targetRange before
		// saveIfChanged compares it with the stored setting.
		if (validateInput()) {
			saveGoalValue();
			saveIfChanged();
		}
		// The back tap is logged and the dialog dismissed whether or not the input was valid;
		// invalid input leaves targetRange unchanged.
		String screenName = goalType == "edit_weight" ? "Weight_Goal" : "Body_Fat_Goal";
		Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(),
				screenName, Analytics.userAction, Analytics.tap, "back", null);
		getDialog().getWindow().setWindowAnimations(R.style.PopDown);
		dismiss();
	}
	
	private void saveIfChanged() {
		UserSetting userSetting = AppPreferences.getUserSetting();
		// Compares with the range in the stored setting, using exact float inequality, so only a
		// goal that differs starts a task.
		WeightTargetRange savedTarget = userSetting.getTargetRange().getWeightTargetRange();
		if (goalType.equals("edit_weight") && 
				savedTarget.getWeightGoal() != targetRange.getWeightGoal()) {
			updateWeightGoal();
		} else if (goalType.equals("edit_body_fat") && 
				savedTarget.getBodyFatGoal() != targetRange.getBodyFatGoal()) {
			updateBodyFatGoal();
		}
	}
	
	private void updateWeightGoal() {
		new WeightGoalStatusTask(this).execute();
	}
	
	private void updateBodyFatGoal() {
		new BodyFatGoalStatusTask(this).execute();
	}
	
	/**
	 * Replaces the stored weight target range only when equals says they differ, saves the setting
	 * with true, and posts DiaryChangedEvent2 for subscribers.
	 */
	final void saveTargetRange() {
		UserSetting userSetting = AppPreferences.getUserSetting();
		if (!userSetting.getTargetRange().getWeightTargetRange().equals(this.targetRange)) {
			userSetting.getTargetRange().setWeightTargetRange(this.targetRange);
			AppPreferences.saveUserSetting(userSetting, true);
			EventBus.getDefault().post(new DiaryChangedEvent2());
		}
	}
}
