/*
 * Hosts EditDiaryFragment, passing the launching intent's extras as its arguments.
 */
package com.dalverex.h2.revamp.activities;

import android.os.Bundle;

import com.dalverex.h2.revamp.fragment.diaries.EditDiaryFragment;
import com.evvezo.cn.android.h2syncapp.R;

public class EditDiaryActivity extends BaseActivity {

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_entry);

		// Only a fresh start adds the fragment. A recreated instance finishes immediately.
		if (savedInstanceState == null) {

			Bundle args = getIntent().getExtras();
			EditDiaryFragment fragment = new EditDiaryFragment();
			fragment.setArguments(args);

			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
		} else {

			finish();
		}
	}
}
