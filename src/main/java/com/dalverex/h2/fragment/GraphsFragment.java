/*
 * Shows glucose graphs for either the signed-in account or another user passed in the "user"
 * argument, backed by one GlucoseTimeline. onCreateView restores page, status and period indexes
 * from the tab's page bundle and wraps the inflated layout in a FrameLayout so rebuildViews can
 * swap its content; setupViews builds either a landscape layout with one or two charts or a
 * portrait pager with status and period radio groups. refreshGraph reloads data by status code and
 * day count, then notifies the pager or rebuilds the layout. For another user, two network
 * requests start and the loading dialog closes once onDataReady has run twice. Unlike its base
 * class, it allows rotation while visible.
 */
package com.dalverex.h2.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.MainActivity;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.chart.BudgetChart;
import com.dalverex.h2.chart.TimeSeriesChart;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.CustomViewPager;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.fragment.graphs.ChartPagerAdapter;
import com.dalverex.h2.fragment.graphs.StatusFragment;
import com.dalverex.h2.fragment.graphs.data.GlucoseTimeline;
import com.dalverex.h2.model.User;
import com.dalverex.h2.pageindicator.CustomCirclePageIndicator;
import com.dalverex.h2.util.AppPreferences;
import com.h2.AccountManager;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Map;

public class GraphsFragment extends BaseFragment {	
	
	/**
	 * Day counts per period index; currentTimeline 2, for example, loads 60 days.
	 */
	final int[] dayRanges = { 14, 30, 60, 90 };
	/**
	 * Index of the checked status button, also passed as the code to loadByCode in refreshGraphs.
	 */
	int currentStatus = 0;
	/**
	 * Index into dayRanges and into the children of timelineBar.
	 */
	int currentTimeline = 0;
	/**
	 * Pager page; in landscape 1 selects the full-width time series chart and any other value the
	 * budget chart with the status panel.
	 */
	int currentPage = 0;
	
	CustomCirclePageIndicator subIndicator;
	private CustomViewPager subPager;
	
	private RadioGroup timelineBar;
	private RadioGroup statusTab;
	
	private ChartPagerAdapter pagerAdapter;
	GlucoseTimeline graphData;
	
    /**
     * Counts onDataReady calls; the loading dialog is dismissed from the second one on.
     */
    private int resumeCount = 0;
    
    /**
     * Outer container that survives rebuilds; rebuildViews replaces its only child.
     */
    private FrameLayout rootLayout;
    private SyncProgressDialog loadingDialog;
    
    private int parentId;
    
    private User user;
  
    private View.OnClickListener clickListener = new GraphsShareClickListener(this); 
    
