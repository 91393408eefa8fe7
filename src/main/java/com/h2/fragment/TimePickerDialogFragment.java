/*
 * Shows a full-screen dialog for choosing a duration in whole minutes, with an hour wheel from 0
 * to 9 and a minute wheel in five-minute steps. The arguments carry a header text and the
 * previously chosen minutes, which preset both wheels and, when nonzero, turn the cancel label
 * into clear. The result goes to the target fragment, cast to DurationPickerCallback, as
 * onValueSelected or onCancel before the dialog closes.
 */
package com.h2.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.H2Application;
import com.evvezo.cn.android.h2syncapp.R;

import net.simonvt.numberpicker.NumberPicker;

public class TimePickerDialogFragment extends DialogFragment {

    @BindView(R.id.pick_header_text)
    TextView pickHeaderTextView;
    @BindView(R.id.number_picker_hr)
    NumberPicker hrPicker;
    @BindView(R.id.number_pciker_min)
    NumberPicker minPicker;
    @BindView(R.id.text_view_cancel)
    TextView cancelButton;

    /**
     * Labels 0, 5, ..., 55 indexed by the minute picker value; getSelectedTime parses the label at
     * the current index back into minutes.
     */
    private String[] minuteLabels;
    /**
     * Target fragment, set in onActivityCreated; it must implement DurationPickerCallback, or the
     * cast throws.
     */
    DurationPickerCallback callback;

    /**
     * recentlyChosenTime is a total in minutes; 0 means nothing was chosen before.
     */
    public static TimePickerDialogFragment newInstance(String pickerHeaderText, int recentlyChosenTime) {
        TimePickerDialogFragment instance = new TimePickerDialogFragment();
        Bundle args = new Bundle();
        args.putString("bundle.picker_header_text", pickerHeaderText);
        args.putInt("bundle.selected.time", recentlyChosenTime);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new TimePickerBackDialog(this, getActivity(), getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Title removal is requested before the dialog's content view is set, which
        // requestWindowFeature needs.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_time_picker_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // Full-size transparent window with the PopupBottom animation, so only the inflated layout
        // is drawn.
        window.setWindowAnimations(R.style.PopupBottom);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int recentlyChosenTime = 0;
        Bundle args = getArguments();
        if (args.containsKey("bundle.selected.time")) {
            recentlyChosenTime = args.getInt("bundle.selected.time");
        }
        if (args.containsKey("bundle.picker_header_text")) {
            String pickerHeaderText = args.getString("bundle.picker_header_text");
            pickHeaderTextView.setText(pickerHeaderText);
        }
        callback = (DurationPickerCallback) getTargetFragment(); //callback triggered by target
        // A nonzero earlier time relabels cancel as clear; the click still calls onCancel.
        if (recentlyChosenTime != 0) {
            cancelButton.setText(H2Application.getInstance().getString(R.string.clear));
        }
        // Splits the minutes, e.g. 135 gives hour 2 and 15 minutes.
        setupHourPicker(recentlyChosenTime / 60);
        setupMinutePicker(recentlyChosenTime % 60);
    }

    @OnClick({R.id.text_view_cancel, R.id.text_view_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_view_cancel:
                // Cancel and complete both report to the callback before dismissing.
                callback.onCancel();
                dismiss();
                break;
            case R.id.text_view_complete:
                int chosenTime = getSelectedTime();
                callback.onValueSelected(chosenTime);
                dismiss();
                break;
        }
    }

    /**
     * Hour labels equal the values 0 to 9, so the hour value is read directly.
     */
    private void setupHourPicker(int recentlyHours) {
        hrPicker.setMinValue(0);
        hrPicker.setMaxValue(9);
        final String[] hourLabels = new String[10];
        for (int i = 0; i <= 9; i++) {
            hourLabels[i] = String.valueOf(i);
        }
        hrPicker.setDisplayedValues(hourLabels);
        hrPicker.setValue(recentlyHours);
        hrPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    private void setupMinutePicker(int recentlyMinutes) {
        minPicker.setMinValue(0);
        minPicker.setMaxValue(11);
        minuteLabels = new String[12];
        int a = 0;
        for (int i = 0; i <= 55; i++) {
            if (i % 5 == 0) {
                minuteLabels[a++] = String.valueOf(i);
            }
        }
        minPicker.setDisplayedValues(minuteLabels);
        // Minutes between steps round down: 17 gives index 3, shown as 15.
        minPicker.setValue(recentlyMinutes / 5);  //by default make the dialog display recently chosen minutes
        minPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Hour value times 60 plus the minute label, e.g. hour 2 at index 3 gives 120 + 15 = 135;
     * results range from 0 to 595.
     */
    private int getSelectedTime() {
        return hrPicker.getValue() * 60 + Integer.parseInt(minuteLabels[minPicker.getValue()]);
    }
}
