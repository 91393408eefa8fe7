/*
 * Click handler tied to the options fragment whose onClick does nothing, so taps on its view have
 * no effect.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

class PlaceholderClickListener implements View.OnClickListener {

    final DiaryEntryOptionsFragment fragment;

    PlaceholderClickListener(DiaryEntryOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

    }
}
