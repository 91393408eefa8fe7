/*
 * Shows a full-screen dialog of the diaries passed in the fragment arguments, using the adapter
 * that BaseDiaryListFragment.createAdapter builds for the requested diary type. ButterKnife binds
 * the views in onCreateView, and onActivityCreated then fills them from the arguments, so the
 * title and list exist before they are used. The fragment stays registered on the default EventBus
 * from onCreate to onDestroy. It closes on DismissDialogEvent and rebuilds its list in place on
 * DiaryUpdatedEvent. The cancel row switches the window animation before posting the dismissal.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.event.DiaryUpdatedEvent;
import com.dalverex.h2.event.DismissDialogEvent;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.adapter.diaries.DiaryAdapter;
import com.dalverex.h2.revamp.fragment.diaries.BaseDiaryListFragment;
import com.dalverex.h2.revamp.fragment.diaries.DiaryType;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class DiaryListDialogFragment extends DialogFragment {
	
	@BindView(R.id.list_diaries) StickyListHeadersListView mDiaryListView;
	@BindView(R.id.diary_list_dialog_title) TextView mTitle;
	@BindView(R.id.select_cancel) LinearLayout cancelLayout;
	
	/**
	 * The list the adapter is built on; onEvent(DiaryUpdatedEvent) rewrites this same list with
	 * clear and addAll instead of assigning a new one, then notifies the adapter.
	 */
	private ArrayList<Diary> filteredDiaries = new ArrayList<Diary>();
	private DiaryType adapterType = DiaryType.BLOOD_GLUCOSE;
	private UserSetting userSetting;
	DiaryAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener = new DiaryListItemClickListener(this);
	/**
	 * Analytics screen label chosen from adapterType in onActivityCreated; it stays empty for any
	 * diary type the switch does not name.
	 */
	String trackingLabel = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}
	
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {		
		return new DiaryListDialog(this, getActivity(), getTheme());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
		View view = inflator.inflate(R.layout.h2_diary_list_dialog, null);
		
		ButterKnife.bind(this, view);		
        // A window feature must be requested before the dialog's content is set, and onCreateView
        // runs before DialogFragment does that.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without a dialog there is no window to configure, so everything below is skipped,
		// including reading the arguments and building the adapter.
		if (null == getDialog()) return;
		getDialog().getWindow().setWindowAnimations(R.style.PopupBottom);
		
		// The window fills the screen, and the null background drops the default dialog frame so
		// the layout draws its own.
		getDialog().getWindow().setLayout(
	            WindowManager.LayoutParams.MATCH_PARENT, 
	            WindowManager.LayoutParams.MATCH_PARENT);
		
		getDialog().getWindow().setBackgroundDrawable(null);
		// Each key is optional and falls back to the field default, or 0 for the scroll index.
		Bundle bundle = getArguments();
		int scrollIndex = 0;
		
		if(bundle.containsKey("FILTERED_DIARY")) {
			filteredDiaries = (ArrayList<Diary>) bundle.getSerializable("FILTERED_DIARY");
		}
		if(bundle.containsKey("SCROLL_INDEX")) {
			scrollIndex = bundle.getInt("SCROLL_INDEX");
		}
		if(bundle.containsKey("USER_SETTING")) {
			userSetting = (UserSetting) bundle.getSerializable("USER_SETTING");
		}
		if (bundle.containsKey("filter_dialog_title")) {
			mTitle.setText(bundle.getString("filter_dialog_title"));
		}
		if (bundle.containsKey("adapter_type"))
			adapterType = (DiaryType) bundle.getSerializable("adapter_type");
		// Built only after all arguments are read, because it needs the type, the list and the
		// user setting together.
		adapter = BaseDiaryListFragment.createAdapter(adapterType, getActivity(), R.layout.h2_item_diary, filteredDiaries, userSetting);
		
		mDiaryListView.setAdapter(adapter);
		mDiaryListView.setOnItemClickListener(itemClickListener);
		// SCROLL_INDEX is both the initial list position and, when highlight_value is true, the
		// highlighted row.
		mDiaryListView.setSelection(scrollIndex);
		
		if (bundle.getBoolean("highlight_value"))
			adapter.setHighlightPosition(scrollIndex);
		
		switch (adapterType) {
			case BLOOD_GLUCOSE:
				trackingLabel = Analytics.bgFilteredDiaries;
				break;
			case BLOOD_PRESSURE:
				trackingLabel = Analytics.bpFilteredDiaries;
				break;
			case PULSE:
				trackingLabel = Analytics.pulseFilteredDiaries;
				break;
			case WEIGHT:
				trackingLabel = Analytics.weightFilteredDiaries;
				break;
			case BODY_FAT:
				trackingLabel = Analytics.bodyFatFilteredDiaries;
				break;
		}
	}
	
	@Override
	public void onStart() {
		// Logged before super.onStart, with the label set in onActivityCreated, which runs earlier
		// in the lifecycle.
		Analytics.logScreenLegacy(getActivity(), trackingLabel);
		super.onStart();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	final void dismissWithAnimation() {
		// The exit animation is set first, and then DiaryListDismissRunnable is posted to the
		// cancel row's queue, so it runs on a later pass of the UI thread.
		getDialog().getWindow().setWindowAnimations(R.style.PopDown);
    	cancelLayout.post(new DiaryListDismissRunnable(this));
	}
	
	@OnClick(R.id.select_cancel)
	public void onClick(View v) {
		dismissWithAnimation();
		Analytics.logEventLegacy(getActivity(), trackingLabel, Analytics.userAction, Analytics.tap, "close", null);
	}
	
	public void onEvent(DismissDialogEvent event) {
    	this.dismiss();
    }
	
	public void onEvent(DiaryUpdatedEvent event) {
		// Events that arrive before onActivityCreated has built the adapter are ignored.
		if (adapter == null) return;
		
		List<Diary> diaries = new ArrayList<Diary>();
		Diary d = event.getDiary();
		// The entry with the updated diary's id is replaced by it, or dropped if its new glucose
		// value is -2; all other entries keep their order. Example: [A(1), B(2), C(3)] with an
		// update for id 2 gives [A, B', C], or [A, C] when the value is -2.
		for (Diary curDiary : filteredDiaries) {
			if (curDiary.getId().longValue() == d.getId().longValue()) {
				if (d.getGlucoseValue().floatValue() != -2)
					diaries.add(d);
			} else
				diaries.add(curDiary);
		}
		
		filteredDiaries.clear();
		// The rebuilt list also goes through the adapter's own filter, so an edited diary that no
		// longer matches that filter leaves the list.
		filteredDiaries.addAll(Lists.newArrayList(Iterables.filter(diaries, adapter.getListFilter())));
		adapter.notifyDataSetChanged();
	}
}
