/*
 * Lets the user choose feelings for a diary entry from the fixed DiaryItemMap.sFeelings set, laid
 * out in a two-column grid. onActivityCreated loads the entry from the DIARY_ENTRY argument and
 * records the id of each saved feeling in selectedFeelings, which the adapter receives together
 * with a click handler that holds this fragment. goBack turns that map back into a Feeling array
 * in the order of the feelings list and returns the entry.
 */
package com.h2.fragment.diary;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.model.DiaryItemMap;
import com.dalverex.h2.model.Feeling;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.AppPreferences;
import com.h2.model.db.Diary;
import com.h2.view.NoOpItemClickListener;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 心情选择首页
 */
public class MoodChooseFragment extends CommonFragment {
	ArrayList<Feeling> feelings;
	/**
	 * Keyed by feeling id; loadDiaryFeelings stores the id itself as the value.
	 */
	SparseIntArray selectedFeelings;
	private CustomActionBar actionBar;
    private Diary diary;

	MoodAdapter adapter;

	/**
	 * Returns null when nothing is selected. A feeling counts when its id maps to a value above 0,
	 * with -1 for absent ids. Example: saved ids 3 and 5 give an array of two, ordered as in the
	 * feelings list.
	 */
	private Feeling[] getSelectedFeelings() {
		Feeling[] selectedFeelingsArray = null;
		if (selectedFeelings != null && selectedFeelings.size() > 0) {
			selectedFeelingsArray = new Feeling[selectedFeelings.size()];
			int index = 0;
			for (int i = 0; i < feelings.size(); i++) {
				if (selectedFeelings.get(feelings.get(i).getId(), -1) > 0) {
					selectedFeelingsArray[index] = feelings.get(i);
					index++;
				}
			}
		}
		return selectedFeelingsArray;
	}

	/**
	 * Created during construction with this fragment and passed to the adapter in
	 * onActivityCreated.
	 */
	private NoOpItemClickListener selectionListener = new MoodItemClickHandler(this);

    @BindView(R.id.recycler_view)
	RecyclerView mRecyclerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_mood_choose, container, false);
        ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Analytics.logScreenLegacy(getActivity(), Analytics.moodSymptoms);
	}

	@Override
	public boolean goBack() {
        // When present, the diary gets the current selection, which is null when empty, before it is returned.
        if (diary != null) {
            diary.setFeelings(getSelectedFeelings());
        }
        // The result always carries the DIARY_ENTRY key, holding null when no entry was passed in.
        final Bundle result = new Bundle();
        result.putSerializable("DIARY_ENTRY", diary);
		return super.goBackWithResult(result);
	}

	@Override
	public void refreshActionBar() {
		if (getActivity() != null) {
			getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar = new CustomActionBar(getActivity());
			actionBar.setMode(TitleStyle.CENTER_TITLE);
			actionBar.setCenterTitle(getString(R.string.mood_title));
			actionBar.showBackButton(true);
			actionBar.setFakeSpace();
			actionBar.setBackButtonClickListener(new MoodBackClickListener(this));
			getActivity().getActionBar().setCustomView(actionBar);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppPreferences.setHasShowedMoodNewIndicator(true);
		loadDiaryFeelings();
		// The grid and adapter are set up only when the recycler view was bound.
		if (mRecyclerView != null) {
			// Two spans per row; MoodSpanSizeLookup sets how many spans each position takes.
			GridLayoutManager gridLayoutManager = new GridLayoutManager(mRecyclerView.getContext(), 2);
			gridLayoutManager.setSpanSizeLookup(new MoodSpanSizeLookup(this));
			gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			mRecyclerView.setLayoutManager(gridLayoutManager);
			adapter = new MoodAdapter(feelings, selectedFeelings, selectionListener);
			mRecyclerView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			mRecyclerView.addItemDecoration(new DividerItemDecoration2(this, mRecyclerView.getContext()));
		}
	}

	/**
	 * Builds fresh lists on each call, so any earlier selection is replaced. It requires non-null
	 * arguments; without the DIARY_ENTRY key nothing is preselected and diary stays null.
	 */
	private void loadDiaryFeelings() {
		feelings = new ArrayList<Feeling>(Arrays.asList(DiaryItemMap.sFeelings));
		selectedFeelings = new SparseIntArray();
		if (getArguments().containsKey("DIARY_ENTRY")) {
            diary = (Diary) getArguments().getSerializable("DIARY_ENTRY");
            Feeling[] savedFeelings = diary.getFeelings();
			if (savedFeelings != null && savedFeelings.length > 0) {
				for (Feeling feeling : savedFeelings) {
					selectedFeelings.put(feeling.getId(), feeling.getId());
				}
			}
		}
	}
}
