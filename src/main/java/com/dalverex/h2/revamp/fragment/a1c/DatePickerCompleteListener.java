/*
 * On selection, formats the fragment's datePicker date with A1CBaseFragment.utcDateFormat and
 * shows that text in a1cDateTV. It then passes a complete_date_picker event to trackEvent.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import java.util.HashMap;

import com.dalverex.h2.customview.SelectCallback;

class DatePickerCompleteListener implements SelectCallback {

    final A1CEditFragment fragment;

    DatePickerCompleteListener(A1CEditFragment f) {
        this.fragment = f;
    }

    @Override
    public void onSelect() {
        // The shown text takes exactly the pattern of utcDateFormat.
        String dateString = A1CBaseFragment.utcDateFormat.format(fragment.datePicker.getDate());
        fragment.a1cDateTV.setText(dateString);
        HashMap<Object, Object> properties = new HashMap<Object, Object>();
        properties.put(1, dateString);
        fragment.trackEvent("A1C_Edit", "complete_date_picker", null);
    }

}
