/*
 * Binds the verification fragment's instruction text, code field and confirm button by id, each
 * required and cast to its field's type, and clears them in unbind. It attaches no listeners.
 * unbind sets target to null first, so calling it a second time throws IllegalStateException.
 */
package com.dalverex.h2.revamp.fragment.sync;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomH2Button;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * Class to bind view
 */
public class BluetoothVerificationFragment_ViewBinding implements Unbinder {
    private BluetoothVerificationFragment target;

    public BluetoothVerificationFragment_ViewBinding(BluetoothVerificationFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with the quoted field name when a view is missing or has
        // the wrong type.
        target.InstructionTextView = Utils.findRequiredViewAsType(source, R.id.txt_instruction, "field 'InstructionTextView'", TextView.class);
        target.verifyCodeEditText = Utils.findRequiredViewAsType(source, R.id.edit_verify_code, "field 'verifyCodeEditText'", EditText.class);
        target.confirmButton = Utils.findRequiredViewAsType(source, R.id.button_confirm, "field 'confirmButton'", CustomH2Button.class);
    }

    @Override
    public void unbind() {
        BluetoothVerificationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.InstructionTextView = null;
        target.verifyCodeEditText = null;
        target.confirmButton = null;
    }
}
