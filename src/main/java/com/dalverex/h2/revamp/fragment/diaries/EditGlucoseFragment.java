/*
 * Lets the user edit the blood glucose reading of one Diary entry passed in through the fragment
 * arguments. On startup it shows the user's unit setting, focuses the input, opens the soft
 * keyboard and attaches a GlucoseValidator as the input filter. goBack validates the text with
 * that same validator, and only on success writes the value and unit into the Diary and hands it
 * back in a Bundle under "DIARY_ENTRY". When validation fails it shows the error in a dialog and
 * returns false without a result.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.k.validation.GlucoseValidator;
import com.dalverex.h2.k.validation.ValidationResult;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.H2Utils;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.ParseException;

public class EditGlucoseFragment extends CommonFragment {

	// action bar
	private CustomActionBar actionBar;

	private Diary diary;

	@BindView(R.id.glucose_value_edit_text)
	CustomEditText glucoseEditText;

	@BindView(R.id.glucose_unit)
	TextView glucoseUnit;

	/**
	 * Used both to filter typing in the edit text and to validate the full text in validateInput,
	 * so the two checks follow the same rules.
	 */
	private GlucoseValidator inputFilter = new GlucoseValidator();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's root layout parameters are not resolved
		// against the container.
		View view = inflater.inflate(R.layout.h2_fragment_edit_bg, null);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstance) {
		super.onActivityCreated(savedInstance);
		
		// The unit shown comes from the current user setting, and applyInputToDiary stores that
		// same setting, so the stored unit matches what the user saw.
		glucoseUnit.setText(AppPreferences.getUserSetting().getUnitType());
		
		glucoseEditText.requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager)
				getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(glucoseEditText, InputMethodManager.SHOW_IMPLICIT);

		glucoseEditText.setFilter(inputFilter);

		// Requires arguments to be set; diary is assigned only when they hold "DIARY_ENTRY", and
		// goBack later writes into that object.
		loadEntry(getArguments());

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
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
		getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar = new CustomActionBar(getActivity());
		actionBar.setMode(TitleStyle.CENTER_TITLE);
		actionBar.setCenterTitle(H2Application.getInstance().getString(R.string.blood_glucose));
		actionBar.setFakeSpace();
		actionBar.showBackButton(true);
		// The back button listener is given this fragment.
		actionBar.setBackButtonClickListener(new EditGlucoseDoneClickListener(this));
		actionBar.setRightTextVisible(false, null);
		getActivity().getActionBar().setCustomView(actionBar);
	}

	@Override
	public boolean goBack() {
		// Nothing is written into diary unless the text passes validation, so a rejected value
		// never reaches the returned entry.
		if (validateInput()) {
			applyInputToDiary();
			Bundle bundle = new Bundle();
			bundle.putSerializable("DIARY_ENTRY", diary);
			return super.goBackWithResult(bundle);
		}
		return false;
	}

	private void loadEntry(Bundle args) {
		if (args.containsKey("DIARY_ENTRY")) {
			this.diary = (Diary) args.getSerializable("DIARY_ENTRY");
		}
	}

	private boolean validateInput() {
		ValidationResult validationResult = inputFilter.validate(glucoseEditText.getText().toString());
		if (validationResult != ValidationResult.OK) {
			String errorMessage = validationResult.getMessage();
			// The validator's message is shown with a close button, and the false result keeps
			// goBack from returning the entry.
			DialogHelper.showDialog(this.getActivity(),0, errorMessage, R.string.close, null);
			return false;
		}
		return true;
	}

	private void applyInputToDiary() {
		// Blank input is detected after trimming, for example "  " becomes empty and takes the
		// else branch, but parsing uses the untrimmed text.
		if (!glucoseEditText.getText().toString().trim().isEmpty()) {
			try {
				
				diary.setGlucoseValue(H2Utils.parseLocalizedFloat(glucoseEditText.getText().toString()));
				diary.setUnit(AppPreferences.getUserSetting().getUnitType());
				
			} catch (ParseException e) {
				e.printStackTrace();
				// A parse failure is handled like blank input: value -1 and an empty unit.
				diary.setGlucoseValue(-1f);
				diary.setUnit("");
			}
		} else {
			// empty input clears the stored reading
			diary.setGlucoseValue(-1f);
			diary.setUnit("");
		}
	}

}
