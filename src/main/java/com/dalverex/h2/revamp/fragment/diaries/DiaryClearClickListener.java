/*
 * Clears the six measurement readings of one diary entry when tapped. It saves the entry through
 * ActivityDiaryTask, using the activity of the owning long-click listener's fragment, then posts a
 * DiaryUpdatedEvent on the default EventBus so that subscribers can react.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.h2.model.db.Diary;

class DiaryClearClickListener implements View.OnClickListener {
    final DiaryItemLongClickListener owner;
    final Diary diary;

    DiaryClearClickListener(DiaryItemLongClickListener owner,
                            Diary diary) {
        this.owner = owner;
        this.diary = diary;
    }

    @Override
    public void onClick(View v) {
        // All six readings get the same -2 value, with pulse set as an int, and any code that
        // reads these fields has to interpret that value.
        diary.setGlucoseValue(-2f);
        diary.setSystolic(-2f);
        diary.setDiastolic(-2f);
        diary.setPulse(-2);
        diary.setWeight(-2f);
        diary.setBodyFat(-2f);
        new ActivityDiaryTask(this, owner.fragment.getActivity()).refreshAndSave(diary);
        com.dalverex.h2.event.DiaryUpdatedEvent diaryUpdatedEvent = new com.dalverex.h2.event.DiaryUpdatedEvent();
        de.greenrobot.event.EventBus.getDefault()
                .post(diaryUpdatedEvent);
    }
}
