/*
 * Lets the user edit the systolic, diastolic and pulse values of a Diary entry passed in under the
 * "DIARY_ENTRY" key. After the view is inflated and bound, onActivityCreated focuses the systolic
 * field, attaches the three validators as input filters and one shared focus listener, then loads
 * the Diary from the arguments. Going back runs validateInputs. Only when it passes are the field
 * values written into the Diary and the Diary handed to goBackWithResult. Otherwise an error
 * dialog is shown and nothing is written.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.k.validation.DiastolicValidator;
import com.dalverex.h2.k.validation.PulseValidator;
import com.dalverex.h2.k.validation.SystolicValidator;
import com.dalverex.h2.k.validation.ValidationResult;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.H2Utils;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.ParseException;

public class EditBloodPressureFragment extends CommonFragment {

	@BindView(R.id.systolic_value_edit_text)
	CustomEditText systolicEditText;
	@BindView(R.id.diastolic_value_edit_text)
	CustomEditText diastolicEditText;
	@BindView(R.id.pulse_value_edit_text)
	CustomEditText pulseEditText;

	private CustomActionBar actionBar;
	private Diary diary;
	/**
	 * Each validator serves twice: as its field's input filter, and in validateInputs as the check
	 * whose result decides whether the entry can be saved.
	 */
	private SystolicValidator systolicFilter = new SystolicValidator();
	private DiastolicValidator diastolicFilter = new DiastolicValidator();
	private PulseValidator pulseFilter = new PulseValidator();
	/**
	 * A single listener instance is shared by all three fields.
	 */
	private OnFocusChangeListener focusListener = new EditBloodPressureFocusListener(
			this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so no container layout params are applied to the root view.
		View v = inflater.inflate(R.layout.h2_fragment_edit_bp, null);
		// Fills the three @BindView fields. They stay null until this runs, so every step in
		// onActivityCreated depends on it.
		ButterKnife.bind(this, v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Focus is requested before the keyboard is shown so that SHOW_IMPLICIT targets the
		// systolic field.
		systolicEditText.requestFocus();

		InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(
        		Context.INPUT_METHOD_SERVICE);
		imgr.showSoftInput(systolicEditText, InputMethodManager.SHOW_IMPLICIT);

		systolicEditText.setFilter(systolicFilter);
		diastolicEditText.setFilter(diastolicFilter);
		pulseEditText.setFilter(pulseFilter);

		systolicEditText.setOnFocusChangeListener(focusListener);
		diastolicEditText.setOnFocusChangeListener(focusListener);
		pulseEditText.setOnFocusChangeListener(focusListener);

		// applyInputsToDiary writes into diary, so the arguments are expected to carry a Diary
		// under the "DIARY_ENTRY" key.
		loadArguments(getArguments());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		Analytics.logScreenLegacy(getActivity(), Analytics.editBp);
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
		getActivity().getActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar = new CustomActionBar(getActivity());
		// center title: blood pressure
		actionBar.setMode(TitleStyle.CENTER_TITLE);
		actionBar.setCenterTitle(H2Application.getInstance().getString(
				R.string.new_entry_blood_pressure));
		actionBar.setFakeSpace();
		actionBar.showBackButton(true);
		// The back button in the custom bar goes through a close listener that holds this
		// fragment.
		actionBar.setBackButtonClickListener(new EditBloodPressureCloseClickListener(
				this));
		actionBar.setRightTextVisible(false, null);
		getActivity().getActionBar().setCustomView(actionBar);
	}

	@Override
	public boolean goBack() {
		// On failure validateInputs has already shown the error dialog, and false is returned
		// without touching the diary.
		if(validateInputs()) {
			applyInputsToDiary();
			Bundle data = new Bundle();
			// Uses the same key that loadArguments reads, so the caller gets the updated Diary
			// back under the key it passed in.
			data.putSerializable("DIARY_ENTRY", diary);
			Analytics.logEventLegacy(getActivity(),
					Analytics.newEntryOptional, Analytics.userAction,
					Analytics.tap, "back", null);
			return super.goBackWithResult(data);
		} else {
			return false;
		}
	}

	private void loadArguments(Bundle args) {
		// Leaves diary unchanged when the key is absent, so a restored bundle without it keeps the
		// current entry.
		if (args.containsKey("DIARY_ENTRY")) {
			diary = (Diary)args.getSerializable("DIARY_ENTRY");
		}
	}

	@Override
	public void restoreState(Bundle savedState) {
		if(savedState != null) {
			loadArguments(savedState);
		}
	}

	/**
	 * Collects every problem into one newline-separated message instead of stopping at the first,
	 * so the dialog lists them all. Systolic and diastolic must be both filled or both empty, each
	 * field must pass its validator, and systolic must not be lower than diastolic.
	 */
	private boolean validateInputs() {
		boolean isValid;
		StringBuffer sb = new StringBuffer("");
		// True when exactly one of the two pressure fields is empty, e.g. systolic "120" with
		// diastolic "".
		if((!TextUtils.isEmpty(systolicEditText.getText().toString()) && 
				TextUtils.isEmpty(diastolicEditText.getText().toString())) || 
				(TextUtils.isEmpty(systolicEditText.getText().toString()) && 
						!TextUtils.isEmpty(diastolicEditText.getText().toString()))) {
			sb = appendError(sb, H2Application.getInstance().getString(R.string.new_entry_bp_missing_error));
		}
		ValidationResult systolicErrorMessage = systolicFilter.validate(systolicEditText
				.getText().toString());
		if(systolicErrorMessage != ValidationResult.OK) {
			sb = appendError(sb, systolicErrorMessage.getMessage());
		}
		ValidationResult diastolicErrorMessage = diastolicFilter.validate(diastolicEditText
				.getText().toString());
		if(diastolicErrorMessage != ValidationResult.OK) {
			sb = appendError(sb, diastolicErrorMessage.getMessage());
		}
		ValidationResult pulseErrorMessage = pulseFilter.validate(pulseEditText.getText()
				.toString());
		if(pulseErrorMessage != ValidationResult.OK) {
			sb = appendError(sb, pulseErrorMessage.getMessage());
		}
		// The order check runs only when both values passed their validators. Entering 80 as
		// systolic and 120 as diastolic gives 80 < 120 and adds the error, while equal values
		// pass. If either value fails to parse, the exception is printed and the check is skipped.
		if(systolicErrorMessage == ValidationResult.OK &&
				diastolicErrorMessage == ValidationResult.OK) {
			try {
				if(H2Utils.parseLocalizedFloat(systolicEditText.getText().toString())  < 
						H2Utils.parseLocalizedFloat(diastolicEditText.getText().toString())) {
					sb = appendError(sb, getString(R.string.new_entry_bp_diastolic_ht_systolic));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// An empty buffer means no check added a message.
		if(TextUtils.isEmpty(sb.toString())) {
			isValid = true;
		} else {
			DialogHelper.showDialog(getActivity(), 0, sb.toString(), R.string.close, new EditBloodPressureDismissErrorClickListener(this));
			isValid = false;
		}
		return isValid;
	}
	
	/**
	 * Adds a newline only when the buffer already holds text, so there is no leading blank line:
	 * appending "A" then "B" gives "A\nB".
	 */
	private StringBuffer appendError(StringBuffer sb, String message) {
		if(!TextUtils.isEmpty(sb.toString())) {
			sb.append("\n");
		}
		sb.append(message);
		return sb;
	}

	/**
	 * Runs only after validateInputs passed. A field that is empty, only whitespace, or fails to
	 * parse is stored as -1.
	 */
	private void applyInputsToDiary() {
		// apply systolic blood pressure
		if (!systolicEditText.getText().toString().trim().isEmpty()) {
			try {
				float systolic = H2Utils.parseLocalizedFloat(systolicEditText.getText().toString());
				diary.setSystolic(systolic);
			} catch (ParseException e) {
				e.printStackTrace();
				diary.setSystolic(-1f);
			}
		} else {
			diary.setSystolic(-1f);
		}
		// apply diastolic blood pressure
		if (!diastolicEditText.getText().toString().trim().isEmpty()) {
			try {
				float diastolic = H2Utils.parseLocalizedFloat(diastolicEditText.getText().toString());
				diary.setDiastolic(diastolic);
			} catch (ParseException e) {
				e.printStackTrace();
				diary.setDiastolic(-1f);
			}
		} else {
			diary.setDiastolic(-1f);
		}
		// apply pulse
		if (!pulseEditText.getText().toString().trim().isEmpty()) {
			try {
				// Pulse is parsed as a float and then cast, which truncates toward zero: "72.9" is
				// stored as 72.
				int pulse = (int)(H2Utils.parseLocalizedFloat(pulseEditText.getText().toString()));
				diary.setPulse(pulse);
			} catch (ParseException e) {
				e.printStackTrace();
				diary.setPulse(-1);
			}
		} else {
			diary.setPulse(-1);
		}
	}
}
