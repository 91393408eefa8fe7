/*
 * Shows the plan screen by placing one CoacherInfoFragment in the container, with the intent
 * extras as its arguments.
 */
package com.dalverex.h2.revamp.activities;

import android.os.Bundle;

import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.revamp.fragment.payment.CoacherInfoFragment;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * Hosts the current plan of a clinic that the user pays for. The extras (choosed_subscription,
 * is_from_chat_page) go to the fragment.
 */
public class CurrentPlanActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscription);

		if (savedInstanceState == null) {
			CommonFragment fragment = new CoacherInfoFragment();
			// Without extras the fragment gets null arguments, unlike the hosts that substitute an
			// empty Bundle.
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
		} else {
			// When the activity is recreated it finishes rather than showing the restored state.
			finish();
		}
	}
}
