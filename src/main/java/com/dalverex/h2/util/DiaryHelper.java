/*
 * Static helpers around the diary repositories: lookup and de-duplication of Diary objects, saving
 * diaries with their photos, a one-time four-reading check that reports an event to Branch and
 * Firebase, account-age tests and glucose formatting. saveDiaries and checkFourBgQualified write
 * through the DiaryRepository and DiaryPhotoRepository singletons and AppPreferences, so their
 * effects persist across calls.
 */
package com.dalverex.h2.util;

import android.os.Bundle;
import android.util.Log;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.model.User;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.h2.AccountManager;
import com.h2.data.cache.DiaryMeasure;
import com.h2.data.cache.DiaryPhotoRepository;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;
import com.h2.model.db.DiaryPhoto;
import com.h2.util.CollectionUtils;
import com.h2.util.NumberUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

@Deprecated
public class DiaryHelper {

    public static Diary getDiaryById(long diaryId) {
        return DiaryRepository.getInstance().findByDiaryId(diaryId);
    }

    public static Diary findDuplicateDiary(Diary diary) {
        return findDuplicate(diary);
    }

    public static Diary findDuplicate(Diary diary) {
        return DiaryRepository.getInstance().findDuplicate(diary);
    }

    public static List<Diary> removeDuplicateDiaries(List<Diary> diaries) {
        // The TreeSet merges two diaries only when DiaryIdComparator returns 0, which it does only
        // for equals(); the result is a new list.
        Set<Diary> dupRemover = new TreeSet<>(new DiaryIdComparator());
        dupRemover.addAll(diaries);
        List<Diary> result = new ArrayList<>(dupRemover);
        return result;
    }

    public static void saveDiaries(List<Diary> diaries) {
        if(CollectionUtils.isEmpty(diaries))
            return;
        for(Diary diary: diaries) {
            long diaryLocalId;
            // Looks up by getDiaryId, not the local id, to choose between insert and update.
            Diary existingDiary = DiaryRepository.getInstance().findByDiaryId(diary.getDiaryId().longValue());
            if(existingDiary == null) {
                diaryLocalId = DiaryRepository.getInstance().insert(diary);
            } else {
                diaryLocalId = existingDiary.getId();
                // Reusing the stored local id makes update overwrite the existing row; its old
                // photos are deleted so the incoming list replaces them instead of adding to them.
                diary.setId(diaryLocalId);
                DiaryRepository.getInstance().update(diary);
                DiaryPhotoRepository.getInstance().deleteList(existingDiary.getDiaryPhotoList());
            }
            List<DiaryPhoto> diaryPhotos = diary.getDiaryPhotoList();
            // Photos are linked by the local row id, so this must follow the insert or update
            // above.
            for(DiaryPhoto diaryPhoto: diaryPhotos) {
                diaryPhoto.setDiaryId(diaryLocalId);
            }
            DiaryPhotoRepository.getInstance().insertList(diary.getDiaryPhotoList());
        }
    }

    public static void checkFourBgQualified() {
        // Once either flag is set, this method does nothing.
        if(!AppPreferences.hasDeviceSentFourBgQualified() && !AppPreferences.hasCheckFourBgQualified()) {
            long registerTime = AppPreferences.getRegistrationTime();
            // A registration time of 0 marks the check done without sending anything.
            if(registerTime != 0) {
                // Before 14 days nothing is stored, so a later call evaluates again: registered on
                // day 0, a call on day 10 returns, one on day 15 counts.
                if(isTwoWeeksPassed()) {
                    Date registrationDate = new Date(registerTime);
                    Date twoWeeksAfterRegistration = new Date(registerTime + 14 * 86400000L);
                    int diaryCount = DiaryRepository.getInstance().countInRange(DiaryMeasure.GlucoseValue, Diary.PropertyValue.DELETED.getIntValue(),
                            registrationDate, twoWeeksAfterRegistration, 5);
                    // Four or more counted readings in the 14 days after registration send the
                    // event; with three, only the checked flag below is set.
                    if(diaryCount >= 4) {
                        io.branch.referral.Branch.getInstance(H2Application.getInstance().getApplicationContext()).userCompletedAction("four_bg_qualified");
                        Log.i("Branch event", " four_bg_qualified");
                        AppPreferences.setHasDeviceSentFourBgQualified(true);
                        FirebaseAnalytics.getInstance(H2Application.getInstance()).logEvent("four_bg_qualified", (Bundle) null);
                    }
                    // Set whether or not the event fired, so the count runs at most once.
                    AppPreferences.setHasCheckFourBgQualified(true);
                }
            } else {
                AppPreferences.setHasCheckFourBgQualified(true);
            }
        }
    }

    public static boolean isAccountOlderThanThirtyDays() {
        User user = AccountManager.getInstance().getCurrentUser();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -30);
        Date thirtyDaysAgo = calendar.getTime();
        // True only when the account was created strictly before this moment 30 days ago.
        return thirtyDaysAgo.after(user.getCreateAt());
    }

    private static boolean isTwoWeeksPassed() {
        long registerTime = AppPreferences.getRegistrationTime();
        long currentTime = (new Date()).getTime();
        return currentTime - registerTime >= 14 * 86400000L;
    }
    public static Date clearMilliseconds(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.MILLISECOND, 0);
        Date tmp = calendar.getTime();
        return tmp;
    }

    public static String formatGlucose(float glucoseValue, String t) {
        String result = "";
        // mg/dL is matched case-sensitively and %.0f rounds half up, so 123.5 shows as 124; other
        // or null units go to NumberUtils.formatFloat.
        if (t != null && t.equals("mg/dL")) {
            result = String.format(Locale.getDefault(), "%.0f", glucoseValue);
        } else {
            result = NumberUtils.formatFloat(glucoseValue);
        }
        return result;
    }
}
