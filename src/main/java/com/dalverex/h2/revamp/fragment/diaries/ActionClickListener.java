/*
 * Click handler that, on any click, asks the options fragment to go back by calling its goBack
 * method.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final DiaryEntryOptionsFragment fragment;

    ActionClickListener(DiaryEntryOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
