package com.dalverex.h2.revamp.fragment.diaries;

import com.dalverex.h2.MainActivity;
import com.dalverex.h2.api.MeasurementType;
import com.dalverex.h2.util.AppPreferences;
import com.google.a.a.bb;
import com.google.a.c.dp;
import com.google.a.c.ej;
import com.h2.model.db.Diary;

import java.util.List;

public class ListBloodGlucoseFragment extends BaseDiaryListFragment {

    /**
     * Static and shared by every instance, so reassigning it changes filtering for all of them.
     */
    public static bb<Diary> diaryFilter = new DiaryHasEntryPredicate();

    @Override
    protected DiaryType getDiaryType() {
        return DiaryType.BLOOD_GLUCOSE;
    }

    @Override
    protected List<Diary> filterDiaries(List<Diary> diaries) {
        return ej.a(dp.b(diaries, diaryFilter));
    }

    @Override
    protected bb<Diary> getDiaryFilter() {
        return diaryFilter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs after the base hint update. Only a page becoming visible while isUserMissing is set
        // records blood glucose as the last viewed diary list.
        if (isVisibleToUser && isUserMissing) {
            MainActivity.measurementType = MeasurementType.BLOOD_GLUCOSE;
            AppPreferences.saveLastViewDiaryList(MeasurementType.BLOOD_GLUCOSE);
        }
    }
}
