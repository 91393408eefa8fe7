/*
 * Hosts a tabbed pager of three chart fragments for glucose, blood pressure and weight, and loads
 * diary data for either the signed-in user or a user passed in the arguments. onActivityCreated
 * builds the children, ties the pager to the tab strip and picks a data path. For a different
 * account it calls the friend-diary API; otherwise it starts DiaryListLoadTask and
 * GlucoseDataLoadTask. Both tasks and several listener classes receive this fragment, and
 * updateChildFragments pushes the diaries, a user setting and the day filter to each child. A
 * DiaryChangedEvent2 repeats the two loads, and onDestroy cancels pending tasks and unregisters
 * from the EventBus.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.MainActivity;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.api.MeasurementType;
import com.dalverex.h2.adapter.partners.revamp.FragmentTabAdapter;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.CustomViewPager;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.event.DiaryChangedEvent2;
import com.dalverex.h2.event.DiaryRefreshEvent;
import com.dalverex.h2.event.DiaryUpdatedEvent;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.model.User;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.fragment.ItemSelectedListener;
import com.dalverex.h2.revamp.model.KeyValue;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DateUtils;
import com.google.common.base.Predicate;
import com.h2.AccountManager;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DashBoardWrapperFragment extends BaseFragment {
	
	@BindView(R.id.tab_layout)
	TabLayout tabLayout;
	
	@BindView(R.id.dashboard_pager)
	CustomViewPager viewPager;
	
	/**
	 * True whenever a user was passed in the arguments, even if that user is the signed-in
	 * account. It decides which setting updateChildFragments uses.
	 */
	boolean isFriend;
	SyncProgressDialog loadingDialog;
	private FragmentTabAdapter pagerAdapter;
	
	private List<BaseFragment> fragments;
	GlucoseFragment glucoseFragment;
	BloodPressureFragment bloodPressureFragment;
	WeightFragment weightFragment;
	
	User user;
	/**
	 * Setting of the viewed friend. While it is null, updateChildFragments sends nothing on a
	 * friend's dashboard.
	 */
	UserSetting friendSetting;
	private UserSetting userSetting;

    /**
     * Kept so onDestroy can cancel a task that is still running when the fragment goes away.
     */
    private AsyncTask<Void, Void, Void> loadTask;
    private AsyncTask<Void, Void, List<Diary>> fetchDiariesTask;

    /**
     * Tab titles, read from application resources when the fragment is constructed. Their order
     * matches the order in which initFragments adds the children: glucose, blood pressure, weight.
     */
    private String[] titles = {H2Application.getInstance().getResources().getString(R.string.settings_goals_bg),
    		H2Application.getInstance().getResources().getString(R.string.new_entry_blood_pressure),
    		H2Application.getInstance().getResources().getString(R.string.new_entry_weight)};

    /**
     * Start of the data window. loadData replaces it with the date that lies filterValue's day
     * count before now.
     */
    Date startDate = new Date();

    List<Diary> partnerDiaries = new ArrayList<Diary>();
    List<Diary> glucoseDiaries = new ArrayList<Diary>();

    /**
     * The default filter is 14 days. Its key is shown in the action bar, and loadData uses its
     * value as the day count.
     */
    KeyValue filterValue = new KeyValue<Integer>(H2Application.getInstance().getString(R.string.day_filter_text_14_days), 14);

    /**
     * Copied from the static MainActivity field when the fragment is created, so later changes to
     * that field are not seen here.
     */
    MeasurementType currentType = MainActivity.measurementType;

    Predicate<Diary> userDiaries = new DiaryRecordedAfterFilter(this);

    ItemSelectedListener filterSelectionListener = new FilterSelectionHandler(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
		// Inflated without a parent. ButterKnife then fills tabLayout and viewPager, which
		// onActivityCreated needs.
		View contentView = inflater.inflate(R.layout.h2_fragment_dashboard_wrapper, null);
		ButterKnife.bind(this, contentView);
		return contentView;
	}

	
	
	/**
	 * Each child gets the same arguments bundle as this fragment, so a passed-in user reaches the
	 * children too.
	 */
	private void initFragments() {
		fragments = new ArrayList<BaseFragment>();
		
		Bundle fragmentArgs = getArguments();
		glucoseFragment = new GlucoseFragment();
		glucoseFragment.setArguments(fragmentArgs);
		
		bloodPressureFragment = new BloodPressureFragment();
		bloodPressureFragment.setArguments(fragmentArgs);
		
		weightFragment = new WeightFragment();
		weightFragment.setArguments(fragmentArgs);
		
		fragments.add(glucoseFragment);
		fragments.add(bloodPressureFragment);
		fragments.add(weightFragment);
	}



	@Override
	public void onActivityCreated(android.os.Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Guarded because onActivityCreated can run more than once for one instance, and EventBus
		// throws when an already registered subscriber registers again.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		loadingDialog = new SyncProgressDialog(getActivity());

		initFragments();
		viewPager.setPagingEnabled(true);
		pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, titles);
		// A limit of 3 with only 3 pages keeps every child alive. From any page the farthest other
		// page is 2 away, so swiping destroys no child.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(pagerAdapter);
		
		tabLayout.setupWithViewPager(viewPager);
		viewPager.addOnPageChangeListener(new DashBoardPageChangeListener(this));
        // A null "user" value means this is the signed-in user's own dashboard.
        user = (User)getArguments().getSerializable("user");
        isFriend= user != null;
        MeasurementType lastViewDashboard = AppPreferences.getLastViewDashboard();
        // The saved last tab is restored only on one's own dashboard. Its index becomes the pager
        // position, so it must match the child order, and MainActivity's static type is updated to
        // match.
        if(lastViewDashboard != null) {
        	if (!isFriend) {
        		viewPager.setCurrentItem(lastViewDashboard.getIndex(), false);
        		MainActivity.measurementType = lastViewDashboard;
        	}
    	}
        // For another account, the loading dialog is shown and the diary is fetched through H2Api.
        // The response and error listeners built in loadUser take over from there.
        if(user != null && AccountManager.getInstance().isNotCurrentUser(user)){
            loadingDialog.setMessage(getString(R.string.loading));
            loadingDialog.showWithTimeout(false);
        	loadUser((int)user.id);
        } else{
            loadingDialog.setMessage(getString(R.string.loading));
            userSetting = AppPreferences.getUserSetting();
            if (getActivity() != null) {
                Bundle extras = getActivity().getIntent().getExtras();
                // Both loads are skipped when the activity's intent has launch_after_login set to
                // true. Otherwise the diary reload and the data load start right away.
                if (extras == null || !extras.getBoolean("launch_after_login", false)) {
                    reloadDiaries();
                    loadData();
                }
            }
        }
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Only unfinished tasks are cancelled. Passing true also interrupts a background thread
        // that is already running.
        if (fetchDiariesTask != null && fetchDiariesTask.getStatus() != AsyncTask.Status.FINISHED) {
            fetchDiariesTask.cancel(true);
        }
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
		EventBus.getDefault().unregister(this);
	}
	

    @Override
    public void refreshActionBar(){
        super.refreshActionBar();
        CustomActionBar ab = getActionBar();
        if (ab != null) {
            ab.setMode(TitleStyle.TITLE);
            ab.setFakeSpace();
            ab.setTitle(getString(R.string.tab_graphs));
            ab.setFilterText(filterValue.getKey());
            // The filter text and the right button each open the graph filter through their own
            // listener class.
            ab.setFilterVisible(true, new OpenGraphFilterClickListener(this));
            ab.setRightButton(true, R.drawable.filterbutton, new OpenGraphFilterClickListener2(this));

            // When viewing another account, the main tab bar is hidden, that user's name becomes
            // the title and a back button replaces the fake space.
            if(user != null && AccountManager.getInstance().isNotCurrentUser(user)){
                getAdapter().getActivity().setTabBarVisible(false);
                ab.setMode(TitleStyle.TITLE);
                ab.setTitle(user.getName());
                ab.hideFakeSpace();
                ab.showBackButton(true);
            }
            else{
                ab.setFakeSpace();
                ab.setMode(TitleStyle.TITLE);
            }
        }
    }
    
    /**
     * EventBus calls this by method-name convention for each posted DiaryChangedEvent2. It repeats
     * the two loads done at start-up.
     */
    public void onEvent(DiaryChangedEvent2  event) {
    	reloadDiaries();
    	loadData();
    }
    
    /**
     * For a friend, the setting comes from friendSetting, and nothing is sent while that is null.
     * For one's own dashboard, the setting is read from preferences again on every call.
     */
    void updateChildFragments(List<Diary> diaries) {
    	if (isFriend) {
    		if (friendSetting != null) {
    			glucoseFragment.loadData(diaries, friendSetting, filterValue);
        		bloodPressureFragment.loadData(diaries, friendSetting, filterValue);
        		weightFragment.loadData(diaries, friendSetting, filterValue);	
    		}
    		
    	} else {
    		glucoseFragment.loadData(diaries, AppPreferences.getUserSetting(), filterValue);
    		bloodPressureFragment.loadData(diaries, AppPreferences.getUserSetting(), filterValue);
    		weightFragment.loadData(diaries, AppPreferences.getUserSetting(), filterValue);
    	} 
    }
    
    public void loadData() {
        // Example: a filter value of 14 sets startDate to the date 14 days ago before the load
        // task starts.
        startDate = DateUtils.getDateDaysAgo((int)filterValue.getValue());
        loadTask = new GlucoseDataLoadTask(this).execute();
    }

    final void reloadDiaries() {
        fetchDiariesTask = new DiaryListLoadTask(this).execute();
    }
    
    /**
     * Results arrive asynchronously in the two listeners built here, each of which holds this
     * fragment.
     */
    private void loadUser(int id){
    	
    	FriendDataErrorListener errorListener = new FriendDataErrorListener(this);
    	
    	PartnerDiaryResponseListener responseListener = new PartnerDiaryResponseListener(this);
    	
    	H2Api.fetchFriendDiary(H2Application.getInstance().getApplicationContext(), id, responseListener, errorListener);
    }

    /**
     * args must not be null. It receives the viewed user, the friend flag and a refresh flag of
     * false before it is attached to the dialog. Any earlier fragment with the same tag is removed
     * in the same transaction, and the back-stack entry lets Back pop the dialog.
     */
    public void showDialogFragment(DialogFragment fragment, String tag, Bundle args){

        args.putSerializable("USER", user);
        args.putBoolean("is_friend", isFriend);
        args.putSerializable(DiaryUpdatedEvent.EXTRA_REFRESH, false);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
        Fragment prev = getFragmentManager().findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        fragment.setArguments(args);
        fragment.show(ft, tag);

    }
	
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the dashboard becomes visible, the hint is forwarded to the child on the current
        // page. viewPager is null before the view is bound, so the forward is skipped then.
        if (isVisibleToUser) {
			if(viewPager != null) {
				fragments.get(viewPager.getCurrentItem()).setUserVisibleHint(isVisibleToUser);
			}
			
			// A DiaryRefreshEvent is posted only while the new-entry preference is unset.
			if (!AppPreferences.hasClickNewEntry()) {
				EventBus.getDefault().post(new DiaryRefreshEvent());
			}
        }
    }

    /**
     * Logs a tap as a user action through the legacy analytics call, using the given label and
     * event name.
     */
    void trackEvent(String eventLabel, String eventName){
        Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(), eventLabel, Analytics.userAction, Analytics.tap, eventName, null);
    }
}
