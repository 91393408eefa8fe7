/*
 * On click, writes -2 into the diary's readings, saves it through the fragment, posts a
 * DiaryUpdatedEvent carrying the diary and the fragment's update type on the default EventBus,
 * then finishes the activity with a slide-down exit.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;
import com.dalverex.h2.event.DiaryUpdatedEvent;

class SaveDiaryClickListener implements View.OnClickListener {
  final EditDiaryFragment fragment;
  
  SaveDiaryClickListener(EditDiaryFragment editDiaryFragment) {
    fragment = editDiaryFragment;
  }

  public void onClick(View v) {
    // All six readings, pulse as an int, get the same -2 before saveDiary runs.
    fragment.diary.setGlucoseValue(-2.0F);
    fragment.diary.setSystolic(-2.0F);
    fragment.diary.setDiastolic(-2.0F);
    fragment.diary.setPulse(-2);
    fragment.diary.setWeight(-2.0F);
    fragment.diary.setBodyFat(-2.0F);
    
    fragment.saveDiary(fragment.diary);
    
    // The event is posted after saveDiary returns and before the activity finishes.
    DiaryUpdatedEvent event = new DiaryUpdatedEvent();
    event.setDiary(fragment.diary);
    event.setUpdateType(fragment.updateType);
    EventBus.getDefault().post(event);
    
    fragment.getActivity().finish();
    // Called right after finish so the exit uses slide_down with no enter animation.
    fragment.getActivity().overridePendingTransition(0, R.anim.slide_down);
  }
}
