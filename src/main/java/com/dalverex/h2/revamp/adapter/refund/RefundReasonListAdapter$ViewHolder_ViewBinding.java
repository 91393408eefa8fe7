/*
 * Connects the refund-reason row holder to its views. The constructor finds each view by id in the
 * source view and stores it in the holder's field, and unbind later sets those fields to null so
 * the holder lets go of them.
 */
package com.dalverex.h2.revamp.adapter.refund;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class RefundReasonListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RefundReasonListAdapter$ViewHolder target;

    public RefundReasonListAdapter$ViewHolder_ViewBinding(RefundReasonListAdapter$ViewHolder target, View source) {
        this.target = target;

        // Each lookup is required and type-checked, so a missing id or a view of another class
        // throws, naming the quoted field.
        target.rowLayout = Utils.findRequiredViewAsType(source, R.id.reason_row_layout, "field 'rowLayout'", RelativeLayout.class);
        target.reasonTextView = Utils.findRequiredViewAsType(source, R.id.reason_title_textview, "field 'reasonTextView'", TextView.class);
        target.selectedRadioButtonImageView = Utils.findRequiredViewAsType(source, R.id.reason_radio_button_selected_imageview, "field 'selectedRadioButtonImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        RefundReasonListAdapter$ViewHolder target = this.target;
        // target is set to null just below, so a second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rowLayout = null;
        target.reasonTextView = null;
        target.selectedRadioButtonImageView = null;
    }
}
