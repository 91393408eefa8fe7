/*
 * Collects the user's weight during onboarding in a single field, in kilograms or pounds.
 * refreshContent takes the unit from the user's stored weight unit, or from a default, then labels
 * the field, pre-fills any stored Double answer and attaches the weight validator as the field's
 * filter. The unit button only flips the unit in memory and clears the field. When the user
 * finishes or goes back, the text is validated and parsed. The number is then saved together with
 * the unit in a map under WEIGHT_VALUE and WEIGHT_UNIT.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.k.validation.ValidationResult;
import com.dalverex.h2.k.validation.WeightValidator;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.DiaryWeightHelper;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.util.OnboardingFormLoader;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class EditWeightFragment extends OnBoardingBaseFragment {

    @BindView(R.id.question_textview) TextView questionTextView;
    @BindView(R.id.editText_first_field) CustomEditText firstFieldEditText;
    @BindView(R.id.editText_second_field) CustomEditText secondFieldEditText;
    @BindView(R.id.text_change_unit) TextView changeUnitTextView;
    @BindView(R.id.img_end_question) ImageView endQuestionButton;
    @BindView(R.id.text_end_question) TextView endQuestionTextView;
    @BindView(R.id.cover_img_end_question) ImageView coverEndQuestionButtonView;
    @BindView(R.id.layout_first_field) RelativeLayout firstFieldLayout;
    @BindView(R.id.layout_second_field) RelativeLayout secondFieldLayout;
    @BindView(R.id.txt_unit_1) TextView firstFieldUnitTextView;
    @BindView(R.id.txt_unit_2) TextView secondFieldUnitTextView;

    /**
     * Set in refreshContent. toggleUnit changes only this field, so the chosen unit leaves this
     * fragment only through the saved answer map.
     */
    private String unit; //Weight unit, kg or lb
    private DecimalFormat decimalFormat = new DecimalFormat();
    //Validators
    private WeightValidator weightValidator = new WeightValidator();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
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
    public void onStart() {
        Analytics.logScreenLegacy(getActivity(), "Personalization_Weight");
        super.onStart();
    }

    @Override
    public boolean goBackWithResult(Bundle bundle) {
        // getWeightValue validates the text, so leaving with invalid text shows the error dialog
        // and still saves 0.0.
        Map<String, Object> answers = new HashMap<>();
        answers.put("WEIGHT_VALUE", getWeightValue());
        answers.put("WEIGHT_UNIT", unit);
        saveAnswer(answers);
        return super.goBackWithResult(bundle);
    }

    @Override
    public void refreshContent() {
        // Weight uses only one field, so the second one is hidden on every refresh.
        secondFieldLayout.setVisibility(View.INVISIBLE);
        String label = OnboardingFormLoader.resolveLabel(question.getTitle());
        questionTextView.setText(label);

        // The user's stored unit takes precedence. H2Utils supplies a default only when the stored
        // unit is null.
        if (user.getWeightUnit() != null) {
            unit = user.getWeightUnit();
        } else {
            unit = H2Utils.getDefaultWeightUnit();
        }

        String weightUnitLabel = DiaryWeightHelper.getWeightUnitLabel(unit);
        firstFieldUnitTextView.setText(weightUnitLabel);
        firstFieldEditText.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE)).showSoftInput(firstFieldEditText, InputMethodManager.SHOW_IMPLICIT);

        Object answerObj = getCurrentAnswer();
        // Only a stored Double pre-fills the field, and through setWeightValue a zero leaves it
        // blank.
        if (answerObj != null && answerObj instanceof Double) {
            double answer = ((Double)answerObj).doubleValue();
            setWeightValue(answer);
        }

        updateEndButton();
        // The filter is attached after pre-filling, so the pre-filled text is not passed through
        // it.
        firstFieldEditText.setFilter(weightValidator);
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        firstFieldEditText.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE)).showSoftInput(firstFieldEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    private void setWeightValue(double answer) {
        if (answer != 0){
            String value = decimalFormat.format(answer);
            firstFieldEditText.setText(value);
            firstFieldEditText.setSelection(value.length());
        }
    }

    @OnClick({R.id.text_change_unit, R.id.img_end_question})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_change_unit:
                toggleUnit();
                break;
            case R.id.img_end_question:
                Map<String, Object> answers = new HashMap<>();
                answers.put("WEIGHT_VALUE", getWeightValue());
                answers.put("WEIGHT_UNIT", unit);
                saveAnswer(answers);
                navigateAfterAnswer(question);
                break;
        }
    }

    private void toggleUnit() {
        // Any unit other than "kg" switches to "kg", so an unexpected stored value becomes kg
        // after one press.
        if (unit.equals("kg")){
            firstFieldUnitTextView.setText(getString(R.string.weight_unit_lb));
            unit = "lb";
        }else{
            firstFieldUnitTextView.setText(getString(R.string.weight_unit_kg));
            unit = "kg";
        }
        // Clear text
        if (!firstFieldEditText.getText().toString().isEmpty()){
            // The entered number is discarded rather than converted to the new unit.
            firstFieldEditText.setText("");
        }
        // Track weight change unit
        trackEvent("Personalization_Weight", "change_unit", null);
    }

    private boolean validateInput(String weightStr) {
        // Messages are collected in a buffer so that several validation results could be shown in
        // one dialog. With the single validator here, at most one line is added.
        StringBuffer message = new StringBuffer("");
        ValidationResult result = weightValidator.validate(weightStr);
        if (result != ValidationResult.OK){
            message = appendMessage(message, result.getMessage());
        }

        if (TextUtils.isEmpty(message.toString())) {
            return true;
        }

        // Shows the collected text in a dialog with a close button and reports failure to the
        // caller.
        DialogHelper.showDialog(getActivity(), 0, message.toString(), R.string.close, null);
        return false;
    }

    private StringBuffer appendMessage(StringBuffer message, String msg) {
        // A newline is added only between messages, so the first message has no leading blank
        // line.
        if (!TextUtils.isEmpty(message.toString())) {
            message.append("\n");
        }
        message.append(msg);
        return message;
    }

    private double getWeightValue(){
        double result = 0.0;
        String answerStr = firstFieldEditText.getText().toString().trim();
        // Text the validator rejects gives 0.0 after the dialog is shown. Text it accepts but
        // parseLocalizedFloat cannot parse also gives 0.0, and the exception is only printed.
        if (validateInput(answerStr)) {
            try {
                result = Double.valueOf(H2Utils.parseLocalizedFloat(answerStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
