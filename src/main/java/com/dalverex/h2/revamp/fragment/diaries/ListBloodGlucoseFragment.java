/*
 * Specialises the shared diary list for blood glucose. It names the diary type and keeps only
 * diaries that DiaryHasEntryPredicate accepts. When the page becomes visible while isUserMissing
 * is set, it records blood glucose as the current and the last viewed measurement.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import com.dalverex.h2.MainActivity;
import com.dalverex.h2.api.MeasurementType;
import com.dalverex.h2.util.AppPreferences;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.h2.model.db.Diary;

import java.util.List;

public class ListBloodGlucoseFragment extends BaseDiaryListFragment {

    /**
     * Public and static, so filterDiaries, getDiaryFilter and any outside caller share this one
     * predicate instance.
     */
    public static Predicate<Diary> diaryFilter = new DiaryHasEntryPredicate();

    @Override
    protected DiaryType getDiaryType() {
        return DiaryType.BLOOD_GLUCOSE;
    }

    @Override
    protected List<Diary> filterDiaries(List<Diary> diaries) {
        // Iterables.filter gives a lazy view, and copying it into a new ArrayList returns a
        // separate mutable list.
        return Lists.newArrayList(Iterables.filter(diaries, diaryFilter));
    }

    @Override
    protected Predicate<Diary> getDiaryFilter() {
        return diaryFilter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isUserMissing) {
            MainActivity.measurementType = MeasurementType.BLOOD_GLUCOSE;
            AppPreferences.saveLastViewDiaryList(MeasurementType.BLOOD_GLUCOSE);
        }
    }
}
