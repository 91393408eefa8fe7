/*
 * Shows a full-screen dialog of glucose table rows, each a DiaryWindow holding a yesterday and a
 * today diary, taken from the fragment arguments and shown through a GlucoseTableAdapter. Views
 * are bound in onCreateView and filled from the arguments in onActivityCreated. The fragment stays
 * registered on the default EventBus from onCreate to onDestroy. DiaryUpdatedEvent replaces or
 * drops matching diaries inside the rows, and DiaryEditRequestEvent opens EditDiaryActivity only
 * when the is_friend argument was true.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.event.DiaryEditRequestEvent;
import com.dalverex.h2.event.DiaryUpdatedEvent;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.activities.EditDiaryActivity;
import com.dalverex.h2.revamp.adapter.diaries.DiaryTableAdapter;
import com.dalverex.h2.revamp.adapter.diaries.GlucoseTableAdapter;
import com.dalverex.h2.revamp.model.DiaryWindow;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DiaryTableListDialogFragment extends DialogFragment {

	@BindView(R.id.diary_table_list_dialog_title) TextView mTitle;
	@BindView(R.id.select_cancel) LinearLayout cancelLayout;
	@BindView(R.id.diary_records) ListView diariesListView;
	private List<DiaryWindow> rows = new ArrayList<>();
	private DiaryTableAdapter tableAdapter;
	private UserSetting userSetting;
	/**
	 * Cleared on the first onResume, so that every later resume turns off the window animation.
	 */
	private boolean firstResume = true;
	/**
	 * Read from is_friend; it turns on row highlighting in the adapter and gates the opening of
	 * the editor.
	 */
	private boolean isFriend;
	private AdapterView.OnItemClickListener itemClickListener = new DiaryTableItemClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new DiaryTableDialog(this, getActivity(), getTheme());
	}
	
    @Override
	public void onStart() {
		super.onStart();
	}
    
    @Override
	public void onResume() {
    	super.onResume();
    	// Only the first appearance uses the slide-in animation
    	if (!firstResume) {
    		// Passing 0 clears the PopupBottom animation set in onActivityCreated.
    		getDialog().getWindow().setWindowAnimations(0);
    	} else {
    		firstResume = false;
    	}
	}
    
    @Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
		View view = inflator.inflate(R.layout.h2_diary_table_list_dialog, null);
		
		ButterKnife.bind(this, view);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return view;
	}
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without a dialog, rows stay empty and tableAdapter stays null.
		if (null == getDialog()) return;
		getDialog().getWindow().setWindowAnimations(R.style.PopupBottom);
		
		getDialog().getWindow().setLayout(
	            WindowManager.LayoutParams.MATCH_PARENT, 
	            WindowManager.LayoutParams.MATCH_PARENT);
		
		getDialog().getWindow().setBackgroundDrawable(null);
		Bundle bundle = getArguments();
		int scrollIndex = 0;
		
		if(bundle.containsKey("FILTERED_DIARY")) {
			// Same FILTERED_DIARY key as the list dialog, but here it holds DiaryWindow rows.
			rows = (ArrayList<DiaryWindow>) bundle.getSerializable("FILTERED_DIARY");
		}
		if(bundle.containsKey("SCROLL_INDEX")) {
			scrollIndex = bundle.getInt("SCROLL_INDEX");
		}
		if (bundle.containsKey("filter_dialog_title")) {
			mTitle.setText(bundle.getString("filter_dialog_title"));
		}
		if(bundle.containsKey("USER_SETTING")) {
			userSetting = (UserSetting) bundle.getSerializable("USER_SETTING");
		}
		if (bundle.containsKey("is_friend")) {
			isFriend = bundle.getBoolean("is_friend");
		}

		tableAdapter = new GlucoseTableAdapter(getActivity(), R.layout.diary_table_item, rows, userSetting);
		tableAdapter.setShowBottomDivider(false);
		tableAdapter.setHighlightEnabled(isFriend);
		diariesListView.setAdapter(tableAdapter);
		// SCROLL_INDEX is both the first visible row and, when highlight_value is true, the
		// highlighted row.
		diariesListView.setSelection(scrollIndex);
		diariesListView.setOnItemClickListener(itemClickListener);
		
		if (bundle.getBoolean("highlight_value"))
			tableAdapter.setHighlightPosition(scrollIndex);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	final void dismissWithAnimation() {
		getDialog().getWindow().setWindowAnimations(R.style.PopDown);
    	cancelLayout.post(new DiaryTableDismissRunnable(this));
	}
	
	@OnClick(R.id.select_cancel)
	public void onClick(View v) {
		dismissWithAnimation();
	}

	public void onEvent(DiaryUpdatedEvent event) {

		List<DiaryWindow> rows2 = new ArrayList<>();
		Diary d = event.getDiary();
		// Rows missing a yesterday or a today are skipped and so leave the list. If the updated
		// diary's id matches a row's yesterday or today, that side is replaced in place, or the
		// whole row is dropped when the new glucose value is -2. Example: rows [(1,2),(3,4)] with
		// an update for id 4 give [(1,2),(3,4')].
		for(DiaryWindow existingRow : rows) {
			if (existingRow.getYesterday() == null || existingRow.getToday() == null)
				continue;
			
			if (existingRow.getYesterday().getId().longValue() == d.getId().longValue()) {
				if (d.getGlucoseValue().floatValue() != -2) {
					existingRow.setYesterday(d);
					rows2.add(existingRow);
				}
			} else if (existingRow.getToday().getId().longValue() == d.getId().longValue()) {
				if (d.getGlucoseValue().floatValue() != -2) {
					existingRow.setToday(d);
					rows2.add(existingRow);
				}
			} else 
				rows2.add(existingRow);
		}
	
		// The same list is refilled in place before the adapter is notified.
		rows.clear();
		rows.addAll(rows2);
		tableAdapter.notifyDataSetChanged();
	}
	
	public void onEvent(DiaryEditRequestEvent event) {
		// Passes the event's own friend flag, with fromChange false.
		if (isFriend)
			openEditDiary(event.getDiary(), event.isFriend(), false);
	}
	
	private void openEditDiary(Diary diary, boolean isFriendDiary, boolean fromChange) {
		// The diary is put into the fragment's own argument bundle and the whole bundle is sent as
		// extras, so the activity also receives keys such as FILTERED_DIARY and USER_SETTING.
		// These new keys also remain in the arguments afterwards.
		Bundle args = getArguments();
		args.putSerializable("DIARY_ENTRY", diary);
		args.putBoolean("is_friend", isFriendDiary);
		// Stored as a Serializable boxed Boolean under DiaryUpdatedEvent's key.
		args.putSerializable(DiaryUpdatedEvent.EXTRA_KEY, fromChange);
		Intent intent = new Intent(getActivity(), EditDiaryActivity.class);
		intent.putExtras(args);
		startActivity(intent);
		// Called right after startActivity so these enter and exit animations apply to this
		// transition.
		getActivity().overridePendingTransition(R.anim.slide_up, R.anim.disappear);
	}
	
}
