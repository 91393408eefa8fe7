/*
 * On a long press of a diary list row, offers a delete confirmation dialog, but only for entries
 * whose glucose is -1 or whose manual flag is unset or true.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.util.DialogHelper;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

class DiaryItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final BaseDiaryListFragment fragment;
  
  DiaryItemLongClickListener(BaseDiaryListFragment baseDiaryListFragment) {
    fragment = baseDiaryListFragment;
  }

  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    final Diary diary = fragment.listAdapter.getItem(position);
    
    // The null test runs before the Boolean is unboxed, so a missing manual flag counts as
    // deletable instead of throwing; a non-manual row with a real glucose value gets no dialog.
    if (diary.getGlucoseValue().floatValue() == -1.0F || 
        diary.getIsManual() == null || diary.getIsManual()) {
      DialogHelper.showCustomDialog(
          fragment.getActivity(), 
          0, 
          fragment.getString(R.string.confirm_delete_diary), 
          R.string.cancel, 
          new EmptyClickListener(this), 
          R.string.yes, 
          new DiaryClearClickListener(this, diary));
    }
    // Returns true even when no dialog appears, so the long press is always consumed and no item
    // click follows.
    return true;
  }
}
