/*
 * Click listener whose onClick has an empty body, so taps on the view it is attached to cause no
 * action.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

/*package*/ class EditDiaryNoOpClickListener implements View.OnClickListener
{
    private final EditDiaryFragment fragment;

    /*package*/ EditDiaryNoOpClickListener(EditDiaryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // no-op
    }
}
