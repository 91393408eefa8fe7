/*
 * Opens a ServicePlanDetailsDialog for the tapped row's plan, then logs a tap event. The plan is
 * passed as the serializable "service_plan" argument, and the dialog slides up and down with
 * custom animations. adapter.context must be a FragmentActivity, or both casts throw
 * ClassCastException.
 */
package com.dalverex.h2.revamp.adapter.payment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.model.payment.ServicePlan;
import com.dalverex.h2.revamp.fragment.ServicePlanDetailsDialog;
import com.evvezo.cn.android.h2syncapp.R;

class ServicePlanClickListener implements View.OnClickListener {

	final ServicePlanAdapter adapter;
	final ServicePlan plan;

	ServicePlanClickListener(ServicePlanAdapter adapter, ServicePlan plan) {
		this.adapter = adapter;
		this.plan = plan;
	}

	@Override
	public void onClick(View v) {
		FragmentTransaction transaction = ((FragmentActivity) adapter.context)
				.getSupportFragmentManager().beginTransaction();
		DialogFragment newFragment = new ServicePlanDetailsDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("service_plan", plan);
		newFragment.setArguments(bundle);
		transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down,
				R.anim.slide_up, R.anim.slide_down);

		Fragment prev = ((FragmentActivity) adapter.context)
				.getSupportFragmentManager().findFragmentByTag(
						"service_plan_dialog");
		// A dialog already shown under the same tag is removed in this transaction, so a repeated
		// tap replaces it instead of stacking a second one.
		if (prev != null) {
			transaction.remove(prev);
		}
		// Recording the transaction on the back stack lets the back button reverse it, removal of
		// the earlier dialog included.
		transaction.addToBackStack(null);
		// show adds the dialog under the tag and commits the transaction.
		newFragment.show(transaction, "service_plan_dialog");
		Analytics.logEventLegacy(adapter.context, "Service_Plans", Analytics.userAction, Analytics.tap, "service_details", null);
	}

}
