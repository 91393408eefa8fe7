/*
 * Receives the loaded diary list and updates the stored unit and target-range settings and the
 * hasDiary flag. If any diaries remain after duplicates are removed, it hands them to the wrapper
 * fragment for display and saving; otherwise it shows the empty view. Nothing happens once the
 * user is logged out.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.util.Log;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DiaryHelper;
import com.h2.model.db.Diary;

import java.util.Date;
import java.util.List;

/*package*/ class DiaryListCallback implements ResultCallback<List<Diary>>
{
    private final DiaryWrapperFragment fragment;

    DiaryListCallback(DiaryWrapperFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<Diary> list)
    {
        // Everything is skipped after logout, so a late result cannot write settings or UI state
        // for a user who is gone.
        if (!AppPreferences.isLoggedOut())
        {
            if (list != null && list.size() > 0)
            {
                String unitType = null;
                // The first diary with a positive glucose value and a known unit decides the unit.
                // For example, given [glucose 0 in "mmol/L", glucose 110 in "mg/dL"], the first is
                // skipped and the unit becomes "mg/dL". A positive reading with any other unit is
                // also skipped.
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
                if (unitType == null || unitType.isEmpty())
                {
                    AppPreferences.setHasDiary(false);
                } else
                {
                    setting.setUnitType(unitType);
                    // The unit's default target range is applied only when no ranges exist, so
                    // ranges the user has set are kept.
                    if (setting.getTargetRange().getBloodGlucoseTargetRange().isEmptyTargetRanges())
                    {
                        setting.getTargetRange().getBloodGlucoseTargetRange().resetTargetRange(unitType);
                    }
                    AppPreferences.saveUserSetting(setting, true);
                    // The found unit also becomes the locale default, which is the value the reset
                    // further down reads.
                    AppPreferences.setDefaultUnitOfLocale(unitType);
                    AppPreferences.setHasDiary(true);
                }
            } else
            {
                AppPreferences.setHasDiary(false);
            }

            // Duplicates are removed after the unit scan, so the scan sees the raw list.
            List<Diary> newList = DiaryHelper.removeDuplicateDiaries(list);

            if (newList.size() != 0)
            {
                fragment.showDiaries(newList);
                fragment.saveDiaries(newList);
                // The last-updated time is stamped only when something was shown and saved.
                AppPreferences.setLastUpdatedDiaryTime((new Date()).getTime());
            } else
            {
                fragment.glucoseFragment.showEmptyView();
            }

            // This reads back the hasDiary flag set above. The reset to the locale's default unit
            // happens only with no diaries, and only while the reset flag is set. The flag is
            // cleared afterwards, so the reset runs once.
            if (!AppPreferences.hasDiary())
            {
                if (AppPreferences.needsToResetTargetRange())
                {
                    Log.d("Diary", "resetTargetRange");
                    UserSetting setting = AppPreferences.getUserSetting();
                    String unit = AppPreferences.getDefaultUnitOfLocale();
                    setting.getTargetRange().getBloodGlucoseTargetRange().resetTargetRange(unit);
                    AppPreferences.saveUserSetting(setting, true);
                    AppPreferences.setNeedToResetTargetRange(false);
                }
            }
        }
    }
}
