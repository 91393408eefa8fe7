/*
 * Binds DoublePickerDialogFragment's views into its fields and wires the cancel and complete views
 * to click listeners, then undoes all of this on unbind. The constructor looks up each view by id
 * in the inflated layout. unbind nulls the fields and detaches the listeners, so it can run only
 * once per binding.
 */
package com.h2.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

import net.simonvt.numberpicker.NumberPicker;

public class DoublePickerDialogFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so null means this binding has already been released.
     */
    private DoublePickerDialogFragment target;

    /**
     * These clicked views are kept only so unbind can remove their listeners.
     */
    private View cancelView;
    private View completeView;

    public DoublePickerDialogFragment_ViewBinding(final DoublePickerDialogFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if its id is missing from the layout, and the error message
        // names the field or method.
        target.pickHeaderTextView = Utils.findRequiredViewAsType(source, R.id.pick_header_text, "field 'pickHeaderTextView'", TextView.class);
        target.subHeaderTextView = Utils.findRequiredViewAsType(source, R.id.sub_header_text, "field 'subHeaderTextView'", TextView.class);
        target.subHeaderBottomDivider = Utils.findRequiredView(source, R.id.sub_header_bottom_divider, "field 'subHeaderBottomDivider'");
        target.leftPicker = Utils.findRequiredViewAsType(source, R.id.number_picker_left, "field 'leftPicker'", NumberPicker.class);
        target.leftPickerUnitTextView = Utils.findRequiredViewAsType(source, R.id.left_picker_unit, "field 'leftPickerUnitTextView'", TextView.class);
        target.rightPicker = Utils.findRequiredViewAsType(source, R.id.number_picker_right, "field 'rightPicker'", NumberPicker.class);
        target.rightPickerUnitTextView = Utils.findRequiredViewAsType(source, R.id.right_picker_unit, "field 'rightPickerUnitTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.text_view_cancel, "method 'onClick'");
        cancelView = view;
        // Each click listener receives both this binding and the fragment.
        view.setOnClickListener(new DoublePickerClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.text_view_complete, "method 'onClick'");
        completeView = view;
        view.setOnClickListener(new DoublePickerClickListener2(this, target));
    }

    @Override
    public void unbind() {
        DoublePickerDialogFragment target = this.target;
        // A second call throws here instead of touching views that have already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared.
        this.target = null;

        target.pickHeaderTextView = null;
        target.subHeaderTextView = null;
        target.subHeaderBottomDivider = null;
        target.leftPicker = null;
        target.leftPickerUnitTextView = null;
        target.rightPicker = null;
        target.rightPickerUnitTextView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        completeView.setOnClickListener(null);
        completeView = null;
    }
}
