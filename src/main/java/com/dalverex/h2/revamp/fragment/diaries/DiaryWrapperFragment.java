/*
 * Hosts three diary list pages (blood glucose, blood pressure, weight) in a tabbed pager and hands
 * every page the same diary list together with a user setting. When the activity is created it
 * chooses between two sources: a partner's diaries, fetched from the server by user id and then
 * filtered in memory, or the signed-in user's own diaries, loaded by a background task or synced
 * from the server first right after login. EventBus events trigger reloads, tab switches and the
 * edit screen, while the action bar carries the filter and list/grid buttons. The static filter
 * strings are shared by every instance and read both when loading and when tinting the filter
 * button. It also decides whether to show the measurement plan intro or the rating prompt.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.MainActivity;
import com.dalverex.h2.adapter.partners.revamp.FragmentTabAdapter;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.api.MeasurementType;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.CustomViewPager;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.event.DiaryChangedEvent;
import com.dalverex.h2.event.DiaryEditRequestEvent;
import com.dalverex.h2.event.DiaryOpenEvent;
import com.dalverex.h2.event.DiaryUpdatedEvent;
import com.dalverex.h2.event.PageSelectEvent;
import com.dalverex.h2.event.PageVisibleEvent;
import com.dalverex.h2.event.RefreshEvent;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.model.User;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.region.Region;
import com.dalverex.h2.region.ServerConfig;
import com.dalverex.h2.revamp.activities.EditDiaryActivity;
import com.dalverex.h2.revamp.fragment.DiaryFilterTypeDialog;
import com.dalverex.h2.service.CheckHasDiaryIntentService;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.h2.AccountManager;
import com.h2.data.cache.DiaryMeasure;
import com.h2.data.cache.DiaryRepository;
import com.h2.task.LoadDiariesTask;
import com.h2.model.api.MeasurementPlan;
import com.h2.model.db.Diary;
import com.h2.util.CollectionUtils;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DiaryWrapperFragment extends BaseFragment {


	SyncProgressDialog loadingDialog;

	public static boolean showFilterEnabled = false;
 	// diary list filter
	public static String filterType =  "all";
	// partner profile fragment diary list filter
	public static String friendFilterType = "all";

	// user in partner profile
	User friendUser;
	/**
	 * Only set for a partner; showDiaries fills the partner pages only once this is non-null.
	 */
	UserSetting friendSetting;

	/**
	 * Decided once in onActivityCreated and then used to choose between in-memory filtering and
	 * the load task, and between the two filter strings.
	 */
	private boolean isFriendView;
	/**
	 * Order must match the order of the fragments list built in initFragments, because the adapter
	 * pairs titles and pages by position.
	 */
	private String[] pageTitles = new String[]{
			H2Application.getInstance().getResources().getString(R.string.settings_goals_bg),
			H2Application.getInstance().getResources().getString(R.string.new_entry_blood_pressure),
			H2Application.getInstance().getResources().getString(R.string.new_entry_weight)
	};

	/**
	 * Starts as "listView" and is replaced by the stored preference in onActivityCreated; it picks
	 * the partner action bar icon and the tracking names.
	 */
	String displayType = "listView";



	/**
	 * A list index equals a pager position, which is how setUserVisibleHint finds the visible
	 * child.
	 */
	private List<BaseFragment> fragments;
	BaseDiaryListFragment glucoseFragment;
	private BaseDiaryListFragment pressureFragment;
	private BaseDiaryListFragment weightFragment;
	private FragmentTabAdapter pagerAdapter;

	@BindView(R.id.tab_layout) TabLayout tabLayout;
	@BindView(R.id.entry_pager) CustomViewPager viewPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.h2_fragment_diary_entry_wrapper, null);
		// Fills tabLayout and viewPager through DiaryWrapperFragment_ViewBinding.
		ButterKnife.bind(this, view);
		return view;
	}



	/**
	 * All three pages receive the very same arguments Bundle object, and the add order fixes the
	 * tab order: glucose 0, pressure 1, weight 2.
	 */
	private void initFragments() {
		fragments = new ArrayList<>();

		Bundle bundle = getArguments();
		glucoseFragment = new ListBloodGlucoseFragment();
		glucoseFragment.setArguments(bundle);
		pressureFragment = new ListBloodPressureFragment();
		pressureFragment.setArguments(bundle);
		weightFragment = new ListWeightFragment();
		weightFragment.setArguments(bundle);
		fragments.add(glucoseFragment);
		fragments.add(pressureFragment);
		fragments.add(weightFragment);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// EventBus rejects a second registration of the same subscriber, and this callback can run
		// again for one instance.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		viewPager.setPagingEnabled(true);
		// Must run before the adapter is built and before any load result reaches showDiaries,
		// which writes to these three fields.
		initFragments();
		friendUser =  (User) getArguments().getSerializable("user");
		// Partner view needs the argument to be present and to be a different account.
		isFriendView =  friendUser != null && AccountManager.getInstance().isNotCurrentUser(friendUser);

		loadingDialog = new SyncProgressDialog(getActivity());

		// Same test as isFriendView: resets the partner filter, shows a loading dialog and fetches
		// that user's diaries, with the id narrowed to int.
		if (friendUser != null && AccountManager.getInstance().isNotCurrentUser(friendUser)) {
			friendFilterType = "all";
			loadingDialog.setMessage(getString(R.string.loading));
			loadingDialog.showWithTimeout(false);
			loadUserDiaries((int) friendUser.id);
		} else if (getActivity()!=null) {
			// A true "launch_after_login" extra together with a network connection syncs from the
			// server first; in every other case local data is loaded.
			boolean launch =getActivity().getIntent().getExtras()!= null && getActivity().getIntent().getExtras().getBoolean("launch_after_login");
			if (launch && NetworkUtils.isNetworkAvailable(getActivity())) {
				syncDiaries();
			} else {
				loadDiaries();
			}
		}
		displayType = AppPreferences.getDiaryDisplayType();
		viewPager.addOnPageChangeListener(new DiaryPageChangeListener2(this));

		pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, pageTitles);
		// A limit of 3 with three pages keeps every page alive, so setData and toggleViewMode
		// reach pages that are not on screen.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
		// The last viewed tab is restored only for one's own diaries, with getIndex used directly
		// as the pager position.
		MeasurementType measurementType = AppPreferences.getLastViewDiaryList();
		if (measurementType != null && !isFriendView) {
			viewPager.setCurrentItem(measurementType.getIndex(), false);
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
		// Cancelling the running task keeps its result from arriving after this fragment is
		// destroyed.
		EventBus.getDefault().unregister(this);
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
		}
	}



	@Override
	public void refreshActionBar() {
		super.refreshActionBar();
		CustomActionBar actionBar = getActionBar();
		if (actionBar == null) {
			return;
		}
		actionBar.setMode(TitleStyle.TITLE);
		actionBar.setFakeSpace();
		getActionBar().setRightButton(true, R.drawable.filterbutton, new PeriodFilterClickListener(this));
		// Branches on the argument alone rather than on isFriendView. The icon shows the mode a
		// tap switches to: in list mode the table icon opens grid mode.
		if (friendUser != null) {
			actionBar.setTitle(friendUser.getName());
			actionBar.hideFakeSpace();
			actionBar.showBackButton(true);
			if(displayType.equals("listView")) {
				getActionBar().setRightButton2(true, R.drawable.viewtable, new GridModeClickListener(this));
			} else {
				getActionBar().setRightButton2(true, R.drawable.viewlist, new PartnerListModeClickListener(this));
			}
		} else {
			actionBar.setTitle(getString(R.string.tab_diary));
			if (AppPreferences.getDiaryDisplayType().equals("listView")) {
				getActionBar().setRightButton2(true, R.drawable.viewtable, new GridModeClickListener2(this));
			} else {
				getActionBar().setRightButton2(true, R.drawable.viewlist, new ListModeClickListener(this));
			}
		}

		// Runs last because it changes the background of the filter button set above.
		updateFilterButton();
	}

	private LoadDiariesTask loadTask;
	/**
	 * Partner view filters the in-memory diaries with diaryFilter and copies the matches into a
	 * new list. Own view starts a fresh task with the current filterType, but only with a
	 * signed-in user and a live activity, and also starts CheckHasDiaryIntentService.
	 */
	public void loadDiaries() {
		if (isFriendView) {
			showDiaries(com.google.common.collect.Lists.newArrayList(com.google.common.collect.Iterables.filter(diaries, diaryFilter)));
			updateFilterButton();
		} else {
			loadTask = new LoadDiaryListTask(this);
			if (AccountManager.getInstance().getCurrentUser() != null) {
				// null check for crash
				if (getActivity() != null && !getActivity().isFinishing()) {
					loadTask.execute(filterType);
					getActivity().startService(new Intent(H2Application.getInstance().getApplicationContext(), CheckHasDiaryIntentService.class));
				}
			}
		}
	}


	/**
	 * Partner diaries kept in memory so a filter change can be applied again without a network
	 * call.
	 */
	List<Diary> diaries = new ArrayList<>();
	MeasurementType currentType = MainActivity.measurementType;

	private com.google.common.base.Predicate<Diary> diaryFilter = new DiaryFilterPredicate(this);

	/**
	 * The parameter shadows the field. Own view reads the user setting from preferences once for
	 * each page.
	 */
	void showDiaries(List<Diary> diaries) {
		// null check for including fragments
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		if (isFriendView) {
			if (friendSetting != null) {
				glucoseFragment.setData(diaries, friendSetting);
				pressureFragment.setData(diaries, friendSetting);
				weightFragment.setData(diaries, friendSetting);
			}
		} else {
			glucoseFragment.setData(diaries, AppPreferences.getUserSetting());
			pressureFragment.setData(diaries, AppPreferences.getUserSetting());
			weightFragment.setData(diaries, AppPreferences.getUserSetting());
		}

	}

	/**
	 * Changes reload only the partner view, while RefreshEvent below reloads only one's own view.
	 */
	public void onEvent(DiaryChangedEvent e) {
		if (isFriendView) {
			loadDiaries();
		}
	}

	public void onEvent(RefreshEvent e) {
		if (!isFriendView) {
			loadDiaries();
		}
	}



	/**
	 * Edit requests are acted on only in partner view; DiaryOpenEvent opens the editor in either
	 * view.
	 */
	public void onEvent(DiaryEditRequestEvent event) {
		if (isFriendView) {
			openEditDiary(event.getDiary(), event.isFriend(), false);
		}
	}

	public void onEvent(DiaryOpenEvent event) {
		openEditDiary(event.getDiary(), event.isFriend(), event.isDiaryUpdated());
	}

	public void onEvent(PageSelectEvent event) {
		DiaryTab tab = event.getTab();
		if (tab != null) {
			viewPager.setCurrentItem(tab.getCode(), false);
		}
	}

	/**
	 * Writes into the fragment's own arguments Bundle, the same object the three pages received,
	 * so these keys stay in it after the activity starts.
	 */
	private void openEditDiary(Diary diary, boolean isFriend, boolean isDiaryUpdated) {
		Bundle bundle = getArguments();
		bundle.putSerializable("DIARY_ENTRY", diary);
		bundle.putBoolean("is_friend", isFriend);
		bundle.putSerializable(DiaryUpdatedEvent.KEY_UPDATED, isDiaryUpdated);
		Intent intent = new Intent(getActivity(), EditDiaryActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_up, R.anim.disappear);
	}

	 /**
	  * Removes any dialog already under the tag so only one is shown; the back stack entry lets
	  * Back dismiss it. The dialog gets the current mode: the field for a partner, the stored
	  * preference otherwise.
	  */
	 final void showFilterDialog() {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
		Fragment prev = getFragmentManager().findFragmentByTag("filterDiaog");
		if (prev != null) {
			transaction.remove(prev);
		}
		transaction.addToBackStack(null);
		DiaryFilterTypeDialog newFragment = new DiaryFilterTypeDialog();
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_friend", isFriendView);
		bundle.putString("CURRENT_DIARY_DISPLAY_TYPE", isFriendView ? displayType : AppPreferences.getDiaryDisplayType());
		newFragment.setArguments(bundle);
		newFragment.show(transaction, "filterDiaog");
	}

	/**
	 * The selected icon marks any filter other than "all".
	 */
	final void updateFilterButton() {
		if (isFriendView) {
			if (!friendFilterType.equals("all")) {
				getActionBar().setRightButtonBackground(R.drawable.filterbutton_s);
			} else {
				getActionBar().setRightButtonBackground(R.drawable.filterbutton);
			}
		} else {
			if (!filterType.equals("all")) {
				getActionBar().setRightButtonBackground(R.drawable.filterbutton_s);
			} else {
				getActionBar().setRightButtonBackground(R.drawable.filterbutton);
			}
		}
	}

	private void syncDiaries() {
		H2Api.fetchDiaries(getActivity().getApplicationContext(), new DiaryListCallback(this), new MainActivityRefreshCallback(this));
	}

	/**
	 * Skipped once the activity is gone, since results can arrive late.
	 */
	void saveDiaries(List<Diary> diaries) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			new SaveDiaryPhotosTask(this, diaries).execute();
		}
	}

	/**
	 * The measurement plan intro takes precedence, and the rating prompt is considered only when
	 * the intro is not needed.
	 */
	public void showPrompts() {
		if (needsMeasurementPlanIntro()) {
			showMeasurementPlanIntro();
		} else {
			showRateDialog();
		}
	}

	public void showRateDialog() {
		if (shouldShowRateDialog()) {
			DialogHelper.showCustomDialog(getActivity(),
					R.string.rate_title,
					getString(R.string.rate_message),
					R.string.rate_not_now,
					new DismissRatingClickListener(this),
					R.string.rate_right_now,
					new RateNowClickListener(this));
		}
	}

	/**
	 * Outside the China region, needs fewer than 2 dismissals and either at least 10 manual
	 * entries or at least 5 syncs. Example: 1 dismissal, 3 manual, 5 syncs gives true; 2
	 * dismissals gives false whatever the counts.
	 */
	private boolean shouldShowRateDialog() {
		boolean shouldShowRateDialog = false;
		if (ServerConfig.region != Region.CHINA) {	
			int successfulManualTimes = AppPreferences.getSuccessfulManualTimes(); 
			int successfulSyncTimes = AppPreferences.getSuccessfulSyncTimes(); 
			int notRateTimes = AppPreferences.getNotRateTimes(); 
			boolean hasShownPromotion = AppPreferences.hasShownMeasurementPlanPromotion();
			if (notRateTimes < 2 && (successfulManualTimes >= 10 || successfulSyncTimes >= 5)) {
				shouldShowRateDialog = true;
			}
		}
		return shouldShowRateDialog;
	}

	/**
	 * Index 0 is treated as the newest record. With 7 records a gap of more than 172800000 ms (48
	 * h) returns true: latest at hour 100 and previous at hour 40 is 60 h, so true. A smaller gap
	 * marks the promotion as shown, so the check never runs again; fewer than 7 records returns
	 * false and leaves the flag unset.
	 */
	private boolean needsMeasurementPlanIntro() {
		// feature not yet announced
		if (!AppPreferences.hasShownMeasurementPlanPromotion()) {
			// no plan set yet
			MeasurementPlan plans = AppPreferences.getMeasurementPlan();
			if (plans == null || CollectionUtils.isEmpty(plans.getPlanIds())) {
				List<Diary> diaries = DiaryRepository.getInstance().findRecentValid(DiaryMeasure.GlucoseValue, 7);
				if (diaries.size() >= 7) {
					Diary latest = diaries.get(0);
					Diary second = diaries.get(1);
					// more than 48 hours between the two latest records
					if (latest.getRecordedAt().getTime() - second.getRecordedAt().getTime() > 172800000L) {
						return true;
					} else {
						AppPreferences.setHasShowMeasurementPlanPromotion(true);
					}
				}
			}
		}
		return false;
	}

	public void showMeasurementPlanIntro() {
		if (getActivity() != null && !getActivity().isFinishing()) { // load diary may cause run after finish
			// Marked as shown before the dialog opens, so it appears at most once.
			AppPreferences.setHasShowMeasurementPlanPromotion(true);
			DialogHelper.showCustomDialog(getActivity(),
					0,
					H2Application.getInstance().getString(R.string.mp_feature_intro),
					R.string.mp_feature_intro_dismiss,
					new DismissPromoClickListener(this),
					R.string.mp_feature_intro_set,
					new SetMeasurementPlanClickListener(this));
		}
	}

	private void loadUserDiaries(int userId) {
		FriendDataErrorListener errorListener = new FriendDataErrorListener(this);
		PartnerDiaryResponseListener responseListener = new PartnerDiaryResponseListener(this);
		H2Api.fetchFriendDiary(H2Application.getInstance().getApplicationContext(), userId, responseListener, errorListener);
	}

 	/**
 	 * All three pages toggle together so they stay in the same view mode.
 	 */
 	final void refreshLists() {
 		glucoseFragment.toggleViewMode();
 		pressureFragment.toggleViewMode();
 		weightFragment.toggleViewMode();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// viewPager is null until the view is bound; the hint is forwarded to the child page
			// currently on screen.
			if (viewPager != null) {
				fragments.get(viewPager.getCurrentItem()).setUserVisibleHint(isVisibleToUser);
			}

			if (!AppPreferences.hasClickNewEntry()) {
				EventBus.getDefault().post(new PageVisibleEvent());
			}
		}
	}

	void trackEvent(String action, String label) {
		Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(), action, Analytics.userAction, Analytics.tap, label, null);
	}

	/**
	 * Display mode times page type: any page other than blood pressure or weight, null included,
	 * counts as glucose. Example: "listView" with WEIGHT gives weightDiaryList; any other mode
	 * with null gives bgDiaryGrid.
	 */
	String getTrackingName(MeasurementType currentPage) {
		return displayType.equals("listView") ? (currentPage == MeasurementType.BLOOD_PRESSURE ? Analytics.bpDiaryList : currentPage == MeasurementType.WEIGHT ? Analytics.weightDiaryList : Analytics.bgDiaryList)
												: (currentPage == MeasurementType.BLOOD_PRESSURE ? Analytics.bpDiaryGrid : currentPage == MeasurementType.WEIGHT ? Analytics.weightDiaryGrid : Analytics.bgDiaryGrid) ;
	}
}
