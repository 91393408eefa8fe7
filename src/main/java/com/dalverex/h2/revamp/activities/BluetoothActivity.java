/*
 * Hosts MeterSyncSettingsFragment, passing the launching intent's extras as its arguments.
 */
package com.dalverex.h2.revamp.activities;

import android.os.Bundle;

import com.dalverex.h2.revamp.fragment.sync.MeterSyncSettingsFragment;
import com.evvezo.cn.android.h2syncapp.R;

public class BluetoothActivity extends BaseActivity {

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bluetooth);

		// The fragment is added only on a fresh start. When the activity is recreated from saved
		// state, it finishes instead of restoring.
		if (savedInstanceState == null) {

			Bundle args = getIntent().getExtras();
			MeterSyncSettingsFragment fragment = new MeterSyncSettingsFragment();
			fragment.setArguments(args);

			// Adding to the back stack gives BaseActivity.onBackPressed an entry to work with.
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
		} else {

			finish();
		}
	}
}
