/*
 * Hosts SubscriptionsFragment, passing the launching intent's extras as its arguments. Back
 * presses go to that screen's goBack.
 */
package com.dalverex.h2.revamp.activities;

import android.os.Bundle;

import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.revamp.fragment.payment.SubscriptionsFragment;
import com.evvezo.cn.android.h2syncapp.R;

public class SubscriptionActivity extends BaseActivity {

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscription);

		// Only a fresh start adds the fragment. A recreated instance finishes.
		if (savedInstanceState == null) {

			Bundle args = getIntent().getExtras();
			CommonFragment fragment = new SubscriptionsFragment();
			fragment.setArguments(args);

			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
		} else {

			finish();
		}
	}

	@Override
	public void onBackPressed() {

		int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
		// Reads the fragment at back-stack count minus one. With 2 entries, that is index 1. The
		// activity is never finished here because super is not called.
		CommonFragment fragment = (CommonFragment) getSupportFragmentManager().getFragments().get(backStackEntryCount - 1);
		if (fragment != null) {

			fragment.goBack();
		}
	}
}
