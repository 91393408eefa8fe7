/*
 * Lets the user enter a weight and a body-fat value for the diary entry passed in the arguments
 * under "DIARY_ENTRY". onActivityCreated focuses the weight field, opens the soft keyboard,
 * attaches the validators and focus listener, shows the unit label from the user's settings and
 * loads the diary. When the user leaves, goBack validates both fields and writes the parsed values
 * into the diary. It then hands the diary back through goBackWithResult. If validation fails, the
 * screen stays open and an error dialog is shown.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.DiaryWeightHelper;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.k.validation.BodyFatValidator;
import com.dalverex.h2.k.validation.ValidationResult;
import com.dalverex.h2.k.validation.WeightValidator;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.ParseException;

public class EditWeightFragment extends CommonFragment {
	private CustomActionBar actionBar;
	/**
	 * The same validator instances are both attached to the fields as input filters and called
	 * again in validateInput, so one set of rules governs typing and final checking.
	 */
	private WeightValidator weightFilter = new WeightValidator();

	private BodyFatValidator bodyFatFilter = new BodyFatValidator();

	private Diary diary;

	/**
	 * One listener instance is shared by both edit texts; it receives this fragment so it can act
	 * on whichever field changed focus.
	 */
	private View.OnFocusChangeListener focusListener = new EditWeightFocusListener(
			this);

	@BindView(R.id.weight_value_layout)
	LinearLayout mWeightValueLayout;

	@BindView(R.id.weight_value_edit_text)
	CustomEditText weightEditText;

	@BindView(R.id.body_fat_value_edit_text)
	CustomEditText bodyFatEditText;

	@BindView(R.id.body_fat_value_layout)
	LinearLayout mBodyFatValueLayout;

	@BindView(R.id.weight_unit)
	TextView weightUnitText;

	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pViewGroup,
			Bundle pSavedInstanceState) {
		// Inflated with a null parent, so the layout's root layout parameters are not resolved
		// against a container.
		View v = pInflater.inflate(R.layout.h2_fragment_edit_weight, null);
		ButterKnife.bind(this, v);
		// Both value rows are forced visible regardless of how the layout declares them.
		mWeightValueLayout.setVisibility(View.VISIBLE);
		mBodyFatValueLayout.setVisibility(View.VISIBLE);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle pSavedInstanceState) {
		super.onActivityCreated(pSavedInstanceState);
		// Focus is requested before showSoftInput because the input method only opens for a view
		// that currently has focus.
		weightEditText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(weightEditText, InputMethodManager.SHOW_IMPLICIT);
		weightEditText.setFilter(weightFilter);
		bodyFatEditText.setFilter(bodyFatFilter);

		weightEditText.setOnFocusChangeListener(focusListener);
		bodyFatEditText.setOnFocusChangeListener(focusListener);

		// The stored unit code drives both this label and the pound-to-kilogram conversion in
		// saveValues, so the two stay consistent.
		String unit = AppPreferences.getUserSetting().getWeightUnit();
		String label = DiaryWeightHelper.getWeightUnitLabel(unit);
		weightUnitText.setText(label);

		Bundle args = getArguments();
		// Arguments are read only after the views are bound; saveValues writes into the diary
		// loaded here, so goBack depends on this having run with a "DIARY_ENTRY" key.
		loadDiary(args);
	}

	@Override
	public void onCreate(Bundle pSavedInstanceState) {

		super.onCreate(pSavedInstanceState);
	}

	@Override
	public void onStart() {
		Analytics.logScreenLegacy(getActivity(), Analytics.editWeight);
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void refreshActionBar() {
		ActionBar bar = getActivity().getActionBar();
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar = new CustomActionBar(getActivity());
		actionBar.setMode(TitleStyle.CENTER_TITLE);
		actionBar.setCenterTitle(getString(R.string.new_entry_weight));
		actionBar.setFakeSpace();
		actionBar.showBackButton(true);
		actionBar
				.setBackButtonClickListener(new EditWeightDoneClickListener(this));
		actionBar.setRightTextVisible(false, null);
		getActivity().getActionBar().setCustomView(actionBar);
	}

	@Override
	public boolean goBack() {
		// Returning false keeps the fragment on screen, leaving the validation dialog visible over
		// the unsaved input.
		if (!validateInput()) {
			return false;
		}
		// Values are written into the diary before it is placed in the result bundle, so the
		// caller receives the edited entry.
		saveValues();
		Bundle bundle = new Bundle();
		bundle.putSerializable("DIARY_ENTRY", diary);

		Analytics.logEventLegacy(this.getActivity(), Analytics.editWeight, Analytics.userAction, Analytics.tap, "back", null);
		return super.goBackWithResult(bundle);
	}

	private void loadDiary(Bundle args) {
		// Without the key, diary keeps its previous value, which lets restoreState and
		// onActivityCreated call this in either order.
		if (args.containsKey("DIARY_ENTRY")) {
			diary = (Diary) args.getSerializable("DIARY_ENTRY");
		}
	}

	@Override
	public void restoreState(Bundle pSavedInstanceState) {
		if (pSavedInstanceState != null) {
			loadDiary(pSavedInstanceState);
		}
	}

	/**
	 * Both fields are always checked so every message is collected; for example, a bad weight and
	 * a bad body fat produce one dialog with two lines rather than two dialogs.
	 */
	private boolean validateInput() {
		StringBuffer summary = new StringBuffer("");
		ValidationResult result = weightFilter.validate(weightEditText
				.getText().toString());
		if (result != ValidationResult.OK) {
			summary = appendError(summary, result.getMessage());
		}
		result = bodyFatFilter.validate(bodyFatEditText.getText().toString());
		if (result != ValidationResult.OK) {
			summary = appendError(summary, result.getMessage());
		}

		// An empty summary means neither validator reported a problem.
		if (TextUtils.isEmpty(summary.toString())) {
			return true;
		} else {
			DialogHelper.showDialog(getActivity(), 0, summary.toString(),
					R.string.close, null);
		}
		return false;
	}

	private StringBuffer appendError(StringBuffer buffer, String message) {
		// A newline is added only before the second and later messages, so the text never starts
		// with a blank line.
		if (!TextUtils.isEmpty(buffer.toString())) {
			buffer.append("\n");
		}
		buffer.append(message);
		return buffer;
	}

	private void saveValues() {
		// A blank field is stored as -1, the same value used when parsing fails.
		if (!weightEditText.getText().toString().trim().isEmpty()) {
			try {
				float value = H2Utils.parseLocalizedFloat(weightEditText
						.getText().toString());
				// Always save in kg
				String userWeightUnit = AppPreferences.getUserSetting().getWeightUnit();

				// Only the exact code "lb" triggers conversion; any other unit code is stored as
				// entered. For example, 150 lb divided by 2.20462262 gives about 68.0389 before
				// roundToFloat is applied.
				if (userWeightUnit.equals("lb")){
					value = H2Utils.roundToFloat(value/ 2.20462262,2);
				}
				
				diary.setWeight(value);
				// The converted kilogram value is also recorded as the latest weight, but only on
				// the successful-parse path.
				diary.setLatestWeight(value);
			} catch (ParseException pe) {
				pe.printStackTrace();
				diary.setWeight(-1f);
			}
		} else {
			diary.setWeight(-1f);
		}

		// Body fat is parsed with the same localized rules as weight but gets no unit conversion;
		// blank or unparsable input becomes -1.
		if (!bodyFatEditText.getText().toString().trim().isEmpty()) {
			try {
				diary.setBodyFat(H2Utils.parseLocalizedFloat(bodyFatEditText
						.getText().toString()));
			} catch (ParseException pe) {
				pe.printStackTrace();
				diary.setBodyFat(-1f);
			}
		} else {
			diary.setBodyFat(-1f);
		}
	}
}
