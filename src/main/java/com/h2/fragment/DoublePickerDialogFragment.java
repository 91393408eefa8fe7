/*
 * Shows a full-window dialog with two number pickers side by side, each stepping from its own
 * minimum to its own maximum by a fixed interval and labelled with a unit, and reports the chosen
 * pair to the target fragment. newInstance packs the headers and both pickers' settings into the
 * arguments bundle, onCreateView inflates and binds the views, and onActivityCreated then styles
 * the window, reads the bundle into the fields, casts the target fragment to ChatViewCallback and
 * fills both pickers. The pickers hold raw step indices offset by the minimum rather than real
 * values: updateLeftPicker and updateRightPicker map real values to steps, and getLeftValue and
 * getRightValue map them back. Cancel and complete each call the listener and then dismiss the
 * dialog.
 */
package com.h2.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvezo.cn.android.h2syncapp.R;

import net.simonvt.numberpicker.NumberPicker;

public class DoublePickerDialogFragment extends DialogFragment {

    /**
     * Argument keys written by newInstance and read back in onActivityCreated, so both sides must
     * use the same constant.
     */
    private static final String BUNDLE_PICKER_HEADER_TEXT = "bundle.picker.header.text";
    private static final String BUNDLE_PICKER_SUB_HEADER_TEXT = "bundle.picker.sub.header.text";
    private static final String BUNDLE_PICKER_LEFT_INIT_VALUE = "bundle.picker.left.init.value";
    private static final String BUNDLE_PICKER_LEFT_MIN_VALUE = "bundle.picker.left.min.value";
    private static final String BUNDLE_PICKER_LEFT_MAX_VALUE = "bundle.picker.left.max.value";
    private static final String BUNDLE_PICKER_LEFT_INCREMENT_INTERVAL = "bundle.picker.left.increment.interval.value";
    private static final String BUNDLE_PICKER_LEFT_VALUE_UNIT = "bundle.picker.left.value.unit";
    private static final String BUNDLE_PICKER_RIGHT_INIT_VALUE = "bundle.picker.right.init.value";
    private static final String BUNDLE_PICKER_RIGHT_MIN_VALUE = "bundle.picker.right.min.value";
    private static final String BUNDLE_PICKER_RIGHT_MAX_VALUE = "bundle.picker.right.max.value";
    private static final String BUNDLE_PICKER_RIGHT_INCREMENT_INTERVAL = "bundle.picker.right.increment.interval.value";
    private static final String BUNDLE_PICKER_RIGHT_VALUE_UNIT = "bundle.picker.right.value.unit";

    @BindView(R.id.pick_header_text)        TextView pickHeaderTextView;
    @BindView(R.id.sub_header_text)         TextView subHeaderTextView;
    @BindView(R.id.sub_header_bottom_divider) View subHeaderBottomDivider;
    @BindView(R.id.number_picker_left)      NumberPicker leftPicker;
    @BindView(R.id.left_picker_unit)        TextView leftPickerUnitTextView;
    @BindView(R.id.number_picker_right)     NumberPicker rightPicker;
    @BindView(R.id.right_picker_unit)       TextView rightPickerUnitTextView;

    /**
     * Defaults used for any key missing from the arguments: a 0 to 9 range with step 1 and no unit
     * text. Intervals must stay positive because the picker mapping divides by them.
     */
    private int leftInitValue = 0;
    private int leftMinValue = 0;
    private int leftMaxValue = 9;
    private int leftIntervalValue = 1;
    private String leftUnit = "";
    private int rightInitValue = 0;
    private int rightMinValue = 0;
    private int rightMaxValue = 9;
    private int rightIntervalValue = 1;
    private String rightUnit = "";

    /**
     * Set from the target fragment in onActivityCreated and called by onClick to report the
     * result.
     */
    ChatViewCallback listener;

