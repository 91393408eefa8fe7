/*
 * Adds one medicine picker to the container. The oral picker is chosen only when SELECT_TYPE is
 * exactly "ORAL"; any other value, including BOTH, INSULIN, a missing key or missing extras, gives
 * the insulin picker.
 */
package com.dalverex.h2.revamp.activities;

import android.os.Bundle;

import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.revamp.fragment.diaries.InsulinTypeFragment;
import com.dalverex.h2.revamp.fragment.diaries.OralTypeFragment;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * Lets the user pick the medicines of the type chosen for a diary (extra SELECT_TYPE: INSULIN,
 * ORAL or BOTH): insulin first, or oral medicine alone. The extras go on to the picker, which reads
 * MEDICATION_TYPE and HAS_NEXT_PAGE.
 */
public class SelectMedicationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_entry);

		if (savedInstanceState == null) {

			Bundle args = getIntent().getExtras();
			// An empty Bundle stands in for missing extras, so getString returns null and the
			// insulin picker is chosen.
			if (args == null) {
				args = new Bundle();
			}
			// The constant goes first in equals, so a null type gives false rather than an
			// exception.
			CommonFragment fragment = "ORAL".equals(args.getString("SELECT_TYPE"))
					? new OralTypeFragment() : new InsulinTypeFragment();
			fragment.setArguments(args);

			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
		} else {

			finish();
		}
	}
}
