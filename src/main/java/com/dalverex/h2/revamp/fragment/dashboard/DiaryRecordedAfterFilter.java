/*
 * A predicate that keeps only diaries whose recordedAt is set and strictly later than the
 * fragment's startDate. A diary recorded exactly at startDate is excluded.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.h2.model.db.Diary;

class DiaryRecordedAfterFilter implements com.google.common.base.Predicate<Diary> {
  final DashBoardWrapperFragment fragment;

  DiaryRecordedAfterFilter(DashBoardWrapperFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean apply(Diary diary) {
    // The null check comes first so that after() is never called on null.
    return diary.getRecordedAt() != null
        && diary.getRecordedAt().after(fragment.startDate);
  }
}
