/*
 * Lets the user edit a height either as a single centimetre value or as feet plus inches, and
 * hands the result back to the target fragment when this fragment detaches. Arguments are read in
 * onViewCreated. onActivityCreated then applies the unit before the height, because setUnit
 * empties both fields. Switching units toggles between "cm" and "in", relabels and clears the
 * fields, and swaps their input filters. On detach the typed values are read back, combined, and
 * sent through the target's onActivityResult together with the unit.
 */
package com.h2.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.H2Utils;
import com.h2.util.LogUtils;
import com.h2.util.NumberUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.DecimalFormat;
import java.text.ParseException;

public class EditHeightFragment extends H2BaseFragment {

    @BindView(R.id.layout_back)     View mBackView;
    @BindView(R.id.textview_title)  TextView mTitleView;
    @BindView(R.id.btn_left_2)      ImageButton mLeft2ImageButton;
    @BindView(R.id.btn_left_1)      ImageButton mLeft1ImageButton;
    @BindView(R.id.et_value_1)      EditText mValue1EditText;
    @BindView(R.id.tv_unit_1)       TextView mUnit1TextView;
    @BindView(R.id.et_value_2)      EditText mValue2EditText;
    @BindView(R.id.tv_unit_2)       TextView mUnit2TextView;


    /**
     * A default-locale DecimalFormat that prints centimetre values and the inches remainder.
     */
    private DecimalFormat formatter = new DecimalFormat();
    /**
     * Starts at 0, which setHeight treats as no value, so without arguments the fields stay empty.
     */
    private double height;
    /**
     * Only "cm" selects the single-field mode. Any other non-empty value shows feet and inches.
     */
    private String unit = "";

    private View.OnClickListener backClickListener = new EditHeightBackClickListener(this);

    /**
     * @param valueInDecimal height value
     * @param unit height unit
     * @return EditHeightFragment
     */
    public static EditHeightFragment newInstance(double valueInDecimal, String unit) {
        EditHeightFragment newFragment = new EditHeightFragment();
        Bundle args = new Bundle();
        // The same keys are used for the result intent sent back on detach.
        args.putDouble("height_in_double", valueInDecimal);
        args.putString("height_unit", unit);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_edit_height;
    }

    @Override
    public void onStart() {
        // The screen event is logged before the base class's onStart runs.
        Analytics.logScreenLegacy(getActivity(), "Profile_Height");
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both keys must be present. Otherwise height stays 0 and unit stays empty.
        if (getArguments() != null && getArguments().containsKey("height_in_double")
                && getArguments().containsKey("height_unit")) {
            height = getArguments().getDouble("height_in_double");
            unit = getArguments().getString("height_unit");
        }

        mBackView.setOnClickListener(backClickListener);

        mTitleView.setText(R.string.height);

        mLeft2ImageButton.setVisibility(View.GONE);
        mLeft1ImageButton.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The unit is applied first because setUnit clears both fields; applying it after
        // setHeight would erase the height.
        setUnit(unit);
        setHeight(height);
        mValue1EditText.requestFocus();
        // Focus and an implicit keyboard request go to the first field so the user can start
        // typing at once.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mValue1EditText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onDetach() {
        LogUtils.logVerbose("EditHeightFragment", "onDetach()");
        // The result is sent on every detach, including leaving by the back view, so whatever is
        // in the fields gets reported.
        sendHeightToPreviousPage();
        super.onDetach();
    }


