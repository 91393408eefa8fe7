/*
 * Records the touched view as the fragment's focusedEditText, which is the field later keypad
 * presses edit, and refreshes cursor visibility. Returning false leaves normal touch handling to
 * the view.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.MotionEvent;
import android.view.View;

import com.dalverex.h2.customview.CustomEditText;

class EntryEditTextTouchListener implements View.OnTouchListener {
    final EntryBaseFragment fragment;

    EntryEditTextTouchListener(EntryBaseFragment entryBaseFragment) {
        fragment = entryBaseFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The cast throws unless this listener is attached only to CustomEditText views.
        fragment.focusedEditText = (CustomEditText) view;
        fragment.updateCursorVisibility();
        return false;
    }
}
