/*
 * Shows a summary of a GlucoseTimeline that sets the current range beside the previous one:
 * averages, highest and lowest readings with their level colours, and both date range labels. The
 * timeline comes in through the "model" argument. onCreateView fills the text views from it and
 * attaches one StatusClickListener to the four high and low areas. That listener calls
 * openDiaryDetail, which hands the chosen diary to the GraphsFragment on the activity's current
 * tab so it can show the diary in detail.
 */
package com.dalverex.h2.fragment.graphs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalverex.h2.MainActivity;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.fragment.GraphsFragment;
import com.dalverex.h2.fragment.diaries.NewDiaryFragment;
import com.dalverex.h2.fragment.graphs.data.GlucoseTimeline;
import com.dalverex.h2.util.DiaryHelper;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

public class StatusFragment extends Fragment {
	
	/**
	 * Package-private so StatusClickListener can read the highest and lowest diaries from it.
	 */
	GlucoseTimeline model;
	/**
	 * One listener serves all four areas and tells them apart by view id.
	 */
	private View.OnClickListener clickListener = new StatusClickListener(this);
	
	public static StatusFragment newInstance(GlucoseTimeline model) {
		StatusFragment fragment = new StatusFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("model", model);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Without arguments the model stays null.
		if (args != null) {
			model = (GlucoseTimeline)args.getSerializable("model");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_status, container, false);
		String unit = model.getUnitType();
		Log.i("StatusFragment", "unit:" + unit);
		// The same unit string labels all six unit views; a null unit leaves the layout's own text
		// in place.
		if (unit != null) {
	        ((TextView) rootView.findViewById(R.id.textUnit1)).setText(unit);
	        ((TextView) rootView.findViewById(R.id.textUnit2)).setText(unit);
	        ((TextView) rootView.findViewById(R.id.textUnit3)).setText(unit);
	        ((TextView) rootView.findViewById(R.id.textUnit4)).setText(unit);
	        ((TextView) rootView.findViewById(R.id.textUnit5)).setText(unit);
	        ((TextView) rootView.findViewById(R.id.textUnit6)).setText(unit);
		}
		
		// Averages are formatted with the unit through DiaryHelper, while the high and low
		// readings use the model's own formatting and take their text colour from the model's
		// glucose level of the same diary.
		if (model != null) {
			// average
			((TextView) rootView.findViewById(R.id.status_average_current)).setText(DiaryHelper.formatGlucose(model.getAverage(), unit));
			((TextView) rootView.findViewById(R.id.status_average_current)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto_bold.ttf"));
			((TextView) rootView.findViewById(R.id.status_average_last)).setText(DiaryHelper.formatGlucose(model.getRecentAverage(), unit));
			((TextView) rootView.findViewById(R.id.status_average_last)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto_bold.ttf"));
				
			// high
			((TextView) rootView.findViewById(R.id.status_high_current)).setText(model.formatGlucose(model.getMaxDiary()));
			((TextView) rootView.findViewById(R.id.status_high_current)).setTextColor(model.getGlucoseLevel(model.getMaxDiary()));
			((TextView) rootView.findViewById(R.id.status_high_current)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto_bold.ttf"));
			((TextView) rootView.findViewById(R.id.status_high_last)).setText(model.formatGlucose(model.getRecentHighestDiary()));
			((TextView) rootView.findViewById(R.id.status_high_last)).setTextColor(model.getGlucoseLevel(model.getRecentHighestDiary()));
			((TextView) rootView.findViewById(R.id.status_high_last)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto_bold.ttf"));

			// low
			((TextView) rootView.findViewById(R.id.status_low_current)).setText(model.formatGlucose(model.getLowestDiary()));
			((TextView) rootView.findViewById(R.id.status_low_current)).setTextColor(model.getGlucoseLevel(model.getLowestDiary()));
			((TextView) rootView.findViewById(R.id.status_low_current)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto_bold.ttf"));
			((TextView) rootView.findViewById(R.id.status_low_last)).setText(model.formatGlucose(model.getRecentLowestDiary()));
			((TextView) rootView.findViewById(R.id.status_low_last)).setTextColor(model.getGlucoseLevel(model.getRecentLowestDiary()));
			((TextView) rootView.findViewById(R.id.status_low_last)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto_bold.ttf"));

			// timeslot
			((TextView) rootView.findViewById(R.id.status_time_current)).setText("" + model.getDateRangeLabel());
			((TextView) rootView.findViewById(R.id.status_time_current)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto_regular.ttf"));
			((TextView) rootView.findViewById(R.id.status_time_last)).setText("" + model.getPreviousRangeLabel());
			((TextView) rootView.findViewById(R.id.status_time_last)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto_regular.ttf"));
			
			((TextView) rootView.findViewById(R.id.status_average_last)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto_regular.ttf"));
			((TextView) rootView.findViewById(R.id.status_average_current)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto_regular.ttf"));
		}
		// These ids must match the cases in StatusClickListener; a tap on an area with no case
		// only logs the event.
		rootView.findViewById(R.id.high_current_area).setOnClickListener(clickListener);
		rootView.findViewById(R.id.high_last_area).setOnClickListener(clickListener);
		rootView.findViewById(R.id.low_current_area).setOnClickListener(clickListener);
		rootView.findViewById(R.id.low_last_area).setOnClickListener(clickListener);
		return rootView;
	}

	
	/**
	 * start new fragment of {@link NewDiaryFragment} to show the diary
	 * detail
	 * 
	 * @param diary
	 *            the diary to be shown
	 */
	void openDiaryDetail(Diary diary) {
		// A null diary or a detached fragment ends the call without opening anything.
		if (diary == null) {
			return;
		}
		final FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}

		// The activity must be a MainActivity; its current action bar title becomes the back title
		// of the detail page.
		String backTitle = ((MainActivity) activity).getCustomActionBar().getTitle();
		Bundle newBundle = new Bundle();
		
		// The detail page treats the diary as a friend's when the timeline does not belong to the
		// current user.
		newBundle.putBoolean("is_friend", !model.isCurrentUser());
		newBundle.putSerializable("diary", diary);
		newBundle.putString("back_title", backTitle);
		Log.i(this.toString(), "launch fragment to view detail diary:"
				+ diary.glucoseValue);
		
		int pagerId = R.id.pager;

		// The page that opens the detail is found by the pager's current item through the
		// activity's tab adapter.
		ViewPager pagerView = (ViewPager) ((MainActivity) activity)
				.findViewById(pagerId);
		int currentTab = pagerView.getCurrentItem();
		BaseFragment page = ((MainActivity) activity).getTabAdapter().getFragment(currentTab);
		// Only a GraphsFragment page is asked to open the detail, with the NewDiaryFragment class
		// name and bundle plus the model's status code and timeline; on any other tab the call has
		// no effect.
		if (page instanceof GraphsFragment) {
			((GraphsFragment) page).initCurrentBundle(
					NewDiaryFragment.class.getName(), newBundle,
					2, model.status.getCode(),
					model.timeline);
		}
	}

}
