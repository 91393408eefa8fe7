/*
 * Shows the report screen: one ReportFragment goes into the container, with the extras, or an
 * empty Bundle, as its arguments.
 */
package com.dalverex.h2.revamp.activities;

import android.os.Bundle;

import com.dalverex.h2.fragment.settings.report.ReportFragment;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * Hosts the PDF or Excel report screen. The extras (int entry_type) go to the fragment, which closes without it.
 */
public class ReportActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_entry);

		if (savedInstanceState == null) {
			CommonFragment fragment = new ReportFragment();
			// An intent without extras still yields a Bundle, just one lacking entry_type.
			fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
		} else {
			// Saved state means a recreation, which closes the activity.
			finish();
		}
	}
}
