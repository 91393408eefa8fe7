/*
 * Chooses the edit fragment when the extras contain the A1C_EDIT key, whatever its value, and the
 * new-entry fragment otherwise.
 */
package com.dalverex.h2.revamp.activities;

import android.os.Bundle;

import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.revamp.fragment.a1c.A1CEditFragment;
import com.dalverex.h2.revamp.fragment.a1c.A1CEntryFragment;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * Adds an A1c record, or edits the one passed as the A1C_EDIT extra.
 */
public class A1cTrackingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_entry);

		if (savedInstanceState == null) {
			// Missing extras become an empty Bundle, so the key check and both fragments never see
			// null.
			Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
			CommonFragment fragment = args.containsKey("A1C_EDIT") ? new A1CEditFragment() : new A1CEntryFragment();
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
		} else {
			// Recreation from saved state ends the activity rather than restoring the fragment.
			finish();
		}
	}
}