    @OnTextChanged(value = R.id.et_value_1,
                    callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterValue1Input(Editable editable) {
        // In feet-and-inches mode, once the feet field holds any text while focused, focus moves
        // to the inches field, so input after the first feet character goes to inches. The focus
        // check skips text set while the field is unfocused.
        if (!TextUtils.isEmpty(unit) && "in".equals(unit)
                && mValue1EditText.hasFocus() && editable.length() > 0) {
            mValue2EditText.requestFocus();
        }
    }

    @OnClick({R.id.tv_change_unit})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_change_unit:
                Analytics.sendTapEvent("Profile_Height", "change_unit");
                // "cm" switches to "in". Any other unit, including an empty one, switches to "cm".
                unit = ("cm".equals(unit)) ? "in" : "cm";
                if (!mValue1EditText.getText().toString().isEmpty())
                    setHeight(getFeetValue());
                // setUnit relabels the fields for the new unit, clears them and installs the
                // matching input filters.
                setUnit(unit);
                break;
            default:
                break;
        }
    }

    private void sendHeightToPreviousPage() {
        LogUtils.logVerbose("EditHeightFragment", "sendHeightToPreviousPage()");

        Intent intent = new Intent();
        // Despite the key name, this value comes from getHeightInInches, and its meaning depends
        // on the unit sent with it.
        intent.putExtra("height_in_double", getHeightInInches());
        intent.putExtra("height_unit", unit);

        Fragment fragment = getTargetFragment();
        // Without a target fragment the result is dropped.
        if (fragment != null) fragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }

    private double getHeightInInches() {
        double heightInInches = 0.0;
        // In cm mode the first field's number is returned as it is. Otherwise the result is feet ×
        // 12 + inches, so 5 ft 7.5 in gives 67.5.
        if ("cm".equals(unit)) {
            heightInInches = getFeetValue();
        } else {
            heightInInches = getFeetValue() * 12 + getInchesValue();
        }

        return NumberUtils.roundTo(heightInInches, 1);
    }

    private double getFeetValue() {
        double feet = 0d;
        // Reads the first field whatever the unit is. Empty text gives 0, and so does a
        // ParseException, which also prints its stack trace.
        String feetValue = mValue1EditText.getText().toString().trim();
        if(feetValue != null && !feetValue.isEmpty()) {
            try {
                feet = Double.valueOf(H2Utils.parseLocalizedFloat(feetValue));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return feet;
    }

    private double getInchesValue() {
        double inches = 0d;
        // The inches field follows the same rules: empty or unparsable text gives 0.
        String inchValue = mValue2EditText.getText().toString().trim();
        if(inchValue != null && !inchValue.isEmpty()) {
            try {
                inches = Double.valueOf(H2Utils.parseLocalizedFloat(inchValue));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return inches;
    }

    private void setHeight(double value) {
        // A zero or negative value leaves the fields untouched.
        if (value <= 0) return;

        if ("cm".equals(unit)) {
            String text = formatter.format(value);
            mValue1EditText.setText(text);
            // Moves the cursor to the end of the new text.
            mValue1EditText.setSelection(text.length());
        } else {
            // Whole feet are truncated and the remainder goes to inches, so 67.5 gives "5" and
            // "7.5".
            String text = String.valueOf((int)(value / 12.0));
            mValue1EditText.setText(text);
            mValue1EditText.setSelection(mValue1EditText.length());

            text = formatter.format(value %12.0);
            mValue2EditText.setText(text);
        }
    }

    private void setUnit(String unit) {
        // An empty unit changes nothing, leaving the labels, field text and filters as they are.
        if (!TextUtils.isEmpty(unit)) {
            if ("cm".equalsIgnoreCase(unit)) {
                mValue2EditText.setVisibility(View.INVISIBLE);
                mUnit2TextView.setVisibility(View.INVISIBLE);
                mUnit1TextView.setText(R.string.height_unit_cm);
            } else {
                mValue2EditText.setVisibility(View.VISIBLE);
                mUnit2TextView.setVisibility(View.VISIBLE);
                mUnit1TextView.setText(R.string.height_unit_ft);
                mUnit2TextView.setText(R.string.height_unit_in);
            }

            // Both fields are emptied whenever a unit is applied, so any height must be set
            // afterwards.
            if (!mValue1EditText.getText().toString().isEmpty()) {
                mValue1EditText.setText("");
            }

            if (!mValue2EditText.getText().toString().isEmpty()) {
                mValue2EditText.setText("");
            }

            updateInputFilters();
        }
    }

    private void updateInputFilters() {
        InputFilter[] value1InputFilters = new InputFilter[1];
        InputFilter[] value2InputFilters = new InputFilter[1];
        // Each call replaces a field's whole filter array. In cm mode the second field's filters
        // are left as they were, since that field is hidden. Every filter is built with this
        // fragment.
        if ("cm".equals(unit)) {
            value1InputFilters[0] = new AmountRangeFilter(this);
        } else {
            value1InputFilters[0] = new HeightInputFilter(this);
            value2InputFilters[0] = new InchesInputFilter(this);
            mValue2EditText.setFilters(value2InputFilters);
        }

        mValue1EditText.setFilters(value1InputFilters);
    }
}
