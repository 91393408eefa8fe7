/*
 * Collects the user's height during onboarding, either in centimetres using one field or in feet
 * plus inches using two fields. The shared height-unit preference holds which mode is active.
 * refreshContent copies that preference into the unit field, sets labels and field visibility, and
 * pre-fills any stored Double answer before it attaches the text watcher and input filters.
 * toggleUnit flips and stores the preference, clears both fields and applies the filters again.
 * When the user finishes or goes back, the fields are combined into one number and saved as the
 * answer: centimetres in cm mode, total inches otherwise.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.util.OnboardingFormLoader;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.DecimalFormat;
import java.text.ParseException;

public class EditHeightFragment extends OnBoardingBaseFragment {

    @BindView(R.id.question_textview) TextView questionTextView;
    @BindView(R.id.editText_first_field) EditText firstFieldEditText;
    @BindView(R.id.editText_second_field) EditText secondFieldEditText;
    @BindView(R.id.text_change_unit) TextView changeUnitTextView;
    @BindView(R.id.img_end_question) ImageView endQuestionButton;
    @BindView(R.id.text_end_question) TextView endQuestionTextView;
    @BindView(R.id.layout_first_field) RelativeLayout firstFieldLayout;
    @BindView(R.id.layout_second_field) RelativeLayout secondFieldLayout;
    @BindView(R.id.txt_unit_1) TextView firstFieldUnitTextView;
    @BindView(R.id.txt_unit_2) TextView secondFieldUnitTextView;

    /**
     * Holds a copy of the height-unit preference. Every branch here compares it only against "cm",
     * and any other value means feet plus inches. refreshContent sets it first, because
     * setHeightValue and getHeightInCm both need it.
     */
    String unit; //Unit of Device cm or ft+in
    private DecimalFormat decimalFormat = new DecimalFormat();

    /**
     * Attached to both edit fields at the end of refreshContent.
     */
    private TextWatcher textWatcher = new CancelClickListener2(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_onboarding_text, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void refreshActionBar(){
        super.refreshActionBar();
        customActionBar.setCenterTitle(getString(R.string.onboarding_personalization));
    }

    @Override
    public boolean goBackWithResult(Bundle bundle) {
        // The answer is saved before delegating, so it is stored even when the user leaves with
        // the back action instead of the end button. An empty field saves 0.
        saveAnswer(Double.valueOf(getHeightInCm()));
        return super.goBackWithResult(bundle);
    }

    @Override
    public void onStart() {
        Analytics.logScreenLegacy(getActivity(), "Personalization_Height");
        super.onStart();
    }

    @Override
    public void refreshContent() {
        String label = OnboardingFormLoader.resolveLabel(question.getTitle());
        questionTextView.setText(label);
        unit = AppPreferences.getHeightUnitType();
        // Any value other than "cm" selects feet plus inches. In cm mode the inches field is made
        // INVISIBLE rather than GONE, so it still takes up its space in the layout.
        if (unit.equals("cm")) {
            firstFieldUnitTextView.setText(getString(R.string.height_unit_cm));
            secondFieldLayout.setVisibility(View.INVISIBLE);
        }else{
            secondFieldLayout.setVisibility(View.VISIBLE);
            firstFieldUnitTextView.setText(getString(R.string.height_unit_ft));
            secondFieldUnitTextView.setText(getString(R.string.height_unit_in));
        }
        firstFieldEditText.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE)).showSoftInput(firstFieldEditText, InputMethodManager.SHOW_IMPLICIT);
        // Only a stored Double pre-fills the fields. In feet-plus-inches mode it is read as a
        // total number of inches.
        Object answerObj = getCurrentAnswer();
        if (answerObj != null && answerObj instanceof Double) {
            double answer = ((Double)answerObj).doubleValue();
            setHeightValue(answer);
        }
        updateEndButton();
        // The watcher and filters are attached after pre-filling, so the pre-filled text neither
        // reaches the watcher nor passes through the filters.
        firstFieldEditText.addTextChangedListener(textWatcher);
        secondFieldEditText.addTextChangedListener(textWatcher);
        applyInputFilters();
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        firstFieldEditText.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE)).showSoftInput(firstFieldEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    private void setHeightValue(double answer) {
        // Zero, which is what an empty answer saves, leaves the fields blank.
        if (answer != 0){
            if (unit.equals("cm")){
                String value = decimalFormat.format(answer);
                firstFieldEditText.setText(value);
                // Moves the cursor to the end of the pre-filled text.
                firstFieldEditText.setSelection(value.length());
            }else{
                // Splits total inches into feet and inches. For 67, 67 / 12 = 5.58, which is
                // truncated to 5 ft, and 67 % 12 = 7 in. A fractional 67.5 gives 7.5 in.
                double ft = answer / 12.0;
                double inch = answer % 12.0;
                String value = String.valueOf((int)ft);
                firstFieldEditText.setText(value);
                firstFieldEditText.setSelection(value.length());
                secondFieldEditText.setText(decimalFormat.format(inch));
            }
        }
    }

    public void applyInputFilters() {
        // Re-reading the preference here also updates the unit field. toggleUnit relies on this to
        // bring unit in line with the mode it has just stored.
        unit = AppPreferences.getHeightUnitType();

        InputFilter[] firstFieldFilters = new InputFilter[1];
        InputFilter[] secondFieldFilters = new InputFilter[1];

        // In cm mode only the first field gets a new filter, and the second field's filters are
        // left as they were.
        if (unit.equals("cm")) {
            firstFieldFilters[0] = new EditHeightLengthFilter(this);
        } else {
            firstFieldFilters[0] = new EditHeightDigitFilter(this);
            secondFieldFilters[0] = new EditHeightDecimalFilter(this);
            secondFieldEditText.setFilters(secondFieldFilters);
        }
        firstFieldEditText.setFilters(firstFieldFilters);
    }

    @OnClick({R.id.text_change_unit, R.id.img_end_question})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_change_unit:
                toggleUnit();
                break;
            case R.id.img_end_question:
                // The combined height is saved before navigating on, exactly as on the back path.
                saveAnswer(Double.valueOf(getHeightInCm()));
                navigateAfterAnswer(question);
                break;
        }
    }

    private void toggleUnit() {
        // Reads the current preference, so for the rest of this method unit holds the old mode.
        // The applyInputFilters call at the end reads the newly stored mode.
        unit = AppPreferences.getHeightUnitType();
        if (unit.equals("cm")) {
            secondFieldLayout.setVisibility(View.VISIBLE);
            firstFieldUnitTextView.setText(getString(R.string.height_unit_ft));
            secondFieldUnitTextView.setText(getString(R.string.height_unit_in));
            //change default unit
            AppPreferences.setHeightUnitType("in");
        } else {
            secondFieldLayout.setVisibility(View.INVISIBLE);
            firstFieldUnitTextView.setText(getString(R.string.height_unit_cm));
            //change default unit
            AppPreferences.setHeightUnitType("cm");
        }
        // clean text before applying Input Filter
        if (!firstFieldEditText.getText().toString().isEmpty()){
            // Values already entered are discarded rather than converted to the new unit.
            firstFieldEditText.setText("");
        }
        if (!secondFieldEditText.getText().toString().isEmpty()){
            secondFieldEditText.setText("");
        }
        applyInputFilters();
        // Track height change unit
        trackEvent("Personalization_Height", "change_unit", null);
    }

    /**
     * @return height value in cm, or in inches when the unit is ft+in
     */
    private double getHeightInCm(){

        // In cm mode the second field is ignored. Otherwise feet are multiplied by 12 and added to
        // inches, so 5 and 7 give 67.
        if (unit.equals("cm")) {
            return getFirstFieldValue();
        }
        // in unit case ft and in
        return getFirstFieldValue() * 12 + getSecondFieldValue();
    }

    /**
     * Returns 0 for an empty field or for text that H2Utils.parseLocalizedFloat cannot parse. In
     * that case the exception is only printed.
     */
    private double getFirstFieldValue(){
        double firstFieldValue = 0;
        String answerStr = firstFieldEditText.getText().toString().trim();
        if (answerStr != null && !answerStr.isEmpty()) {
            try {
                firstFieldValue = Double.valueOf(H2Utils.parseLocalizedFloat(answerStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return firstFieldValue;
    }

    /**
     * Works the same way as getFirstFieldValue, but reads the inches field. It also returns 0 when
     * that field is empty or unparsable.
     */
    private double getSecondFieldValue(){
        double secondFieldValue = 0;
        String answerStr = secondFieldEditText.getText().toString().trim();
        if (answerStr != null && !answerStr.isEmpty()) {
            try {
                secondFieldValue = Double.valueOf(H2Utils.parseLocalizedFloat(answerStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return secondFieldValue;
    }
}
