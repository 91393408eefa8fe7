/*
 * Full-window dialog that shows the detail lines of a ServicePlan passed in the "service_plan"
 * argument. Each line becomes a bullet row added to plan_details. The dialog closes from its close
 * button or from any DismissDialogEvent posted while it is registered on the default EventBus.
 * Every dismissal logs a "close" analytics event.
 */
package com.dalverex.h2.revamp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.event.DismissDialogEvent;
import com.dalverex.h2.model.payment.ServicePlan;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

public class ServicePlanDetailsDialog extends DialogFragment{

	/**
	 * Container that receives one horizontal row per plan detail line.
	 */
	@BindView(R.id.plan_details) LinearLayout planDeatilsLayout;

	/**
	 * Null when the argument is absent, and then no rows are shown.
	 */
	private ServicePlan servicePlan;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Only when shown as a dialog; the window size, animation and screen log are applied on
		// each onStart.
		if (getDialog() != null) {
			getDialog().getWindow().setWindowAnimations(R.style.PopupBottom);
			getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			getDialog().getWindow().setBackgroundDrawable(null);
			Analytics.logScreenLegacy(getActivity(), "Service_Details");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout to use as dialog or embedded fragment
		View view = inflater.inflate(R.layout.h2_dialog_fragment_service_plan_detail, null);

		//Remove the dialog title
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Binds planDeatilsLayout, which showPlanDetails needs later in onActivityCreated.
		ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEvent(DismissDialogEvent event) {
		dismiss();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The arguments must be set before showing; a null Bundle throws on containsKey.
		Bundle args = getArguments() ;
		if (args.containsKey("service_plan")) {
			servicePlan = (ServicePlan) args.getSerializable("service_plan");
		}
		showPlanDetails();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs for every dismissal, whether from the close button, a DismissDialogEvent or a back
		// press.
		Analytics.logEventLegacy(getActivity(),"Service_Details",Analytics.userAction, Analytics.tap,"close",null);
		super.onDismiss(dialog);
	}

	private void showPlanDetails(){
		if(servicePlan!=null) {
			for (String item : servicePlan.getDetails()) {
				// Each detail line gets a trailing newline in its own text view.
				StringBuffer content = new StringBuffer();
				content.append(item).append("\n");
				LinearLayout detailsItemTabLayout = new LinearLayout(getActivity());
				detailsItemTabLayout.setOrientation(LinearLayout.HORIZONTAL);
				TextView detailTabText = new TextView(getActivity());
				// A bullet and a space in a larger 21sp size sit left of the 18sp content text.
				detailTabText.setText("\u2022" + " ");
				detailTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
				TextView detailContentText = new TextView(getActivity());
				detailContentText.setGravity(Gravity.TOP | Gravity.LEFT);
				detailContentText.setText(content.toString());
				detailContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				detailsItemTabLayout.addView(detailTabText);
				detailsItemTabLayout.addView(detailContentText);
				planDeatilsLayout.addView(detailsItemTabLayout);
			}
		}
	}

	/**
	 * The close button dismisses the dialog, and onDismiss then logs the close.
	 */
	@OnClick({R.id.close_dialog})public void onClick(View v){
		switch (v.getId()){
			case R.id.close_dialog:
				dismiss();
				break;
		}
	}
}
