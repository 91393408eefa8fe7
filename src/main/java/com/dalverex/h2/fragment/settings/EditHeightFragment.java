/*
 * Edits the current user's height, either in centimetres in one field or in feet and inches in two
 * fields. The unit comes from AppPreferences, not from the User, and toggleUnit flips that
 * preference, clears both fields and resets the input filters. On back, goBack reads the fields
 * through getEnteredHeight, writes the height and unit into the User and returns it in a result
 * bundle, with no validation. In the imperial mode the height is handled as a total number of
 * inches.
 */
package com.dalverex.h2.fragment.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.model.User;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class EditHeightFragment extends BaseFragment {

    @BindView(R.id.question_textview)
    TextView questionTextView;

    @BindView(R.id.editText_first_field)
    EditText firstFieldEditText;

    @BindView(R.id.editText_second_field)
    EditText secondFieldEditText;

    @BindView(R.id.text_change_unit)
    TextView changeUnitTextView;

    @BindView(R.id.btn_end_question_layout)
    RelativeLayout endQuestionButton;

    @BindView(R.id.layout_first_field)
    RelativeLayout firstFieldLayout;

    @BindView(R.id.layout_second_field)
    RelativeLayout secondFieldLayout;

    @BindView(R.id.txt_unit_1)
    TextView firstFieldUnitTextView;

    @BindView(R.id.txt_unit_2)
    TextView secondFieldUnitTextView;

    /**
     * Read from the arguments in loadUser; goBack needs it to be set.
     */
    private User user;

    /**
     * Unit of the values in the fields: "cm" means centimetres and any other value means feet and
     * inches. It is re-read from AppPreferences in loadUser, toggleUnit and updateInputFilters.
     */
    String heightUnit;

    private DecimalFormat decimalFormat = new DecimalFormat();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_text, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // INVISIBLE, unlike GONE, keeps the space of these reused layout parts.
        questionTextView.setVisibility(View.INVISIBLE);
        endQuestionButton.setVisibility(View.INVISIBLE);
        loadUser(getArguments());
    }

    @Override
    public void onStart() {
        Analytics.logScreenLegacy(getActivity(), "Profile_Height");
        super.onStart();
    }

    private void loadUser(Bundle bundle) {
        // Without this key nothing is filled and user stays null.
        if (bundle.containsKey("key_current_user")) {
            user = (User) bundle.getSerializable("key_current_user");
            heightUnit = AppPreferences.getHeightUnitType();

            if (heightUnit.equals("cm")) {
                firstFieldUnitTextView.setText(getString(R.string.height_unit_cm));
                // INVISIBLE rather than GONE, so the layout keeps the row's space.
                secondFieldLayout.setVisibility(View.INVISIBLE);
            } else {
                secondFieldLayout.setVisibility(View.VISIBLE);
                firstFieldUnitTextView.setText(getString(R.string.height_unit_ft));
                secondFieldUnitTextView.setText(getString(R.string.height_unit_in));
            }

            firstFieldEditText.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(firstFieldEditText, InputMethodManager.SHOW_IMPLICIT);
            // The stored height is shown before the text watcher and the filters are attached, so
            // the watcher does not see it and the filters do not alter it.
            showHeight(user.getHeight());
            firstFieldEditText.addTextChangedListener(heightTextWatcher);
            secondFieldEditText.addTextChangedListener(heightTextWatcher);
            updateInputFilters();
        }
    }

    private void showHeight(double height) {
        // A height of 0 leaves both fields empty.
        if (height != 0) {
            if (heightUnit.equals("cm")) {
                String heightString = decimalFormat.format(height);
                firstFieldEditText.setText(heightString);
                firstFieldEditText.setSelection(heightString.length());
            } else {
                // In imperial mode the height is held in inches, split into feet and inches
                int feet = (int) (height / 12);
                String feetString = String.valueOf(feet);
                firstFieldEditText.setText(feetString);
                firstFieldEditText.setSelection(feetString.length());

                // % on a double keeps the fraction: 70.5 in gives 5 ft above and 70.5 % 12 = 10.5
                // in here.
                double inches = height % 12;
                String inchesString = decimalFormat.format(inches);
                secondFieldEditText.setText(inchesString);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Shows the tab bar again, which refreshActionBar hid.
        getAdapter().getActivity().setTabBarVisible(true);
    }

    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        getAdapter().getActivity().setTabBarVisible(false);
        CustomActionBar actionBar = getActionBar();
        actionBar.setMode(TitleStyle.TITLE);
        actionBar.setTitle(getString(R.string.height));
        actionBar.showBackButton(true);
        actionBar.setBackButtonClickListener(backClickListener);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            goBack();
        }
    };

    @Override
    public boolean goBack() {
        // There is no validation: empty or unparsable fields count as 0, so clearing the field
        // stores a height of 0.
        double height = getEnteredHeight();
        user.setHeight(height);
        user.setHeightUnit(heightUnit);
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_current_user", user);

        Map<Integer, String> params = new HashMap<>();
        // Example value: "170.0_cm", because String.valueOf on a double prints a decimal part.
        params.put(1, String.valueOf(height) + "_" + heightUnit);
        Analytics.logEventWithParamsLegacy(H2Application.getInstance().getApplicationContext(), "Profile_Height", Analytics.userAction,
                Analytics.input, "height", null, params);

        Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(), "Profile_Height", Analytics.userAction,
                Analytics.tap, "back", null);

        return super.goBackWithResult(bundle);
    }

    @OnClick(R.id.text_change_unit)
    public void onClick(View v) {
        // Only the change-unit text is wired to this handler.
        switch (v.getId()) {
            case R.id.text_change_unit:
                toggleUnit();
                break;
        }
    }

    private void toggleUnit() {
        // Reads the unit before flipping it; the heightUnit field takes the new value in
        // updateInputFilters below.
        heightUnit = AppPreferences.getHeightUnitType();
        if (heightUnit.equals("cm")) {
            secondFieldLayout.setVisibility(View.VISIBLE);
            firstFieldUnitTextView.setText(getString(R.string.height_unit_ft));
            secondFieldUnitTextView.setText(getString(R.string.height_unit_in));
            // The imperial unit is stored as "in".
            AppPreferences.setHeightUnitType("in");
        } else {
            firstFieldUnitTextView.setText(getString(R.string.height_unit_cm));
            secondFieldLayout.setVisibility(View.INVISIBLE);
            AppPreferences.setHeightUnitType("cm");
        }
        // Fields are cleared because their numbers belong to the old unit; the empty checks skip a
        // setText, and with it a watcher call, when a field is already empty.
        if (!firstFieldEditText.getText().toString().isEmpty()) {
            firstFieldEditText.setText("");
        }
        if (!secondFieldEditText.getText().toString().isEmpty()) {
            secondFieldEditText.setText("");
        }
        updateInputFilters();

        Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(), "Profile_Height", Analytics.userAction,
                Analytics.tap, "change_unit", null);
    }

    private void updateInputFilters() {
        // Runs after every unit change, so it also keeps heightUnit in step with the preference.
        heightUnit = AppPreferences.getHeightUnitType();
        InputFilter[] firstFieldFilters = new InputFilter[1];
        if (heightUnit.equals("cm")) {
            // Centimetres get HeightInputFilter; in the imperial mode feet get DigitInputFilter
            // and inches get RangeInputFilter. In cm mode the second field's filters are left as
            // they were, since that field is hidden.
            firstFieldFilters[0] = new HeightInputFilter(this);
        } else {
            firstFieldFilters[0] = new DigitInputFilter(this);
            InputFilter[] secondFieldFilters = new InputFilter[1];
            secondFieldFilters[0] = new RangeInputFilter(this);
            secondFieldEditText.setFilters(secondFieldFilters);
        }
        firstFieldEditText.setFilters(firstFieldFilters);

    }

    /**
     * Shared by both fields; attached in loadUser only after the stored height is shown.
     */
    private TextWatcher heightTextWatcher = new HeightTextWatcher(this);

    // Centimetres, or total inches when the unit is feet and inches
    private double getEnteredHeight() {
        double heightValue = 0;
        if (heightUnit.equals("cm")) {
            heightValue = getFirstFieldValue();
        } else {
            // Example: 5 ft and 10 in give 5 * 12 + 10 = 70.
            heightValue = getFirstFieldValue() * 12 + getSecondFieldValue();
        }
        return heightValue;
    }

    /**
     * Blank text and text that parseLocalizedFloat rejects both give 0; the parsed float is
     * widened to double.
     */
    private double getFirstFieldValue() {
        double value = 0;
        String firstFieldText = firstFieldEditText.getText().toString().trim();
        if (firstFieldText != null && !firstFieldText.isEmpty()) {
            try {
                value = Double.valueOf(H2Utils.parseLocalizedFloat(firstFieldText));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Same rules as getFirstFieldValue, applied to the inches field.
     */
    private double getSecondFieldValue() {
        double value = 0;
        String secondFieldText = secondFieldEditText.getText().toString().trim();
        if (secondFieldText != null && !secondFieldText.isEmpty()) {
            try {
                value = Double.valueOf(H2Utils.parseLocalizedFloat(secondFieldText));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return value;
    }
}
