/*
 * Lets the user edit one goal, picked by which key the argument bundle carries: ideal weight,
 * ideal body fat, daily steps or weekly exercise minutes. onActivityCreated calls loadSettings,
 * which sets editType, reads the UserSetting stored under that same key and makes only the
 * matching input visible; onStart then maps editType to goalType for analytics. Leaving the screen
 * runs goBack: validateInput, then saveInput turns the field text into model values, then
 * saveChangedGoals stores only goals that differ from the loaded ones. Finally the UserSetting is
 * handed back to the caller in a result bundle.
 */
package com.dalverex.h2.fragment.settings;

import android.app.ActionBar;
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
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.k.validation.BodyFatValidator;
import com.dalverex.h2.k.validation.ValidationResult;
import com.dalverex.h2.k.validation.WeightValidator;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.model.targetrange.WeightTargetRange;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.DiaryWeightHelper;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class EditGoalFragment extends CommonFragment {

    @BindView(R.id.body_fat_value_edit_text)
    CustomEditText bodyFatEditText;
    @BindView(R.id.body_fat_value_layout)
    LinearLayout bodyFatLayout;
    @BindView(R.id.body_fat_title)
    TextView bodyFatTitleTextView;

    /**
     * Read from the arguments and returned to the caller in goBack; steps and exercise goals are
     * written straight into it.
     */
    UserSetting userSetting;

    /**
     * Weight target range taken from userSetting; saveInput writes the weight or body fat goal
     * into it, and saveChangedGoals compares that with the originals below.
     */
    WeightTargetRange targetRange;

    /**
     * Screen name for analytics, set from editType in onStart; an editType outside the four known
     * ones gives "TBD".
     */
    String goalType;

    /**
     * Steps goal parsed by saveInput and held until saveChangedGoals compares it with the stored
     * goal; 0 stands for an empty field.
     */
    private int dailySteps;

    /**
     * Same role as dailySteps, for the weekly exercise minutes goal.
     */
    private int weeklyExerciseMinutes;

    /**
     * Weight goal as loaded, before any edit; the save task starts only when the new goal differs
     * from it.
     */
    private double originalWeightGoal;

    /**
     * Body fat goal as loaded; saveBodyFatGoal runs only when the edited goal differs from it.
     */
    private double originalBodyFatGoal;

    private WeightValidator weightValidator = new WeightValidator();
    private BodyFatValidator bodyFatValidator = new BodyFatValidator();

    /**
     * Uses the default locale's number pattern to show stored goals, so the separators match what
     * parseLocalizedFloat reads back.
     */
    private DecimalFormat decimalFormat = new DecimalFormat();

    /**
     * One listener shared by the weight and body fat fields; only the field for the current mode
     * gets it.
     */
    private View.OnFocusChangeListener focusListener = new EditGoalFocusChangeListener(this);

    /**
     * Set once in loadSettings from the bundle key. refreshActionBar and onStart switch on it, so
     * loadSettings must have run first: a switch on a null String throws NullPointerException.
     */
    private String editType;

    @BindView(R.id.daily_steps_value_edit_text)
    CustomEditText mDailyStepsEditText;

    @BindView(R.id.daily_steps_value_layout)
    LinearLayout mDailyStepsValueLayout;

    @BindView(R.id.weekly_exercise_time_value_edit_text)
    CustomEditText mWeeklyExerciseTimeEditText;

    @BindView(R.id.weekly_exercise_time_value_layout)
    LinearLayout mWeeklyExerciseTimeValueLayout;

    @BindView(R.id.weight_value_edit_text)
    CustomEditText weightEditText;

    @BindView(R.id.weight_value_layout)
    LinearLayout weightLayout;

    @BindView(R.id.weight_title)
    TextView weightTitleTextView;

    @BindView(R.id.weight_unit)
    TextView weightUnitText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.h2_fragment_edit_weight, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void refreshActionBar() {
        // setDisplayOptions replaces every display flag, so only the custom view below is shown.
        getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        CustomActionBar actionBar = new CustomActionBar(getActivity());
        actionBar.setMode(TitleStyle.TITLE);
        // With no matching case the title is left unset.
        switch (editType) {
            case "edit_weight":
                actionBar.setTitle(getString(R.string.settings_goals_ideal_w));
                break;
            case "edit_body_fat":
                actionBar.setTitle(getString(R.string.settings_goals_ideal_bf));
                break;
            case "edit_daily_steps":
                actionBar.setTitle(getString(R.string.goals_steps_goal));
                break;
            case "edit_weekly_exercise_time":
                actionBar.setTitle(getString(R.string.goals_exercise_time_goal));
                break;
        }
        actionBar.showBackButton(true);
        actionBar.hideFakeSpace();
        actionBar.setBackButtonClickListener(new EditGoalCloseClickListener(this));
        getActivity().getActionBar().setCustomView(actionBar);
    }

    @Override
    public boolean goBack() {
        // On invalid input an error dialog is shown, and returning false keeps the user on this
        // screen with nothing saved.
        if (!validateInput()) {
            return false;
        }
        // saveInput must run first, because saveChangedGoals compares the values it writes with
        // the ones loaded.
        saveInput();
        saveChangedGoals();

        Bundle bundle = new Bundle();
        bundle.putSerializable("USER_SETTING", userSetting);

        // Only the steps and exercise goals send an input event, with the raw field text under key
        // 1; weight and body fat send only the back tap.
        String analyticsPrefix = "";
        Map<Integer, String> map = new HashMap<>();
        if ("Steps_Goal".equals(goalType)) {
            analyticsPrefix = "steps_input";
            map.put(1, mDailyStepsEditText.getText().toString());
        } else if ("Exercise_Time_Goal".equals(goalType)) {
            analyticsPrefix = "exercise_time_input";
            map.put(1, mWeeklyExerciseTimeEditText.getText().toString());
        }

        if (!TextUtils.isEmpty(analyticsPrefix)) {
            Analytics.sendInputEventWithParams(goalType, analyticsPrefix, map);
        }

        Analytics.sendTapEvent(goalType, "back");

        return super.goBackWithResult(bundle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound in onCreateView, which runs before this callback, so loadSettings can
        // fill them.
        loadSettings(getArguments());
    }

    @Override
    public void onStart() {
        switch (editType){
            case "edit_weight":
                goalType = "Weight_Goal";
                break;
            case "edit_body_fat":
                goalType = "Body_Fat_Goal";
                break;
            case "edit_daily_steps":
                goalType = "Steps_Goal";
                break;
            case "edit_weekly_exercise_time":
                goalType = "Exercise_Time_Goal";
                break;
            default:
                goalType = "TBD";
                break;
        }
        Analytics.logScreen(goalType);
        super.onStart();
    }

    private void loadSettings(Bundle bundle) {
        // Keys are tried in a fixed order and the first one present wins; a bundle with none of
        // them leaves editType null. getArguments must not be null here.
        if (bundle.containsKey("edit_weight")) {
            editType = "edit_weight";
            // The key that picks the mode also holds the serialized UserSetting.
            userSetting = (UserSetting) bundle.getSerializable(editType);
            targetRange = userSetting.getTargetRange().getWeightTargetRange();
            // The raw stored goal is kept for the change check, so it is in the same unit that
            // saveInput writes back through setWeightGoal.
            originalWeightGoal = targetRange.getWeightGoal();
            weightLayout.setVisibility(View.VISIBLE);
            weightTitleTextView.setText(getString(R.string.weight));
            weightEditText.setFilter(weightValidator);
            weightEditText.setOnFocusChangeListener(focusListener);
            showKeyboardFor(weightEditText);
            // The value shown comes from getWeightGoalBySetting with the user's settings, and the
            // unit label below follows userSetting's weight unit. A zero goal leaves the field
            // empty, and the cursor goes to the end of any text set.
            double value = targetRange.getWeightGoalBySetting(userSetting);
            if (value != 0) {
                decimalFormat.format(value);
                weightEditText.setText(decimalFormat.format(value));
                weightEditText.setSelection(weightEditText.getText().toString().length());
            }
            String unit = DiaryWeightHelper.getWeightUnitLabel(userSetting.getWeightUnit());
            weightUnitText.setText(unit);
        } else if (bundle.containsKey("edit_body_fat")) {
            editType = "edit_body_fat";
            userSetting = (UserSetting) bundle.getSerializable(editType);
            targetRange = userSetting.getTargetRange().getWeightTargetRange();
            originalBodyFatGoal = targetRange.getBodyFatGoal();
            bodyFatLayout.setVisibility(View.VISIBLE);
            bodyFatTitleTextView.setText(getString(R.string.w_dash_body_fat));
            bodyFatEditText.setFilter(bodyFatValidator);
            bodyFatEditText.setOnFocusChangeListener(focusListener);
            showKeyboardFor(bodyFatEditText);
            // Body fat is shown as stored, with no unit conversion; zero leaves the field empty.
            double value = targetRange.getBodyFatGoal();
            if (value != 0) {
                String goalStr = decimalFormat.format(value);
                bodyFatEditText.setText(goalStr);
                bodyFatEditText.setSelection(bodyFatEditText.getText().toString().length());
            }
        } else if (bundle.containsKey("edit_daily_steps")) {
            editType = "edit_daily_steps";
            userSetting = (UserSetting) bundle.getSerializable(editType);
            dailySteps = userSetting.getTargetRange().getDailyStepsGoal();
            // Zero shows as an empty field, not "0"; these fields get no filter, focus listener or
            // forced keyboard.
            mDailyStepsEditText.setText(dailySteps != 0 ? String.valueOf(dailySteps) : "");
            mDailyStepsValueLayout.setVisibility(View.VISIBLE);
        } else if(bundle.containsKey("edit_weekly_exercise_time")){
            editType = "edit_weekly_exercise_time";
            userSetting = (UserSetting) bundle.getSerializable(editType);
            weeklyExerciseMinutes = userSetting.getTargetRange().getWeeklyExerciseMinutesGoal();
            mWeeklyExerciseTimeEditText.setText(weeklyExerciseMinutes != 0 ? String.valueOf(weeklyExerciseMinutes) : "");
            mWeeklyExerciseTimeValueLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Focus is taken before the soft keyboard is requested; SHOW_IMPLICIT is only a request, so
     * the system may keep the keyboard hidden.
     */
    private void showKeyboardFor(CustomEditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Only weight and body fat are checked, each with the same validator instance that filters its
     * field while typing; steps and exercise time always pass. An empty error text means the input
     * is valid.
     */
    private boolean validateInput() {
        StringBuffer errorMessage = new StringBuffer("");
        if (editType.equals("edit_weight")) {
            ValidationResult weightValidate = weightValidator.validate(weightEditText.getText().toString());
            if (weightValidate != ValidationResult.OK) {
                errorMessage = appendError(errorMessage, weightValidate.getMessage());
            }
        } else if (editType.equals("edit_body_fat")) {
            ValidationResult bodyFatValidate = bodyFatValidator.validate(bodyFatEditText.getText().toString());
            if (bodyFatValidate != ValidationResult.OK) {
                errorMessage = appendError(errorMessage, bodyFatValidate.getMessage());
            }
        }

        if (!TextUtils.isEmpty(errorMessage.toString())) {
            // All collected messages are shown together in one dialog with a close button.
            DialogHelper.showDialog(this.getActivity(), 0,
                    errorMessage.toString(), R.string.close, null);
            return false;
        }
        return true;
    }

    /**
     * Joins messages with a newline, which is added only when the buffer already has text; returns
     * the same buffer it was given.
     */
    private StringBuffer appendError(StringBuffer stringBuffer, String string) {
        String errorMessage = stringBuffer.toString();
        if (!TextUtils.isEmpty(errorMessage)) {
            stringBuffer.append("\n");
        }
        stringBuffer.append(string);
        return stringBuffer;
    }

    private void saveInput() {
        if ("edit_weight".equals(editType)) {
            // Blank or whitespace-only input sets the goal to 0, and so does text that
            // parseLocalizedFloat rejects.
            if (!weightEditText.getText().toString().trim().isEmpty()) {
                try {
                    float weightGoal = H2Utils.parseLocalizedFloat(weightEditText.getText().toString());
                    // Weight goals are kept in kilograms
                    if (userSetting.getWeightUnit().equals("lb")) {
                        // Example: 150 lb / 2.20462262 = 68.0389..., rounded to 68.04 kg.
                        weightGoal = H2Utils.roundToFloat(weightGoal / 2.20462262, 2);
                    }
                    targetRange.setWeightGoal(weightGoal);
                } catch (ParseException e) {
                    e.printStackTrace();
                    targetRange.setWeightGoal(0);
                }
            } else {
                targetRange.setWeightGoal(0);
            }
        } else if ("edit_body_fat".equals(editType)) {

            if (!bodyFatEditText.getText().toString().trim().isEmpty()) {
                try {
                    // Body fat is stored exactly as parsed, with no conversion.
                    targetRange.setBodyFatGoal(H2Utils.parseLocalizedFloat(bodyFatEditText.getText().toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                    targetRange.setBodyFatGoal(0);
                }
            } else {
                targetRange.setBodyFatGoal(0);
            }
        } else if ("edit_daily_steps".equals(editType)) {
            final String stepString = mDailyStepsEditText.getText().toString();
            // Empty text gives 0, which saveChangedGoals then writes as the new steps goal if the
            // old one was not 0.
            dailySteps = !TextUtils.isEmpty(stepString) ? Integer.valueOf(stepString) : 0;
        } else if ("edit_weekly_exercise_time".equals(editType)) {
            final String weeklyMinutesString = mWeeklyExerciseTimeEditText.getText().toString();
            weeklyExerciseMinutes = !TextUtils.isEmpty(weeklyMinutesString) ? Integer.valueOf(weeklyMinutesString) : 0;
        }

    }

    /**
     * At most one branch runs, chosen by editType. Weight and body fat are compared with the
     * values loaded in loadSettings. Steps and exercise minutes are compared with the goal still
     * in userSetting, because saveInput only parsed them into fields.
     */
    private void saveChangedGoals() {
        if ("edit_weight".equals(editType) && originalWeightGoal != targetRange.getWeightGoal()) {
            saveWeightGoal();
        } else if ("edit_body_fat".equals(editType) && originalBodyFatGoal != targetRange.getBodyFatGoal()) {
            saveBodyFatGoal();
        } else if ("edit_daily_steps".equals(editType) && userSetting.getTargetRange().getDailyStepsGoal() != dailySteps) {
            userSetting.getTargetRange().setDailyStepsGoal(dailySteps);
        } else if ("edit_weekly_exercise_time".equals(editType) && userSetting.getTargetRange().getWeeklyExerciseMinutesGoal() != weeklyExerciseMinutes) {
            userSetting.getTargetRange().setWeeklyExerciseMinutesGoal(weeklyExerciseMinutes);
        }
    }


    private void saveWeightGoal() {
        // The new weight goal is already written into targetRange before this task is built.
        new EditGoalWeightLoadTask(this).execute();
    }

    private void saveBodyFatGoal() {
        new EditGoalBodyFatLoadTask(this).execute();
    }


}
