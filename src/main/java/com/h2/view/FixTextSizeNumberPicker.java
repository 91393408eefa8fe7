/*
 * A NumberPicker that, on API 23 only, sets its EditText children to 25dip text as they are added.
 * All three addView overrides let the superclass add the child first and then pass it to
 * adjustChildTextSize. Children of other types, and all children on other API levels, keep their
 * size.
 */
package com.h2.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class FixTextSizeNumberPicker extends NumberPicker {


    public FixTextSizeNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        adjustChildTextSize(child);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        adjustChildTextSize(child);
    }

    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, params);
        adjustChildTextSize(child);
    }

    // Sets a fixed text size on the picker's input field, only on API 23.
    private void adjustChildTextSize(View child) {
        // This runs once for each added child, so any EditText the picker adds later is covered as
        // well.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && child instanceof EditText) {
            ((EditText) child).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
        }
    }
}
