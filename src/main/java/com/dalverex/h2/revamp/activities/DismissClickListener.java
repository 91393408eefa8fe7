/*
 * Click handler that closes the dialog the owning BaseActivity last showed, reading it through the
 * activity's dialog field.
 */
package com.dalverex.h2.revamp.activities;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
	final BaseActivity activity;

	DismissClickListener(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.dialog.dismiss();
	}
}
