/*
 * Shows the diary entry pages by adding one DiaryEntryWrapperFragment to the container and handing
 * it the intent extras unchanged.
 */
package com.dalverex.h2.revamp.activities;

import android.os.Bundle;

import com.dalverex.h2.revamp.fragment.diaries.DiaryEntryWrapperFragment;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * Hosts the new entry pages (glucose, blood pressure, weight) with the intent extras; the page
 * opened first follows MainActivity.measurementType. Recreation from saved state finishes the
 * activity, as EditDiaryActivity does.
 */
public class NewEntryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_entry);

		if (savedInstanceState == null) {

			DiaryEntryWrapperFragment fragment = new DiaryEntryWrapperFragment();
			// No extras means null arguments here; no empty Bundle is put in their place.
			fragment.setArguments(getIntent().getExtras());

			// Adding to the back stack makes Back remove the wrapper before it reaches the
			// activity.
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
		} else {

			finish();
		}
	}
}
