/*
 * Background load of the diary list for the wrapper fragment. Timing starts in onPreExecute, and
 * onPostExecute passes the result to updateDiaryList. That method logs the elapsed time, sets the
 * unit and hasDiary from the first usable glucose reading, sorts the list newest first, displays
 * it, notifies the host activity and updates the filter button.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.dalverex.h2.MainActivity;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.AppPreferences;
import com.h2.model.db.Diary;
import com.h2.task.LoadDiariesTask;
import com.h2.util.LogUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/*package*/ class LoadDiaryListTask extends LoadDiariesTask
{
    private final DiaryWrapperFragment fragment;

    /**
     * Set on the UI thread in onPreExecute and read in updateDiaryList, so it covers the whole
     * background load.
     */
    private long startNanos;

    /*package*/ LoadDiaryListTask(DiaryWrapperFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    protected void onPostExecute(List<Diary> result)
    {
        updateDiaryList((List<Diary>) result);
    }

    @Override
    protected void onPreExecute()
    {
        // super runs first, so any setup the base task does is not counted in the timing.
        super.onPreExecute();
        startNanos = System.nanoTime();
    }

    protected void updateDiaryList(List<Diary> list)
    {
        // The log shows elapsed milliseconds; for example, 250,000,000 ns between start and finish
        // logs 250.
        LogUtils.logInfo("DiaryWrapperFragment", "LoadDiaryListTask : " + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos));
        // An empty or null list skips the unit scan and leaves the hasDiary flag unchanged.
        if (list != null && list.size() > 0)
        {
            // the unit of the first diary with a glucose value decides the unit type
            String unitType = null;
            for (Diary diary : list)
            {
                if (diary.glucoseValue > 0)
                {
                    if ("mmol/L".equals(diary.unit))
                    {
                        unitType = "mmol/L";
                        break;
                    } else if ("mg/dL".equals(diary.unit))
                    {
                        unitType = "mg/dL";
                        break;
                    }
                }
            }

            UserSetting setting = AppPreferences.getUserSetting();
            // If no diary has a positive glucose value in "mmol/L" or "mg/dL", the flag becomes
            // false even though diaries exist.
            if (unitType == null || unitType.isEmpty())
            {
                AppPreferences.setHasDiary(false);
            } else
            {
                setting.setUnitType(unitType);
                // Only empty target ranges are reset to the unit's defaults, so existing ranges
                // are kept.
                if (setting.getTargetRange().getBloodGlucoseTargetRange().isEmptyTargetRanges())
                {
                    setting.getTargetRange().getBloodGlucoseTargetRange().resetTargetRange(unitType);
                    Log.i("diarydev", "reset");
                }
                AppPreferences.setHasDiary(true);
            }
        }
        // DiaryTimeComparator orders diaries newest first, using recordedAt shifted by each
        // diary's time-zone offset.
        Collections.sort(list, new DiaryTimeComparator(this));

        fragment.showDiaries(list);

        FragmentActivity activity = fragment.getActivity();
        // The fragment may no longer be attached when the task finishes, so activity can be null.
        // The cast assumes the host activity is MainActivity.
        if (activity != null)
        {
            ((MainActivity) activity).onDiariesLoaded(true);
        }
        // The filter button is updated last, after the sorted list has been shown.
        fragment.updateFilterButton();
    }
}
