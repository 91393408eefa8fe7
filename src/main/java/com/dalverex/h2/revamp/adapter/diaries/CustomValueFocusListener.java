/*
 * Tapping a row's unit text moves focus into that row's value field, puts the caret after its text
 * and asks the input method to show the keyboard.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CustomValueFocusListener implements View.OnClickListener {
	final SelectCustomMedicineAdapter adapter;
	
	CustomValueFocusListener(SelectCustomMedicineAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		// The holder comes from the tapped view's tag, set when the row was inflated.
		adapter.holder = (SelectCustomMedicineAdapter.ViewHolder) v.getTag();
		adapter.holder.valueText.requestFocus();
		adapter.holder.valueText.setSelection(adapter.holder.valueText.getText().length());
		InputMethodManager inputMethodManager = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(adapter.holder.valueText, InputMethodManager.SHOW_IMPLICIT);			
	}
}