    /**
     * The sub-header is stored only when it is non-empty, and that is how onActivityCreated
     * decides whether to show it. Every other value is always stored, so the field defaults apply
     * only to bundles built some other way.
     */
    public static DoublePickerDialogFragment newInstance(String headerText, String subHeaderText,
                                                         int leftInitValue, int leftMinValue, int leftMaxValue, int leftIncrementIntervalValue, String leftValueUnit,
                                                         int rightInitValue, int rightMinValue, int rightMaxValue, int rightIncrementIntervalValue, String rightValueUnit) {
        DoublePickerDialogFragment fragment = new DoublePickerDialogFragment();
        Bundle bundle = new Bundle();

        bundle.putString(BUNDLE_PICKER_HEADER_TEXT, headerText);
        if (!TextUtils.isEmpty(subHeaderText)) {
            bundle.putString(BUNDLE_PICKER_SUB_HEADER_TEXT, subHeaderText);
        }
        bundle.putInt(BUNDLE_PICKER_LEFT_INIT_VALUE, leftInitValue);
        bundle.putInt(BUNDLE_PICKER_LEFT_MIN_VALUE, leftMinValue);
        bundle.putInt(BUNDLE_PICKER_LEFT_MAX_VALUE, leftMaxValue);
        bundle.putInt(BUNDLE_PICKER_LEFT_INCREMENT_INTERVAL, leftIncrementIntervalValue);
        bundle.putString(BUNDLE_PICKER_LEFT_VALUE_UNIT, leftValueUnit);
        bundle.putInt(BUNDLE_PICKER_RIGHT_INIT_VALUE, rightInitValue);
        bundle.putInt(BUNDLE_PICKER_RIGHT_MIN_VALUE, rightMinValue);
        bundle.putInt(BUNDLE_PICKER_RIGHT_MAX_VALUE, rightMaxValue);
        bundle.putInt(BUNDLE_PICKER_RIGHT_INCREMENT_INTERVAL, rightIncrementIntervalValue);
        bundle.putString(BUNDLE_PICKER_RIGHT_VALUE_UNIT, rightValueUnit);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns a BackAwareDialog, built from this fragment, the host activity and the
        // fragment's theme, in place of the default dialog.
        return new BackAwareDialog(this, getActivity(), getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, and that happens
        // only after onCreateView returns the view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_double_picker_dialog, container, false);
        ButterKnife.bind(this, view);

        // Blocking descendant focus keeps the pickers' inner text fields from taking focus.
        leftPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        rightPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window is configured here because the dialog window exists by this point. A
        // full-window size with a transparent background leaves the inflated layout to draw
        // everything visible.
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.PopupBottom);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(0));

        Bundle bundle = getArguments();
        if (bundle.containsKey(BUNDLE_PICKER_HEADER_TEXT)) {
            // set header
            String headerText = bundle.getString(BUNDLE_PICKER_HEADER_TEXT);
            pickHeaderTextView.setText(headerText);
        }

        // The sub-header text and its divider are made visible only when the key is present.
        // Otherwise they keep the visibility set in the layout.
        if (bundle.containsKey(BUNDLE_PICKER_SUB_HEADER_TEXT)) {
            // set sub header
            String subHeaderText = bundle.getString(BUNDLE_PICKER_SUB_HEADER_TEXT);
            subHeaderTextView.setText(subHeaderText);
            subHeaderTextView.setVisibility(View.VISIBLE);
            subHeaderBottomDivider.setVisibility(View.VISIBLE);
        }

        // Each value replaces its field default only when its key is present.
        if (bundle.containsKey(BUNDLE_PICKER_LEFT_INIT_VALUE)) {
            leftInitValue = bundle.getInt(BUNDLE_PICKER_LEFT_INIT_VALUE);
        }
        if (bundle.containsKey(BUNDLE_PICKER_LEFT_MIN_VALUE)) {
            leftMinValue = bundle.getInt(BUNDLE_PICKER_LEFT_MIN_VALUE);
        }
        if (bundle.containsKey(BUNDLE_PICKER_LEFT_MAX_VALUE)) {
            leftMaxValue = bundle.getInt(BUNDLE_PICKER_LEFT_MAX_VALUE);
        }
        if (bundle.containsKey(BUNDLE_PICKER_LEFT_INCREMENT_INTERVAL)) {
            leftIntervalValue = bundle.getInt(BUNDLE_PICKER_LEFT_INCREMENT_INTERVAL);
        }
        if (bundle.containsKey(BUNDLE_PICKER_LEFT_VALUE_UNIT)) {
            leftUnit = bundle.getString(BUNDLE_PICKER_LEFT_VALUE_UNIT);
        }

