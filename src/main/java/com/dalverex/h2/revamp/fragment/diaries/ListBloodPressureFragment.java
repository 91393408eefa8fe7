/*
 * Specialises the shared diary list for blood pressure, keeping only diaries that
 * DiaryHasVitalsPredicate accepts. Its loadGlucoseList reads every valid glucose-value diary from
 * the repository singleton and passes them through the same predicate. When the page becomes
 * visible while isUserMissing is set, it records blood pressure as the current and the last viewed
 * measurement.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import com.dalverex.h2.MainActivity;
import com.dalverex.h2.api.MeasurementType;
import com.dalverex.h2.util.AppPreferences;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.h2.data.cache.DiaryMeasure;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;

import java.util.List;

public class ListBloodPressureFragment extends BaseDiaryListFragment {

    /**
     * Shared by filterDiaries, getDiaryFilter and loadGlucoseList, so changing it changes all
     * three lists at once.
     */
    public static Predicate<Diary> diaryFilter = new DiaryHasVitalsPredicate();

    @Override
    DiaryType getDiaryType() {
        return DiaryType.BLOOD_PRESSURE;
    }

    @Override
    List<Diary> filterDiaries(List<Diary> diaries) {
        return Lists.newArrayList(Iterables.filter(diaries, diaryFilter));
    }

    @Override
    protected Predicate<Diary> getDiaryFilter() {
        return diaryFilter;
    }

    @Override
    protected List<Diary> loadGlucoseList() {
        DiaryRepository diaryRepository = DiaryRepository.getInstance();
        // Uses findAllValid, whereas the weight list calls findValid for the same measure.
        List<Diary> diaries = diaryRepository.findAllValid(DiaryMeasure.GlucoseValue);
        diaries = Lists.newArrayList(Iterables.filter(diaries, diaryFilter));
        return diaries;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs after the superclass has handled the hint, and only when the page is shown and
        // isUserMissing holds.
        if (isVisibleToUser && isUserMissing) {
            MainActivity.measurementType = MeasurementType.BLOOD_PRESSURE;
            AppPreferences.saveLastViewDiaryList(MeasurementType.BLOOD_PRESSURE);
        }
    }
}
