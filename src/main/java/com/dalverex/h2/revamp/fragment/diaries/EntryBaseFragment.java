/*
 * Gives diary entry screens a shared base that tracks which custom edit text is focused and keeps
 * the cursor visible on that field only. Subclasses provide the editTexts array, the keyboard and
 * how it attaches to a view. The listener fields are created with this fragment so they can update
 * focusedEditText and the cursors.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.customview.CustomH2Keyboard;
import com.dalverex.h2.revamp.fragment.CommonFragment;

public abstract class EntryBaseFragment extends CommonFragment {
    /**
     * Stays null until a subclass assigns its fields; updateCursorVisibility does nothing while it
     * or focusedEditText is null.
     */
    protected CustomEditText[] editTexts = null;

    /**
     * Abstract methods implemented by classes that extend EntryBaseFragment
     */
    protected abstract void attachKeyboard(View view);

    protected abstract CustomH2Keyboard getKeyboard();

    protected EditText focusedEditText = null;

    protected AdapterView.OnItemClickListener itemClickListener = new EntryKeypadItemClickListener(this);

    protected View.OnTouchListener touchListener = new EntryEditTextTouchListener(this);

    protected View.OnTouchListener keyboardTouchListener = new EntryEditTextTouchFocusListener(this);

    protected View.OnFocusChangeListener focusChangeListener = new EntryFieldFocusListener(this);

    protected void updateCursorVisibility() {
        if (editTexts != null && focusedEditText != null) {
            for (CustomEditText edit : editTexts) {
                // Compares by reference, so only the exact focused instance keeps its cursor and
                // every other field hides its cursor.
                edit.setCursorVisible(edit == focusedEditText);
            }
        }
    }

    protected void logEvent(String category, String action, String label) {
        // Uses the application context instead of getActivity(), so events can still be logged
        // when the fragment has no attached activity.
        Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(), category, Analytics.userAction, action,
                label, null);
    }
}
