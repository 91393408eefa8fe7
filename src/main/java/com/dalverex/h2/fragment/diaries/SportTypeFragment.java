/*
 * A diary item screen for choosing a sport type: it supplies its title, item array and key to the
 * base fragment and adds a duration picker below the items. onLayoutReady appends a heading and a
 * nine-row ListView of durations in 30-minute steps, marking the row for the "sport_duration"
 * argument. The duration is held in selectedDuration, which putExtras writes back under the same
 * key. onCreate sets the title that onStart then logs as the screen name.
 */
package com.dalverex.h2.fragment.diaries;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.model.BaseDiaryItem;
import com.dalverex.h2.model.DiaryItemMap;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.Arrays;

public class SportTypeFragment extends BaseDiaryItemFragment {

	/**
	 * Duration in minutes. 0, the field default, matches the first row (none), and each later row
	 * adds 30.
	 */
	int selectedDuration; // default none

	SportDurationAdapter durationAdapter;

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.sport_type);
	}

	@Override
	protected BaseDiaryItem[] getItems() {
		return DiaryItemMap.sSports;
	}

	@Override
	protected String getItemsKey() {
		// The fully qualified class name serves as the items key, so the key is unique to this
		// class.
		return SportTypeFragment.class.getName();
	}

    @SuppressLint("ResourceAsColor")
    @Override
	protected void onLayoutReady(LinearLayout root) {
        // put the sport duration thing into the linear layout
        // provide a title
        TextView durationText = new TextView(getActivity());
        durationText.setText(R.string.sport_duration);
        durationText.setBackgroundColor(getResources().getColor(R.color.sport_duration_text_background));
        // setTextSize with a plain number uses scaled pixels, while the padding below is in raw
        // pixels.
        durationText.setTextSize(23);
        durationText.setGravity(Gravity.CENTER_HORIZONTAL);
        
        durationText.setPadding(0, 20, 0, 20);
        
        H2Utils.setMediumFontAndColor(durationText, R.color.sport_duration_text_color);

        root.addView(durationText);

        ListView durationList = new ListView(getActivity());

        // Row order matters: row i stands for i times 30 minutes, from none at row 0 to four hours
        // at row 8, matching the division by 30 below.
        String[] durations = {
                getString(R.string.sport_list_none),
                getString(R.string.sport_list_30_minutes),
                getString(R.string.sport_list_1_hour),
                getString(R.string.sport_list_1_5_hours),
                getString(R.string.sport_list_2_hours),
                getString(R.string.sport_list_2_5_hours),
                getString(R.string.sport_list_3_hours),
                getString(R.string.sport_list_3_5_hours),
                getString(R.string.sport_list_4_hours)
        };

        durationAdapter = new SportDurationAdapter(this, getActivity(), Arrays.asList(durations));
        durationList.setAdapter(durationAdapter);


        Bundle args = getArguments();

        // one list row per 30 minutes
        if (args.containsKey("sport_duration")) {
            selectedDuration = args.getInt("sport_duration");
            // For 90 the position is 3, the one-and-a-half-hour row. Integer division sends 45 to
            // row 1, while selectedDuration keeps 45.
            durationAdapter.setSelectedPosition(args.getInt("sport_duration")/30);
            durationAdapter.notifyDataSetChanged();
        }

        durationList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        durationList.setPadding(30, 0, 30, 0);

        // Touches on the list go to a listener built with this fragment, and item taps go to the
        // item listener field.
        durationList.setOnTouchListener(new ScrollParentTouchListener(this));
        durationList.setOnItemClickListener(itemClickListener);

        root.addView(durationList);
	}
	
	/**
	 * Initialized at construction, so it is ready before onLayoutReady attaches it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new SportDurationItemClickListener(this);

	@Override
	protected void putExtras(Bundle arg) {
		// Written even if nothing was chosen; with no argument and no selection the value is 0.
		arg.putInt("sport_duration", selectedDuration);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set in onCreate, before onStart logs the same string as the screen name.
		setTitle("Exercise_Details");
	}
	
	@Override
    public void onStart() {
    	super.onStart();

    	Analytics.logScreenLegacy(getActivity(), "Exercise_Details");
    }
}
