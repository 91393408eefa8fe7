/*
 * Shows either the coaching list or a coaching detail, chosen by an intent extra. Back presses go
 * to a CommonFragment picked by back-stack count.
 */
package com.dalverex.h2.revamp.activities;

import android.os.Bundle;
import android.view.Window;

import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.revamp.fragment.coaching.CoachingDetailFragment;
import com.dalverex.h2.revamp.fragment.coaching.CoachingListFragment;
import com.evvezo.cn.android.h2syncapp.R;

public class CoachingActivity extends BaseActivity {

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		setContentView(R.layout.activity_coaching);

		if (savedInstanceState == null) {

			Bundle args = getIntent().getExtras();
			CommonFragment commonFragment = new CoachingListFragment();
			// Only the key's presence is checked here. Its value is left for the fragment to read
			// from its arguments.
			if (args != null && args.containsKey("lauch.coaching.detail.key")) {

				commonFragment = new CoachingDetailFragment();
			}
			commonFragment.setArguments(args);

			getSupportFragmentManager().beginTransaction().add(R.id.container, commonFragment).addToBackStack(null).commit();
		} else {

			finish();
		}
	}

	@Override
	public void onBackPressed() {

		int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
		int fragmentCount = getSupportFragmentManager().getFragments().size();
		// Indexes the fragment list by back-stack count minus one. With 2 entries, it reads index
		// 1. This needs at least one entry, and the slot must hold a CommonFragment.
		CommonFragment fragment = (CommonFragment) getSupportFragmentManager().getFragments().get(backStackEntryCount - 1);
		// Falls back to the last fragment only when that slot is null and exactly 4 fragments
		// exist.
		if (fragment == null && fragmentCount == 4) {

			fragment = (CommonFragment) getSupportFragmentManager().getFragments().get(fragmentCount - 1);
		}
		if (fragment != null) {

			// super is not called, so the activity never finishes here itself. Whether to leave is
			// up to the fragment's goBack.
			fragment.goBack();
		}
	}
}
