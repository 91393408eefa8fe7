/*
 * Entry screen for one blood pressure reading with three integer fields: systolic, diastolic and
 * pulse. All three are typed through CustomH2Keyboard rather than the system keyboard.
 * onCreateView binds the views and gives the base class the field list, with systolic focused.
 * onActivityCreated then turns off soft input on each field and attaches the base class's touch,
 * focus and keyboard listeners along with one shared validator. Touching a row's layout moves
 * keyboard focus to that row's field through attachKeyboard. getEntryValues returns the three
 * texts under SYSTOLIC, DIASTOLIC and PULSE.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.customview.CustomH2Keyboard;
import com.dalverex.h2.customview.NumericInputType;
import com.dalverex.h2.k.validation.SystolicValidator;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Map;

public class BloodPressureFragment extends EntryBaseFragment {


    @BindView(R.id.systolic_value_edit)
    CustomEditText systolicEditText;

    @BindView(R.id.systolic_layout)
    LinearLayout systolicLayout;

    @BindView(R.id.diastolic_value_edit)
    CustomEditText diastolicValueEdit;

    @BindView(R.id.diastolic_layout)
    LinearLayout diastolicLayout;

    @BindView(R.id.pulse_value_edit)
    CustomEditText pulseValueEdit;

    @BindView(R.id.pulse_layout)
    LinearLayout pulseLayout;


    @BindView(R.id.h2_custom_keyboard)
    CustomH2Keyboard customH2Keyboard;

    /**
     * Shared result map, cleared and refilled on each getEntryValues call.
     */
    private Map<String, String> entryValues = new HashMap<>();

    SystolicValidator pressureHelper = new SystolicValidator();


    /**
     * One validator instance is set on all three fields.
     */
    private com.dalverex.h2.customview.InputValidator validateListener = new BloodPressureInputValidator(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.h2_fragment_blood_pressure, container, false);
        ButterKnife.bind(this, view);
        // Systolic is the first field and starts as the keyboard target.
        editTexts = new CustomEditText[]{systolicEditText, diastolicValueEdit, pulseValueEdit};
        focusedEditText = systolicEditText;
        updateCursorVisibility();
        return view;
    }

    @Override
    public void onStart() {
        Analytics.logScreenLegacy(getActivity(), Analytics.bpEntryStart);
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        loadArguments(bundle);

        customH2Keyboard.setOnItemClickListener(itemClickListener);

        systolicEditText.setInputType(InputType.TYPE_NULL);
        systolicEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        systolicEditText.setShowSoftInputOnFocusAsFalse();

        diastolicValueEdit.setInputType(InputType.TYPE_NULL);
        diastolicValueEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
        diastolicValueEdit.setShowSoftInputOnFocusAsFalse();

        pulseValueEdit.setInputType(InputType.TYPE_NULL);
        pulseValueEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
        pulseValueEdit.setShowSoftInputOnFocusAsFalse();

        // All three readings are whole numbers, so the keyboard uses the integer format.
        customH2Keyboard.setKeyboardFormat(NumericInputType.INTEGER);
        customH2Keyboard.setOnItemClickListener(itemClickListener);

        systolicEditText.setOnTouchListener(touchListener);
        systolicEditText.setValidateLIstener(validateListener);
        systolicEditText.setOnFocusChangeListener(focusChangeListener);
        systolicLayout.setOnTouchListener(keyboardTouchListener);

        diastolicValueEdit.setOnTouchListener(touchListener);
        diastolicValueEdit.setValidateLIstener(validateListener);
        diastolicValueEdit.setOnFocusChangeListener(focusChangeListener);
        diastolicLayout.setOnTouchListener(keyboardTouchListener);

        pulseValueEdit.setOnTouchListener(touchListener);
        pulseValueEdit.setValidateLIstener(validateListener);
        pulseValueEdit.setOnFocusChangeListener(focusChangeListener);
        pulseLayout.setOnTouchListener(keyboardTouchListener);
    }

    private void loadArguments(Bundle bundle) {

    }

    @Override
    protected void attachKeyboard(View v) {

        // Maps each touched row layout to its field; an id outside the three rows keeps the
        // current focus.
        switch (v.getId()) {
            case R.id.systolic_layout:
                focusedEditText = systolicEditText;
                break;
            case R.id.diastolic_layout:
                focusedEditText = diastolicValueEdit;
                break;
            case R.id.pulse_layout:
                focusedEditText = pulseValueEdit;
                break;
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible, focus returns to the last targeted field and its cursor
        // is redrawn. The null check skips this while no field has been set.
        if (isVisibleToUser && focusedEditText != null) {
            focusedEditText.requestFocus();
            updateCursorVisibility();
        }
    }

    public Map<String, String> getEntryValues() {
        entryValues.clear();

        // Values are raw field text; an empty field gives an empty string.
        entryValues.put("SYSTOLIC", systolicEditText.getText().toString());
        entryValues.put("DIASTOLIC", diastolicValueEdit.getText().toString());
        entryValues.put("PULSE", pulseValueEdit.getText().toString());
        return entryValues;
    }

    @Override
    protected CustomH2Keyboard getKeyboard() {
        return customH2Keyboard;
    }
}
