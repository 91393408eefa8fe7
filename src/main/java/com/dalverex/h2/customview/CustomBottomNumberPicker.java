/*
 * Bottom sheet with two number wheels, one for a low value and one for a high value, over a shared
 * range, plus a title and done and cancel buttons. A single BottomNumberPickerData object
 * configures everything in one call: it sets the title and number type, builds the range and
 * labels, selects the current values and stores the listeners. Decimal numbers are scaled by ten,
 * so the wheels always work on whole numbers and only their labels show a decimal point. show and
 * hide slide the sheet in and out with animations.
 */
package com.dalverex.h2.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalverex.h2.model.BottomNumberPickerData;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.Map;

import net.simonvt.numberpicker.NumberPicker;

public class CustomBottomNumberPicker extends RelativeLayout {
    Context context;
    /**
     * Lower bound of both wheels; for DECIMAL it holds the bound times ten once applyRange has
     * run.
     */
    int minValue = 0;
    private int maxValue = 0;

    private TextView   titleView;
    NumberPicker lowPicker,
            highPicker;
    private TextView   doneButton,
            cancelButton;

    /**
     * Must be set before applyRange and setPickerValue run, because both switch on it.
     */
    private NumberType pickerType;

    private BottomNumberPickerData pickerData;

    PickerDoneListener   onDoneListener;
    PickerCancelListener onCancelListener;

    public CustomBottomNumberPicker(Context context) {
        super(context);
        inflateViews(LayoutInflater.from(context));
        this.context = context;
    }

    public CustomBottomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews(LayoutInflater.from(context));
        this.context = context;
    }

    public CustomBottomNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews(LayoutInflater.from(context));
        this.context = context;
    }

    /**
     * The order matters here. The type is needed to build the range, and the range is applied
     * before the values so that each wheel's current value is set against its new bounds.
     */
    public void setmBottomNumberPickerData(BottomNumberPickerData mBottomNumberPickerData) {
        pickerData = mBottomNumberPickerData;
        setTitle(mBottomNumberPickerData.getTitle());
        setPickerType(mBottomNumberPickerData.getType());
        applyRange(mBottomNumberPickerData.getRangeMap());
        setPickerValue(lowPicker, mBottomNumberPickerData.getCurrentLowValue());
        setPickerValue(highPicker, mBottomNumberPickerData.getCurrentHighValue());
        setOnDoneClickListener(mBottomNumberPickerData.getOnDoneClickListener());
        setOnCancelClickListener(mBottomNumberPickerData.getOnCancelClickListener());
    }

    public void setOnDoneClickListener(PickerDoneListener onDoneClickListener) {
        this.onDoneListener = onDoneClickListener;
    }

    public void setOnCancelClickListener(PickerCancelListener mOnCancelClickListener) {
        this.onCancelListener = mOnCancelClickListener;
    }

    private void inflateViews(LayoutInflater inflater) {
        inflater.inflate(R.layout.custom_bottom_number_picker, this);

        titleView = (TextView) findViewById(R.id.txt_picker_title);
        lowPicker = (NumberPicker) findViewById(R.id.low_threshold_picker);
        highPicker = (NumberPicker) findViewById(R.id.high_threshold_picker);

        doneButton = (TextView) findViewById(R.id.picker_done);
        cancelButton = (TextView) findViewById(R.id.picker_cancel);

        doneButton.setOnClickListener(clickHandler);
        cancelButton.setOnClickListener(clickHandler);
    }

    /**
     * Field initializers run before the constructor body, so this handler already exists when
     * inflateViews attaches it to both buttons.
     */
    private OnClickListener clickHandler = new BottomNumberPickerClickListener(this);

    /**
     * The sheet is brought to the front after it becomes visible, so it draws above its siblings
     * while it slides up.
     */
    public void show() {
        this.setVisibility(VISIBLE);
        this.bringToFront();
        Animation bottomUp = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        this.startAnimation(bottomUp);
    }

    public void hide() {
        this.setVisibility(GONE);
        Animation bottomDown = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        this.startAnimation(bottomDown);
    }

    private void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Each bound may be a Float, which is truncated; any other value must unbox as an Integer, so
     * a missing key or a different boxed type fails at the cast. Example for DECIMAL with min 3.5f
     * and max 10: the bounds become 3 and 10, then 30 and 100, giving 71 labels from "3.0" to
     * "10.0".
     */
    private void applyRange(Map<String, Object> rangeMap) {

        Object min = rangeMap.get("min");
        Object max = rangeMap.get("max");

        if (min instanceof Float)
            minValue = ((Float) min).intValue();
        else
            minValue = (int) min;

        if (max instanceof Float)
            maxValue = ((Float) max).intValue();
        else
            maxValue = (int) max;

        String[] displayValueArray = null;

        switch (pickerType) {
            case INTEGER:
                displayValueArray = new String[maxValue - minValue + 1];
                for (int i = 0; i <= maxValue - minValue; i++) {
                    displayValueArray[i] = (minValue + i) + "";
                }
                break;
            case DECIMAL:
                minValue = minValue * 10;
                maxValue = maxValue * 10;
                displayValueArray = new String[maxValue - minValue + 1];
                for (int i = 0; i <= maxValue - minValue; i++) {
                    displayValueArray[i] = ((minValue + i) / 10.0f) + "";
                }
                break;
        }

        // The old labels are detached first, so the new range is never paired with a label array
        // sized for the previous range.
        clearDisplayedValues();

        setPickerRange(lowPicker, minValue, maxValue);
        setPickerRange(highPicker, minValue, maxValue);

        lowPicker.setDisplayedValues(displayValueArray);
        highPicker.setDisplayedValues(displayValueArray);
    }

    private void clearDisplayedValues() {
        lowPicker.setDisplayedValues(null);
        highPicker.setDisplayedValues(null);
    }

    private void setPickerRange(NumberPicker picker, int minValue, int maxValue) {
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
    }

    /**
     * DECIMAL values are rounded to one decimal place and scaled by ten to match the wheel
     * indices, so a value that rounds to 5.5 selects 55. INTEGER values are truncated.
     */
    private void setPickerValue(NumberPicker picker, double value) {
        switch (pickerType) {
            case INTEGER:
                picker.setValue(((int) value));
                break;
            case DECIMAL:
                picker.setValue((int) (H2Utils.roundDouble(value, 1) * 10));
                break;
        }
    }

    private void setPickerType(NumberType pickerType) {
        this.pickerType = pickerType;
    }
}
