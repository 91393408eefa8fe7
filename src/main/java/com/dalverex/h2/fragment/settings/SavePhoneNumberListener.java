package com.dalverex.h2.fragment.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Save the phone number with user
 * 
 */
class SavePhoneNumberListener implements android.view.View.OnClickListener {

	final EnterPhoneNumberFragment fragment;

	SavePhoneNumberListener(EnterPhoneNumberFragment fragment) {
		this.fragment = fragment;
	}

	/** Dont care what view this is called for. Just save and go back **/
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) fragment.getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard before leaving the screen.
		imm.hideSoftInputFromWindow(fragment.phoneNumberField.getWindowToken(), 0);

		// Save number with user object
		this.fragment.user.setPhoneNumber(fragment.phoneNumberField.getText().toString());

		// Store user object in bundle and set with bundle
		Bundle savedData = new Bundle();
		// These key names must match the ones read back from the page bundle after going back.
		savedData.putSerializable("key_current_user", this.fragment.user);
		this.fragment.getPageBundle().putBundle("previous_fragment_data",
				savedData);

		// The bundle is already in place before going back.
		this.fragment.goBack();
	}

}
