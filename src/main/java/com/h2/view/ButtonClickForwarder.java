/*
 * Forwards clicks on the button's inner layout to the listener stored on the owning button, and
 * does nothing while that listener is null.
 */
package com.h2.view;

import android.view.View;

class ButtonClickForwarder
		implements View.OnClickListener {

	final GreenRoundedButton owner;


	ButtonClickForwarder(GreenRoundedButton owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if(owner.clickListener != null) {
			owner.clickListener.onClick(v);
		}
	}
}
