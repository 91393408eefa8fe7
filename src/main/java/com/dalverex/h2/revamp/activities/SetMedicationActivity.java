/*
 * Shows the medication lists by adding one MedicationTypesFragment to the container, with the
 * extras or an empty Bundle as its arguments.
 */
package com.dalverex.h2.revamp.activities;

import android.os.Bundle;

import com.dalverex.h2.fragment.settings.MedicationTypesFragment;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * Hosts the medication lists (insulin, oral and custom). The extras (int entry_type) go to the fragment.
 */
public class SetMedicationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_entry);

		if (savedInstanceState == null) {
			CommonFragment fragment = new MedicationTypesFragment();
			fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
			// The add is on the back stack, so Back first takes the fragment off.
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
		} else {
			// A recreated activity finishes instead of rebuilding.
			finish();
		}
	}
}
