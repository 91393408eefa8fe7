/*
 * Attaches ApplyCodeDialog to its layout. It stores the submit button, code field and cover image
 * in the dialog's fields, and it puts ApplyCodeDebouncedClick on the submit view and
 * ApplyCodeDebouncedClickAlt on the close view. unbind reverses all of this.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class ApplyCodeDialog_ViewBinding implements Unbinder {
    private ApplyCodeDialog target;

    /**
     * The two clickable views are kept so that unbind can remove their listeners after the
     * dialog's fields are cleared.
     */
    private View submitButtonView;
    private View closeDialogView;

    public ApplyCodeDialog_ViewBinding(ApplyCodeDialog target, View source) {
        this.target = target;

        View view;
        // The submit view is looked up once and then cast, because it serves as the Button field
        // and also as a click target.
        view = Utils.findRequiredView(source, R.id.submit_apply_code_button, "field 'submitApplyCodeButton' and method 'onClick'");
        target.submitApplyCodeButton = Utils.castView(view, R.id.submit_apply_code_button, "field 'submitApplyCodeButton'", Button.class);
        submitButtonView = view;
        view.setOnClickListener(new ApplyCodeDebouncedClick(this, target));
        target.discountCodeEditText = Utils.findRequiredViewAsType(source, R.id.discount_code, "field 'discountCodeEditText'", EditText.class);
        target.coverButtonImage = Utils.findRequiredViewAsType(source, R.id.cover_button_image, "field 'coverButtonImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.close_dialog, "method 'onClick'");
        closeDialogView = view;
        view.setOnClickListener(new ApplyCodeDebouncedClickAlt(this, target));
    }

    @Override
    public void unbind() {
        ApplyCodeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.submitApplyCodeButton = null;
        target.discountCodeEditText = null;
        target.coverButtonImage = null;

        // Once the listeners are removed, later taps on these views no longer reach the binding's
        // listeners.
        submitButtonView.setOnClickListener(null);
        submitButtonView = null;
        closeDialogView.setOnClickListener(null);
        closeDialogView = null;
    }
}
