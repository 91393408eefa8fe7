/*
 * Opens InsulinTypeList from InsulinTypeFragment and passes along the current type when the tap
 * came from a text view.
 */
package com.dalverex.h2.fragment.diaries;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

class InsulinTypeClickListener implements View.OnClickListener {
    final InsulinTypeFragment fragment;

    InsulinTypeClickListener(InsulinTypeFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // Only TextView taps carry "extra_insulin_type". Other views open the list with an empty
        // bundle.
        if(view instanceof TextView) {
            bundle.putString("extra_insulin_type", this.fragment.insulinType);
        }

        this.fragment.navigateTo(InsulinTypeList.class.getName(), bundle);
    }
}
