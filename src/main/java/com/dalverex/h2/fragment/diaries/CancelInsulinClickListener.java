/*
 * Resets the insulin-entry form held by an InsulinTypeFragment: it clears the carbs and insulin
 * text, empties the chosen type, deselects every brand view and logs the cancel tap.
 */
package com.dalverex.h2.fragment.diaries;

import android.view.View;

import com.dalverex.h2.customview.InsulinView;

class CancelInsulinClickListener implements View.OnClickListener {
    final InsulinTypeFragment fragment;

    CancelInsulinClickListener(InsulinTypeFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.carbsEdit.setText("");
        this.fragment.insulinEdit.setText("");
        this.fragment.insulinType = "";
        // The brand views may not exist yet, so deselection is skipped when the list is null,
        // while the text fields and type are still cleared.
        if(this.fragment.insulinViews != null) {
            for(int i = 0; i < this.fragment.insulinViews.size(); ++i) {
                ((InsulinView)this.fragment.insulinViews.get(i)).setSelected(false);
            }
        }
        // This is logged after the reset, so the event is recorded even when the form was already
        // empty.
        com.dalverex.h2.Analytics.logEventLegacy(this.fragment.getActivity(), "Insulin_Details", com.dalverex.h2.Analytics.userAction, com.dalverex.h2.Analytics.tap, "cancel_insulin_brand", (Long)null);

    }
}
