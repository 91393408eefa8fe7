/*
 * Click listener whose onClick has no body, so a click handled by it has no effect.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final DiaryItemLongClickListener fragment;

    EmptyClickListener(DiaryItemLongClickListener  diaryItemLongClickListener) {
        fragment = diaryItemLongClickListener;
    }

    @Override
    public void onClick(View view) {
    }
}
