/*
 * Shows a fixed information page about target ranges with the regular font applied. It sets the
 * page title and logs the screen each time it starts. On back, it returns through goBackWithResult
 * with the arguments it was opened with.
 */
package com.dalverex.h2.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

public class TargetRangeInfoPage extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.setting_target_range_info, null);
		// Applies the regular font across the inflated view tree before it is returned.
		H2Utils.applyRegularFont(getActivity(), v);
		return v;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same string as the screen name logged in onStart.
		this.setTitle("Target_range_info");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Analytics.logScreenLegacy(getActivity(), "Target_range_info");
	}
	
	
	@Override 
	public void refreshActionBar() {
		// The base class prepares the bar first; this only sets mode, title and back button on the
		// bar it returns.
		super.refreshActionBar();
		CustomActionBar actionbar = this.getActionBar();
		actionbar.setMode(TitleStyle.TITLE);
		actionbar.setTitle(getString(R.string.about_target_range));
		actionbar.showBackButton(true);
	}
	
	@Override
	public boolean goBack() {
		// Returns the received arguments unchanged as the result; the boolean is whatever the base
		// class reports.
		return super.goBackWithResult(getArguments());
	}
	
}
