/*
 * Manages the glucose field as focus moves. Gaining focus shows the keyboard and enlarges the
 * text; losing focus hides the keyboard and resets an empty entry.
 */
package com.dalverex.h2.fragment.diaries;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalverex.h2.Analytics;
import com.evvezo.cn.android.h2syncapp.R;

class GlucoseFocusListener
	implements View.OnFocusChangeListener
{

	final NewDiaryFragment fragment;

	GlucoseFocusListener(NewDiaryFragment newdiaryfragment)
	{
		fragment = newdiaryfragment;
	}

	@Override
	public void onFocusChange(View view, boolean flag)
	{
		if (flag)
		{
			switch (view.getId())
			{
			default:
				// Gaining focus on any view other than the glucose field does nothing; the code
				// below runs only when focus is lost.
				return;

			case R.id.txt_edit_glucose:
				InputMethodManager inputmethodmanager = (InputMethodManager)fragment.getActivity().getSystemService("input_method");
				inputmethodmanager.showSoftInput(view, 0);
				fragment.glucoseEdit.setHint("");
				// Unit 2 is scaled pixels, so the value is drawn at 35sp while editing, and the
				// hint is cleared.
				fragment.glucoseEdit.setTextSize(2, 35F);
				com.dalverex.h2.Analytics.logEventLegacy(fragment.getActivity(), "Activity_Details", Analytics.userAction, Analytics.tap, "bg_value", null);
				return;
			}
		}
		fragment.hideKeyboard(view);
		if (fragment.glucoseEdit.getText().length() == 0)
		{
			fragment.clearGlucoseInput();
		}
	}
}
