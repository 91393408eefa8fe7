package com.dalverex.h2.revamp.fragment.diaries;

import com.dalverex.h2.MainActivity;
import com.dalverex.h2.api.MeasurementType;
import com.dalverex.h2.util.AppPreferences;
import com.google.a.a.bb;
import com.google.a.c.dp;
import com.google.a.c.ej;
import com.h2.data.cache.DiaryMeasure;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;

import java.util.List;

public class ListWeightFragment extends BaseDiaryListFragment {

    /**
     * Static and shared by every instance. filterDiaries, getDiaryFilter and loadGlucoseList all
     * read it, so reassigning it changes all three.
     */
    public static bb<Diary> diaryFilter = new DiaryHasWeightPredicate();

    @Override
    DiaryType getDiaryType() {
        return DiaryType.WEIGHT;
    }

    @Override
    List<Diary> filterDiaries(List<Diary> diaries) {
        return ej.a(dp.b(diaries, diaryFilter));
    }

    @Override
    protected bb<Diary> getDiaryFilter() {
        return diaryFilter;
    }

    @Override
    protected List<Diary> loadGlucoseList() {
        DiaryRepository diaryRepository = DiaryRepository.getInstance();
        List<Diary> diaries = diaryRepository.findValid(DiaryMeasure.GlucoseValue);
        diaries = ej.a(dp.b(diaries, diaryFilter));
        return diaries;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a page turning visible while isUserMissing is set records weight as the last viewed
        // diary list.
        if (isVisibleToUser && isUserMissing) {
            MainActivity.measurementType = MeasurementType.WEIGHT;
            AppPreferences.saveLastViewDiaryList(MeasurementType.WEIGHT);
        }
    }
}