        if (bundle.containsKey(BUNDLE_PICKER_RIGHT_INIT_VALUE)) {
            rightInitValue = bundle.getInt(BUNDLE_PICKER_RIGHT_INIT_VALUE);
        }
        if (bundle.containsKey(BUNDLE_PICKER_RIGHT_MIN_VALUE)) {
            rightMinValue = bundle.getInt(BUNDLE_PICKER_RIGHT_MIN_VALUE);
        }
        if (bundle.containsKey(BUNDLE_PICKER_RIGHT_MAX_VALUE)) {
            rightMaxValue = bundle.getInt(BUNDLE_PICKER_RIGHT_MAX_VALUE);
        }
        if (bundle.containsKey(BUNDLE_PICKER_RIGHT_INCREMENT_INTERVAL)) {
            rightIntervalValue = bundle.getInt(BUNDLE_PICKER_RIGHT_INCREMENT_INTERVAL);
        }
        if (bundle.containsKey(BUNDLE_PICKER_RIGHT_VALUE_UNIT)) {
            rightUnit = bundle.getString(BUNDLE_PICKER_RIGHT_VALUE_UNIT);
        }

        leftPickerUnitTextView.setText(leftUnit);
        rightPickerUnitTextView.setText(rightUnit);

        // The caller must set a target fragment that implements ChatViewCallback. Any other type
        // fails this cast with a ClassCastException.
        Fragment fragment = getTargetFragment();
        listener = (ChatViewCallback)fragment;

        // The pickers are filled last, after every range, interval and unit has been read, because
        // the update methods read those fields.
        updateLeftPicker(leftInitValue);
        updateRightPicker(rightInitValue);
    }

    @OnClick({R.id.text_view_cancel, R.id.text_view_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel reports through onDataChanged and passes no values.
            case R.id.text_view_cancel:
                listener.onDataChanged();
                dismiss();
                break;

            case R.id.text_view_complete:
                // Complete converts both pickers' step indices back to real values before
                // reporting them.
                listener.onScrolled(getLeftValue(), getRightValue());
                dismiss();
                break;
        }
    }

    /**
     *
     * @param initValue value selected initially
     */
    private void updateLeftPicker(int initValue) {
        leftPicker.setMinValue(leftMinValue);
        // The picker range runs from min to min plus the number of steps, one entry per step. For
        // min 50, max 100 and interval 5 that is 50 to 60. An interval of 0 throws
        // ArithmeticException here.
        leftPicker.setMaxValue(leftMinValue + (leftMaxValue-leftMinValue)/leftIntervalValue);

        // The labels hold the real values, indexed by step, so the example gives 11 labels from
        // "50" to "100". If max minus min is not a multiple of the interval, the top label is the
        // last step below max: 0 to 10 by 3 shows 0, 3, 6 and 9.
        String[] array = new String[(leftMaxValue-leftMinValue)/leftIntervalValue+1];
        for(int val = leftMinValue; val <= leftMaxValue; val = val + leftIntervalValue) {
            array[(val - leftMinValue) / leftIntervalValue] = String.valueOf(val);
        }
        leftPicker.setDisplayedValues(array);

        // The initial value is rounded down to a step. In the example, 73 becomes raw value 54,
        // which shows as "70".
        leftPicker.setValue(leftMinValue + (initValue-leftMinValue)/leftIntervalValue);
    }

    /**
     *
     * @param initValue value selected initially
     */
    private void updateRightPicker(int initValue) {
        rightPicker.setMinValue(rightMinValue);
        // Uses the same mapping as updateLeftPicker, applied to the right-hand range, interval and
        // picker.
        rightPicker.setMaxValue(rightMinValue + (rightMaxValue-rightMinValue)/rightIntervalValue);

        String[] array = new String[(rightMaxValue-rightMinValue)/rightIntervalValue+1];
        for(int val = rightMinValue; val <= rightMaxValue; val = val + rightIntervalValue) {
            array[(val - rightMinValue) / rightIntervalValue] = String.valueOf(val);
        }
        rightPicker.setDisplayedValues(array);

        rightPicker.setValue(rightMinValue + (initValue-rightMinValue)/rightIntervalValue);
    }

    private int getLeftValue() {
        // This inverts the update mapping: raw value 54 with min 50 and interval 5 gives 50 + 4 ×
        // 5 = 70.
        return leftMinValue + (leftPicker.getValue()-leftMinValue)*leftIntervalValue;
    }

    private int getRightValue() {
        // Applies the same inverse mapping to the right picker.
        return rightMinValue + (rightPicker.getValue()-rightMinValue)*rightIntervalValue;
    }

}
