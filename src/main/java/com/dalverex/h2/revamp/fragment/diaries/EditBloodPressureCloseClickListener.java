/*
 * Click handler for the blood-pressure editor's close control. It only asks the fragment to go
 * back.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

/*package*/ class EditBloodPressureCloseClickListener implements View.OnClickListener
{
    private final EditBloodPressureFragment fragment;

    /*package*/ EditBloodPressureCloseClickListener(EditBloodPressureFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.goBack();
    }
}
