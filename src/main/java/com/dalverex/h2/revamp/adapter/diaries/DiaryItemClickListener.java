/*
 * Opens or edits the diary held in a tapped cell's tag by posting an event on the default
 * EventBus. The tap is logged under a screen name chosen by the current measurement type. With
 * highlighting enabled it posts an edit request logged as partner_diary. Otherwise it posts an
 * open event, which also carries the bottom divider flag, logged as diary.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.MainActivity;
import com.dalverex.h2.event.DiaryOpenEvent;
import com.dalverex.h2.event.DiaryEditRequestEvent;
import com.h2.model.db.Diary;

class DiaryItemClickListener implements View.OnClickListener {
	
	final DiaryTableAdapter adapter;
	
	DiaryItemClickListener(DiaryTableAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
        // Views with no tag are ignored, and a tag that is present is cast to Diary.
        if (view.getTag() != null) {
            String diaryType = "";
            switch (MainActivity.measurementType) {
                case BLOOD_GLUCOSE:
                    diaryType = Analytics.bgDiaryGrid;
                    break;
                case BLOOD_PRESSURE:
                    diaryType = Analytics.bpDiaryGrid;
                    break;
                case WEIGHT:
                    diaryType = Analytics.weightDiaryGrid;
                    break;
                // Other measurement types log with an empty screen name.
                default:
                    break;
            }
            if (adapter.highlightEnabled) {
                de.greenrobot.event.EventBus.getDefault().post(new DiaryEditRequestEvent((Diary) view.getTag(), adapter.highlightEnabled));
                Analytics.logEventLegacy(adapter.context, diaryType, Analytics.userAction, Analytics.tap, "partner_diary", null);
            } else {
                de.greenrobot.event.EventBus.getDefault().post(new DiaryOpenEvent((Diary) view.getTag(), adapter.showBottomDivider, adapter.highlightEnabled));
                Analytics.logEventLegacy(adapter.context, diaryType, Analytics.userAction, Analytics.tap, "diary", null);
            }
        }
    }
}
