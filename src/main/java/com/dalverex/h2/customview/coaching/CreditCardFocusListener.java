/*
 * Toggles a credit card field's right button, the titles of it and its same-row fields, and its
 * border colours whenever its edit text gains or loses focus.
 */
package com.dalverex.h2.customview.coaching;

import android.view.View;

class CreditCardFocusListener implements View.OnFocusChangeListener {
    final CustomCreditCardField field;

    CreditCardFocusListener(CustomCreditCardField field) {
        this.field = field;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if ( hasFocus ) {
            // Only an enabled button that was not configured as shown follows focus; a button
            // configured visible stays up when focus leaves.
            if (!field.rightButtonShown && field.rightButtonEnabled) {
                field.mRightButton.setVisibility(View.VISIBLE);
            }
        } else if ( !field.rightButtonShown && field.rightButtonEnabled) {
            field.mRightButton.setVisibility(View.GONE);
        }
        field.setTitleVisible(hasFocus);
        if (field.fieldsInSameRow != null) {
            for (CustomCreditCardField inputField : field.fieldsInSameRow) {
                inputField.setTitleVisible(hasFocus);
            }
        }
        field.updateFocusColors(hasFocus);
    }
}
