/*
 * Alert dialog holding a number picker limited to a given range, with a custom green title and
 * select and cancel buttons. Its listener classes reach into the package-private fields: the
 * select handler reads picker and passes its value with requestCode to listener, and the show
 * handler restyles the buttons. The picker value survives instance-state save and restore under
 * the key "number".
 */
package com.h2.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.h2.view.FixTextSizeNumberPicker;
import com.evvezo.cn.android.h2syncapp.R;

import java.lang.reflect.Field;

public class NumberPickerDialog extends AlertDialog {

    final FixTextSizeNumberPicker picker;
    final NumberSelectedListener listener;
    /**
     * Echoed back in onNumberSelected, so one listener can tell several pickers apart.
     */
    final int requestCode;

    public NumberPickerDialog(Context context,
                              NumberSelectedListener listener, int value, int minValue,
                              int maxValue, int titleResId, int requestCode) {
        // Theme 0 makes AlertDialog use the default alert dialog theme of the context.
        this(context, 0, listener, value, minValue, maxValue, titleResId, requestCode);
    }

    public NumberPickerDialog(Context context, int theme,
                              NumberSelectedListener listener, int value, int minValue,
                              int maxValue, int titleResId, int requestCode) {
        super(context, theme);

        this.listener = listener;
        this.requestCode = requestCode;

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent and set as the custom title; titleResId must be a string
        // resource.
        TextView title = (TextView) inflater.inflate(R.layout.dialog_h2_green_title, null);
        title.setText(titleResId);
        setCustomTitle(title);

        setButton(DialogInterface.BUTTON_POSITIVE, context.getText(R.string.select), new NumberPickerOkListener(this));
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(R.string.cancel), new NumberPickerCancelListener(this));

        final View view = inflater.inflate(R.layout.dialog_number_picker, null);
        setView(view);

        picker = (FixTextSizeNumberPicker) view.findViewById(R.id.number_picker);
        // The range is set before the value, and NumberPicker keeps the value within min and max.
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        picker.setValue(value);
        applyDividerColor(picker, R.color.h2_green);

        setOnShowListener(new NumberPickerShowListener(this));

    }

    /**
     * Recolours the divider lines by using reflection to set NumberPicker's private field
     * mSelectionDivider to a ColorDrawable of the given colour. If no field has that name nothing
     * changes; access or lookup failures are printed and ignored, and the loop stops at the first
     * match.
     */
    private void applyDividerColor(NumberPicker picker, int colorId) {
        Field[] pickerFields = NumberPicker.class
                .getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(picker.getContext(), colorId));
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle outState = super.onSaveInstanceState();
        // Stored under "number" so that onRestoreInstanceState can put the same value back after
        // the dialog is recreated.
        outState.putInt("number", picker.getValue());
        return outState;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A bundle without the key yields 0.
        int number = savedInstanceState.getInt("number");
        picker.setValue(number);
    }

}