    private RadioGroup.OnCheckedChangeListener statusChangeListener = new GraphsStatusCheckedListener(this); 
    private RadioGroup.OnCheckedChangeListener timelineChangeListener = new GraphsPeriodCheckedListener(this); 
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = (User)getArguments().getSerializable("user");
        // The argument user owns the data only when set and different from the signed-in account;
        // otherwise the signed-in account's id is used, cast to int.
        if (user != null && user.id != AccountManager.getInstance()
				.getCurrentUser().getId()) {
        	
        	Log.i("user_id", "id: "+user.id);
        	graphData = new GlucoseTimeline((int)user.id);
        }else{
        	Log.i("user_id", "null ");
        	graphData = new GlucoseTimeline((int)AccountManager.getInstance()
    				.getCurrentUser().getId());
        }
        // This title is later used as the analytics category for rotation events.
        setTitle("Graphs");
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        
        // super has just locked portrait; visible and top of its tab, this screen unlocks
        // orientation so graphs can rotate.
        if (isVisibleToUser && isCurrent()) {
            Activity activity = getActivity();
            if (activity != null) {
            activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED );
        }
        }
        
        if (isVisibleToUser) {
        	//Show tutorial dialog to user
        	if (!AppPreferences.hasShownGraphTutorial()) {
        		showTutorial();
        	}
            Analytics.logScreenLegacy(getActivity(), "Graphs");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        parentId = parent.getId();
        Log.i(this.toString(),"onCreateView graphs fragment");

        getAdapter().getActivity().setTabBarVisible(true);
        
        //Restore saved state
        Bundle pageBundle = getPageBundle();
        // Keys match those written by initCurrentBundle; current_time_line holds a dayRanges
        // index, not a day count.
        if (pageBundle.containsKey("current_pos")) {
        	Log.i("anhvt", "current_pos");
        	currentPage = pageBundle.getInt("current_pos");
        }
        if( pageBundle != null && pageBundle.containsKey("current_status")){
        	currentStatus = pageBundle.getInt("current_status");
        }
        
        if( pageBundle != null && pageBundle.containsKey("current_time_line")){
        	currentTimeline = pageBundle.getInt("current_time_line"); 
        }
        
        
        Log.i("anhvt", "currentPage:"+currentPage  + "currentStatus: " + currentStatus + "currentTimeline"+ currentTimeline);
        loadingDialog = new SyncProgressDialog(getActivity());
		loadingDialog.setMessage(getString(R.string.loading));

        // For another user the dialog is shown and the settings and diary requests start together,
        // which is why onDataReady waits for two calls.
        if (user != null && user.id != AccountManager.getInstance()
				.getCurrentUser().getId()) {
			loadingDialog.show();
			fetchUserData((int) user.id);
			loadGraphs((int) user.id, currentStatus, currentTimeline);
		}
     
        // The wrapper is what the fragment returns, so later rebuilds can replace its content
        // without replacing the fragment's view.
        rootLayout = new FrameLayout(getActivity());
        View root = inflater.inflate(R.layout.fragment_graphs, null);
         
        // A failure in setupViews is only logged; the layout is added as far as it was set up.
        try {
            setupViews(root);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        rootLayout.addView(root);
        return rootLayout;
    }
    
    private void setupViews(View root) throws Exception {
    	LinearLayout graphsLayout = (LinearLayout) root.findViewById(R.id.graphs_layout);
    	// The tag on graphs_layout tells which layout resource was inflated; "landscape" marks the
    	// landscape variant.
    	if (graphsLayout.getTag().equals("landscape")) {
			if (currentPage == 1) {
				TimeSeriesChart chart = new TimeSeriesChart(
						getActivity(), graphData);
                FrameLayout leftLayout = (FrameLayout) root
						.findViewById(R.id.fragment_left);
				leftLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				leftLayout.addView(chart.createView());
			} else {
				FragmentManager manager = getChildFragmentManager();
				BudgetChart chart = new BudgetChart(graphData);
				FrameLayout leftLayout = (FrameLayout) root
						.findViewById(R.id.fragment_left);
				leftLayout.addView(chart.createView());
				FragmentTransaction transaction = manager.beginTransaction();
				// The status panel is a child fragment placed in the right-hand container,
				// replacing any earlier one.
				transaction.replace(R.id.fragment_right,
						StatusFragment.newInstance(graphData));
				transaction.commit();
			}
		} else {

			pagerAdapter = new ChartPagerAdapter(getChildFragmentManager(),
					graphData);
			subPager = (CustomViewPager) root.findViewById(R.id.sub_pager);
			subPager.setAdapter(pagerAdapter);

			subIndicator = (CustomCirclePageIndicator) root
					.findViewById(R.id.sub_indicator);
			subIndicator
					.setOnPageChangeListener(new GraphsPageChangeListener(this));
			subIndicator.setViewPager(subPager);
			subIndicator.setFillColor(Color.parseColor("#3D7571"));
			subIndicator.setPageColor(Color.parseColor("#BCC2C0"));
			final float density = getActivity().getResources()
					.getDisplayMetrics().density;
			// The radius is 5 dp converted to pixels; at density 2.0 that is 10 px.
			subIndicator.setRadius(5 * density);

			timelineBar = (RadioGroup) root.findViewById(R.id.timelineBar);
			timelineBar.setOnCheckedChangeListener(timelineChangeListener);
			statusTab = (RadioGroup) root.findViewById(R.id.statusTab);
			statusTab.setOnCheckedChangeListener(statusChangeListener);
			
			Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), 
					"fonts/roboto_regular.ttf");
			((TextView) root.findViewById(R.id.status_all)).setTypeface(tf);
			((TextView) root.findViewById(R.id.status_before_meal)).setTypeface(tf);
			((TextView) root.findViewById(R.id.status_after_meal)).setTypeface(tf);
			((TextView) root.findViewById(R.id.status_bedtime)).setTypeface(tf);
			
			// The saved page is restored after the indicator is bound to the pager.
			subPager.setCurrentItem(currentPage);
			subPager.setPagingEnabled(true);
			subPager.setOffscreenPageLimit(1);
		}
		// Runs after the listeners are attached, so a change of the checked button reaches the
		// status and period listeners.
		syncRadioButtons();
    }
    

    @Override
    public void refreshActionBar() {
        // super resets the bar first; the title then shows the other user's first name with a back
        // button, or the plain tab label with a spacer.
        super.refreshActionBar();
        // Refresh the action bar
        CustomActionBar actionBar = getActionBar();
           actionBar.setMode(TitleStyle.TITLE);
			
			if (user != null && AccountManager.getInstance().isNotCurrentUser(user)) {
				actionBar.setTitle(user.firstName + " " + getString(R.string.tab_graphs));
				actionBar.showBackButton(true);
			}else{
				actionBar.setFakeSpace();
			    actionBar.setTitle(getResources().getString(R.string.tab_graphs));
			}
    }
  
    void refreshGraph(int code, int days) {
    	// Does nothing once detached, since resources and views are needed.
    	if (isAdded()) {
	    	graphData.loadByCode(code, days);
	    	int orientation = getResources().getConfiguration().orientation;
	    	// In portrait with a pager the adapter is notified in place; in landscape, or before
	    	// any pager exists, the whole layout is rebuilt from the new data.
	    	if (pagerAdapter != null
					&& orientation != Configuration.ORIENTATION_LANDSCAPE) {
				try {
					pagerAdapter.notifyDataSetChanged();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				rebuildViews();
			}
    	}
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Reloads using the current indexes each time the fragment resumes.
    	refreshGraphs();
    	
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	// Only the top fragment of its tab, while the adapter's current fragment is a
    	// GraphsFragment, reacts; otherwise even super is skipped.
    	if (!(isCurrent() && (getAdapter().getCurrentFragment() instanceof GraphsFragment))) {
    		return;
    	}
    	super.onConfigurationChanged(newConfig);
    	// The refresh task is run on the UI thread before the analytics and tutorial handling
    	// below.
    	getActivity().runOnUiThread(new GraphsDelayedRefreshTask(this));
    	try {
    		boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    		String orientation = "";
    		String screen = "";
    		if (isLandscape) {
    			orientation = "Horizontal"; 
    		}else {
    			orientation = "Vertical";
    		}
    		// Page 0, 1 and 2 map to analytics screen names; any other page logs an empty name.
    		if (currentPage == 0) {
    			screen = "pie";
    		}else if(currentPage == 1) {
    			screen = "timeseries";
    		}else if(currentPage == 2) {
    			screen = "average";
    		}
    		
    		Map<Integer, String> extraInfo = new HashMap<Integer, String>();
    		// Key 1 carries the new orientation label for the rotate event.
    		extraInfo.put(1, orientation);
    		Analytics.logEventWithParamsLegacy(getActivity(), getTitle(), Analytics.userAction,
    				Analytics.rotate, screen, null, extraInfo);
    		// An open tutorial is dismissed on rotation; the flag was already saved when it
    		// opened.
    		if (tutorialDialog != null) {
    			tutorialDialog.dismiss();
    		}
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    }
    
    private FrameLayout getRootLayout() {
    	return rootLayout;
    }
    
    private void loadGraphs(int friendId, int code, int days) {
        // The callback receives the user id, status code and period so the response can be loaded
        // with them.
        H2Api.fetchFriendDiary(getActivity().getApplicationContext(), 
        		friendId, new FriendDiariesCallback(this,friendId, code, days), 
        		new FriendDiariesErrorListener(this));
        
    }
    
    private void fetchUserData(int id) {
        H2Api.fetchUserSettingById(getActivity().getApplicationContext(),
				id, new FriendSettingCallback(this, id),
				new FriendSettingErrorListener(this));
	}
    
    /**
     * Opens the named page with a bundle holding page, status and period, converting the day count
     * to its dayRanges index: 60 becomes 2, and a count not in the table, such as 45, becomes 0.
     * For the signed-in user the page is added over graph_root with a back stack entry and that
     * containerId, so its goBack pops the fragment manager; for another user it is pushed on the
     * tab stack.
     */
    public void initCurrentBundle(String name, Bundle bundle,
			int mPage, int mStatus, int mTimeline) {
		if (bundle == null) {
            bundle = new Bundle();
        }
		int index = 0;
		Log.i("anhvt", "initCurrentBundle"+mPage+ "mstatus" +mStatus+"timeline" +mTimeline);
		for (int i = 0; i < dayRanges.length; i++) {
			if (dayRanges[i] == mTimeline) {
				index = i;
				break;
			}
		}
		bundle.putInt("current_pos", mPage);
		bundle.putInt("current_status", mStatus);
		bundle.putInt("current_time_line", index);
		bundle.putInt("current_time_line", index);
		if (graphData.isCurrentUser()) {
			MainActivity activity = getAdapter().getActivity();
			BaseFragment frag = getAdapter().createFragment(getPosition(),
					name, bundle);
			frag.setContainerId(R.id.graph_root);
			activity.getSupportFragmentManager().beginTransaction()
					.add(R.id.graph_root, frag).addToBackStack(null).commit();
		} else {
			super.navigateTo(name, bundle);
		}
	}
    
    final void syncRadioButtons() {
        // Child position equals the state index, so each group's children must be RadioButtons in
        // the order of the indexes.
        if( statusTab != null ) {
            ((RadioButton) statusTab.getChildAt(currentStatus)).toggle();
        }

        if( timelineBar != null) {
            ((RadioButton) timelineBar.getChildAt(currentTimeline)).toggle();
        }
    }
    
    public void rebuildViews(){
    	// Does nothing before onCreateView has created the wrapper or while detached.
    	FrameLayout rootLayout = getRootLayout();
    	if (rootLayout != null) {
    		rootLayout.removeAllViews();
    		Activity activity = (Activity) getActivity();
			if (activity != null) {
				LayoutInflater inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflating again picks the layout resource for the current orientation, so
				// setupViews builds the matching variant.
				View rootView = inflater.inflate(R.layout.fragment_graphs, null);
				try {
					setupViews(rootView);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				rootLayout.addView(rootView);
			}
		}
    }

    public void refreshGraphs() {
    	Log.i("anhvt", "refresh graphs");
    	// The status index is the code and the period index picks the days; currentTimeline 1, for
    	// example, loads 30 days.
    	refreshGraph(currentStatus, dayRanges[currentTimeline]);
    }
    
    public CustomViewPager getSubPager() {
    	return subPager;
    }
    
    final void onDataReady() {
    	// The count is never reset, so any later call also dismisses the dialog.
    	resumeCount++;
    	if (resumeCount >= 2 && loadingDialog != null) {
			loadingDialog.dismissDialog();
		}
    }
    
    Dialog tutorialDialog;
    private void showTutorial() {
    	// Full-screen untitled dialog over a black background at alpha 130 of 255; tapping the
    	// instruction view dismisses it through the listener.
    	tutorialDialog = new Dialog(getActivity());
    	tutorialDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	View view = View.inflate(getActivity(), R.layout.share_report_instrution, null);
    	tutorialDialog.setContentView(view);
        tutorialDialog.getWindow().setLayout(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        final Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto_regular.ttf");
    	TextView textView = (TextView) view.findViewById(R.id.graph_tutorial_msg);
    	textView.setTypeface(tf);
    	Drawable colour = new ColorDrawable(Color.BLACK);
    	colour.setAlpha(130);
        tutorialDialog.getWindow().setBackgroundDrawable(colour);
        tutorialDialog.findViewById(R.id.share_report_instruction).setOnClickListener(new GraphsDialogDismissListener(this));
    	tutorialDialog.show();
    	AppPreferences.setHasShownGraphTutorial(true);
    }
}
