/*
 * Welcome tour screen. onCreate installs a custom action bar with a centered title and no back
 * button, then loads the layout. It fills the ViewPager from TourPagerAdapter, links a circle page
 * indicator and wires the continue button to WelcomeContinueClickListener.
 */
package com.dalverex.h2;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.evvezo.cn.android.h2syncapp.R;
import com.viewpagerindicator.CirclePageIndicator;

public class WelcomeActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setUpActionBar();
		setContentView(R.layout.activity_welcome);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		TourPagerAdapter adaper = new TourPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adaper);
	    CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
	    // The pager must hold its adapter before setViewPager reads it.
	    indicator.setViewPager(pager);
	    indicator.setFillColor(Color.parseColor("#365F5E"));
		
	    Button continueButton = (Button) findViewById(R.id.get_started);
	    continueButton.setOnClickListener(new WelcomeContinueClickListener(this));
	}
	
	private void setUpActionBar() {
		// Passing DISPLAY_SHOW_CUSTOM alone replaces all display options, so the default title and
		// home items are hidden and only the custom view shows.
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		
		CustomActionBar actionBarView = new CustomActionBar(this);
		actionBarView.setMode(TitleStyle.CENTER_TITLE);
		actionBarView.setCenterTitle(getString(R.string.h2));
		actionBarView.showBackButton(false);
		getActionBar().setCustomView(actionBarView);
	}
	
	public void getStarted(View view) {
	}
}
