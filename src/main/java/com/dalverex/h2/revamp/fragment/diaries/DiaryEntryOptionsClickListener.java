/*
 * When clicked, moves the period-selection fragment on to the entry options screen and passes
 * along the fragment's current result bundle.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

/*package*/ class DiaryEntryOptionsClickListener implements View.OnClickListener
{
    private final DiarypPeriodSelectFragment fragment;

    /*package*/ DiaryEntryOptionsClickListener(DiarypPeriodSelectFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.navigateTo(DiaryEntryOptionsFragment.class.getName(), fragment.getResultBundle());
    }
}
