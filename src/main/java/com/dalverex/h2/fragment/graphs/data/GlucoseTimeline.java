/*
 * Loads one user's glucose diary entries for a window of days and a meal-time filter, then groups
 * them for the graph screens. A load either queries the repository (only for the signed-in user)
 * or reuses the list passed to setDiaries, and categorize splits the entries into the current
 * window and the equally long period just before it. Within the current window, entries are
 * grouped by meal time, ranked low, normal or high against the user's thresholds, and the highest
 * and lowest readings are kept. The earlier period only feeds the recent extremes and the recent
 * average. The getters return these results as of the last load, and resolveUnit settles the unit
 * type.
 */
package com.dalverex.h2.fragment.graphs.data;

import android.util.Log;

import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.ColorPalette;
import com.dalverex.h2.util.DateUtils;
import com.dalverex.h2.util.DiaryHelper;
import com.h2.AccountManager;
import com.h2.data.cache.DiaryRepository;
import com.h2.data.cache.MealTime;
import com.h2.model.db.Diary;
import com.h2.util.CollectionUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class GlucoseTimeline implements Serializable{
    /**
     * Source entries for categorize: each load replaces them with a query result for the signed-in
     * user; for anyone else they change only through setDiaries.
     */
    private List<Diary> diaries;
    private List<Diary> beforeMealDiaries;
    private List<Diary> afterMealDiaries;
    private List<Diary> bedtimeDiaries;
    private List<Diary> allDiaries;
    private List<Diary> recentDiaries;
    /**
     * The first three hold current-window meal-time entries ranked against their own meal
     * thresholds; the overall lists hold entries with no recognised meal status, ranked against
     * the widest thresholds.
     */
    private List<Diary> lowDiaries,highDiaries,normalDiaries, overallLowDiaries,overallHighDiaries,overallNormalDiaries;
    /**
     * Highest current-window entry per MealTime code; the ALL slot holds the highest entry that
     * passed the status filter, and a slot stays null when nothing matched.
     */
    private Diary[] maxByStatus;
    /**
     * lowestDiary covers the current window; the recent pair covers the earlier period between
     * twice the window and the window.
     */
    private Diary lowestDiary, recentHighestDiary, recentLowestDiary;
    private final int userId;

    public int timeline = 0;
    public MealTime status = MealTime.ALL;
    private String unitType;
    /**
     * For the signed-in user this is refreshed from preferences on every categorize; for others it
     * keeps what was set, and the constructor's first load assigns it from preferences.
     */
    UserSetting userSetting = null;
    public Diary[] getMaxByStatus(){
        return maxByStatus;
    }
    /**
     * The first load runs inside the constructor, so every list field exists before any getter
     * runs; for another user that load sees only the empty list.
     */
    public GlucoseTimeline(int userId){
        this.userId = userId;
        diaries = new LinkedList<Diary>();
        reset();
    }

    public void reset(){
        timeline = 14;
        status = MealTime.ALL;
        load(status,timeline);
    }

    /**
     * Maps the numeric code through MealTime.fromCode before loading.
     */
    public void loadByCode(int statusCode,int timeline){
        load(MealTime.fromCode(statusCode),timeline);
    }

    /**
     * For another user's data, call setDiaries first and then load, since load only queries the
     * repository for the signed-in user.
     */
    public void load(MealTime state,int timeline){
        status = state;
        this.timeline = timeline;

        if(isCurrentUser())
            diaries =  queryDiaries(status, timeline * 2);
        categorize(diaries);
        resolveUnit(diaries);
    }

    public void setDiaries(List<Diary> diaries){
        this.diaries = diaries;
    }

    public UserSetting getUserSetting() {
        if(isCurrentUser()) {
            return AppPreferences.getUserSetting();
        }
        return userSetting;
    }

    public void setUserSetting(UserSetting setting) {
        // Carries the current setting's unit type into the new one before replacing it, so a
        // threshold change keeps the unit already detected.
        setting.setUnitType(this.userSetting.getUnitType(),isCurrentUser());
        this.userSetting = setting;
    }

    private void categorize(List<Diary> diaries){
        Log.i("arg:", "status: " + status + "timeLine:" + timeline + "diary:" + diaries.size());

        if(userSetting == null || isCurrentUser()){

            userSetting = AppPreferences.getUserSetting();
        }
        // Once the lists below exist, returns before they are rebuilt, so an empty load leaves the
        // previous load's groups and extremes in place.
        if (CollectionUtils.isEmpty(diaries) && maxByStatus != null)
            return;
        // Picks the unit of the first entry with a positive reading whose unit is exactly mmol/L
        // or mg/dL, else null; this local shadows the field that resolveUnit fills.
        String unitType = null;
        for(Diary d : diaries) {
            if (d.unit != null && "mmol/L".equals(d.unit) && d.glucoseValue != null && d.glucoseValue > 0) {
                unitType = "mmol/L";
                break;
            } else if ("mg/dL".equals(d.unit) && d.glucoseValue != null && d.glucoseValue > 0) {
                unitType = "mg/dL";
                break;
            }
        }
        userSetting.setUnitType(unitType,isCurrentUser());

        beforeMealDiaries = new LinkedList<Diary>();
        afterMealDiaries = new LinkedList<Diary>();
        bedtimeDiaries = new LinkedList<Diary>();
        allDiaries = new LinkedList<Diary>();

        normalDiaries = new LinkedList<Diary>();
        highDiaries = new LinkedList<Diary>();
        lowDiaries = new LinkedList<Diary>();

        overallNormalDiaries = new LinkedList<Diary>();
        overallLowDiaries = new LinkedList<Diary>();
        overallHighDiaries = new LinkedList<Diary>();

        // Four slots, indexed by MealTime.getCode().
        maxByStatus = new Diary[] {null,null,null, null};
        lowestDiary = null;

        recentHighestDiary = null;
        recentLowestDiary = null;
        recentDiaries = new LinkedList<Diary>();
        
        // Entries after startDaysAgo form the current window, those after startDoubleDaysAgo but
        // not after startDaysAgo form the earlier period, and older ones are dropped; timeline 7
        // compares the last 7 days with the 7 before.
        Date startDaysAgo = DateUtils.getStartOfDaysAgo(timeline);
        Date startDoubleDaysAgo = DateUtils.getStartOfDaysAgo(timeline*2);

        for(Diary d : diaries){
            //Ignore invalid data
        	if(d.glucoseValue == null || d.glucoseValue <= 0)continue;
            // Future-dated entries are skipped.
            if(d.recordedAt.after(new Date()))continue;
            // With a single meal-time filter, entries of other meal times are dropped before
            // either window sees them, so the ALL maximum and lowestDiary cover only that meal
            // time.
            if (status == MealTime.BEFORE_MEAL && !MealTime.BEFORE_MEAL.getLabel().equalsIgnoreCase(d.status))continue;
            if (status == MealTime.AFTER_MEAL && !MealTime.AFTER_MEAL.getLabel().equalsIgnoreCase(d.status))continue;
            if (status == MealTime.BED_TIME && !MealTime.BED_TIME.getLabel().equalsIgnoreCase(d.status))continue;

            //check max and min for timeline
            if(d.recordedAt.after(startDaysAgo)){
                // Strict comparisons keep the first entry found on ties, for both the maximum and
                // the minimum.
                if(maxByStatus[MealTime.ALL.getCode()] == null || (maxByStatus[MealTime.ALL.getCode()]!=null&&maxByStatus[MealTime.ALL.getCode()].glucoseValue < d.glucoseValue)){
                    maxByStatus[MealTime.ALL.getCode()] = d;
                }
                if(lowestDiary == null || (lowestDiary!=null&&lowestDiary.glucoseValue > d.glucoseValue)){
                    lowestDiary = d;
                }

                //check groups
                if(d.status != null && d.status.equalsIgnoreCase(MealTime.BEFORE_MEAL.getLabel()) && (this.status == MealTime.ALL || this.status == MealTime.BEFORE_MEAL)){
                    beforeMealDiaries.add(d);
                    int i = MealTime.BEFORE_MEAL.getCode();
                    if(maxByStatus[i] == null || (maxByStatus[i]!=null&&maxByStatus[i].glucoseValue < d.glucoseValue)){
                        maxByStatus[i] = d;
                    }
                        // Low is strictly below beforeLow and both bounds count as normal: with
                        // limits 70 and 130, readings of 70 and 130 are normal, 69 is low and 131
                        // is high.
                        if(d.glucoseValue < userSetting.beforeLow)
                        	lowDiaries.add(d);
                        else if (d.glucoseValue >= userSetting.beforeLow && d.glucoseValue <= userSetting.beforeHigh) {
                        	normalDiaries.add(d);
                        }
                        else {
                        	highDiaries.add(d);
                        }
                }
                else if(d.status != null && d.status.equals("after_meal") && (this.status == MealTime.ALL || this.status == MealTime.AFTER_MEAL)){
                    int i = MealTime.AFTER_MEAL.getCode();
                    if(maxByStatus[i] == null || (maxByStatus[i]!=null&&maxByStatus[i].glucoseValue < d.glucoseValue)){
                        maxByStatus[i] = d;
                    }
                        afterMealDiaries.add(d);
                        if(d.glucoseValue < userSetting.afterLow)
                        	lowDiaries.add(d);
                        else if (d.glucoseValue >= userSetting.afterLow && d.glucoseValue <= userSetting.afterHigh) {
                        	normalDiaries.add(d);
                        }
                        else {
                        	highDiaries.add(d);
                        }
                }
                else if(d.status != null && d.status.equals("bedtime") && (this.status == MealTime.ALL || this.status == MealTime.BED_TIME)){
                    int i = MealTime.BED_TIME.getCode();
                    if(maxByStatus[i] == null || (maxByStatus[i]!=null&&maxByStatus[i].glucoseValue < d.glucoseValue)){
                        maxByStatus[i] = d;
                    }
                        bedtimeDiaries.add(d);
                        if(d.glucoseValue < userSetting.bedtimeLow)
                        	lowDiaries.add(d);
                        else if (d.glucoseValue >= userSetting.bedtimeLow && d.glucoseValue <= userSetting.bedtimeHigh) {
                        	normalDiaries.add(d);
                        }
                        else {
                        	highDiaries.add(d);
                        }
                }
                else if(this.status == MealTime.ALL){
                    allDiaries.add(d);
                    // Uses the lowest of the three low limits and the highest of the three high
                    // limits, with both bounds normal.
                    if(d.glucoseValue < getLowThreshold())
                    	overallLowDiaries.add(d);
                    else if (d.glucoseValue > getHighThreshold()) {
                    	overallHighDiaries.add(d);
                    }
                    else {
                    	overallNormalDiaries.add(d);
                    }
                }
            }else if(d.recordedAt.after(startDoubleDaysAgo)){
                if(recentHighestDiary == null || (recentHighestDiary!=null&&recentHighestDiary.glucoseValue < d.glucoseValue)){
                    recentHighestDiary = d;
                }
                if(recentLowestDiary == null || (recentLowestDiary!=null&&recentLowestDiary.glucoseValue > d.glucoseValue)){
                    recentLowestDiary = d;
                }
                recentDiaries.add(d);
            }
         }
     }

    /**
     * Fetches entries from the start of the given day onward for the signed-in account's email,
     * passing the meal time on to the repository.
     */
    private List<Diary> queryDiaries(MealTime status, int days) {
        Log.i("query", "status: " + status + "timeline: " + days);

        Date date = DateUtils.getStartOfDaysAgo(days);
        Log.i("date","date:"+date.getDate());
         return DiaryRepository.getInstance().findByEmailAndStatus(AccountManager.getInstance().getCurrentUser().getEmail(), date, status);
    }


    public List<Diary> getBeforeMealDiaries() {
        return beforeMealDiaries;
    }

    public List<Diary> getAfterMealDiaries() {
        return afterMealDiaries;
    }

    public List<Diary> getBedtimeDiaries() {
        return bedtimeDiaries;
    }

    public List<Diary> getAllDiaries() {
        return allDiaries;
    }

    public List<Diary> getLowDiaries() {
        return lowDiaries;
    }

    public List<Diary> getHighDiaries() {
        return highDiaries;
    }

    public List<Diary> getNormalDiaries() {
        return normalDiaries;
    }

    /**
     * Looked up on each call, so it follows account changes between loads.
     */
    public boolean isCurrentUser(){
        return userId == AccountManager.getInstance().getCurrentUser().getId();
    }

    /**
     * Averages the current window for the active filter; ALL pools the three meal lists and
     * allDiaries, which share no entries. Before-meal 100 and 120 plus after-meal 140 give 360 / 3
     * = 120. An empty pool returns 0.
     */
    public float getAverage(){
        float average = 0;
        switch(status){
            case BEFORE_MEAL:
                if(beforeMealDiaries.size() != 0)
                    average = sumGlucose(beforeMealDiaries)/beforeMealDiaries.size();
                break;
            case AFTER_MEAL:
                if(afterMealDiaries.size() != 0)
                    average = sumGlucose(afterMealDiaries)/afterMealDiaries.size();
                break;
            case BED_TIME:
                if(bedtimeDiaries.size() != 0)
                    average = sumGlucose(bedtimeDiaries)/bedtimeDiaries.size();
                break;
            case ALL:
                int count = beforeMealDiaries.size() + afterMealDiaries.size() + bedtimeDiaries.size() + allDiaries.size();
                if(count != 0)
                    average = (sumGlucose(beforeMealDiaries) + sumGlucose(afterMealDiaries) + sumGlucose(bedtimeDiaries) + sumGlucose(allDiaries))/count;
                break;
        }
        return average;
    }

    public float getRecentAverage(){
        // Average of the earlier period, 0 when it had no entries.
        if(recentDiaries.size() == 0) return 0;
        return sumGlucose(recentDiaries)/recentDiaries.size();
    }

    /**
     * Null when no current-window entry matched the active filter.
     */
    public Diary getMaxDiary(){
        return maxByStatus[status.getCode()];
    }

    public Diary getRecentHighestDiary() {
        return recentHighestDiary;
    }

    public Diary getLowestDiary() {
        return lowestDiary;
    }

    public Diary getRecentLowestDiary() {
        return recentLowestDiary;
    }

    /**
     * Formats with the default locale and time zone; timeline 14 spans from the start of 14 days
     * ago to today.
     */
    public String getDateRangeLabel() {
        Date now = new Date();
        Date past = DateUtils.getStartOfDaysAgo(timeline);
        SimpleDateFormat format = new SimpleDateFormat("MM/dd");
        return format.format(past) + " - " + format.format(now);
    }

    /**
     * Labels the earlier period: with timeline 14, from the start of 28 days ago to the start of
     * 15 days ago.
     */
    public String getPreviousRangeLabel() {
        Date now = DateUtils.getStartOfDaysAgo(timeline + 1);
        Date past = DateUtils.getStartOfDaysAgo(timeline * 2);
        SimpleDateFormat format = new SimpleDateFormat("MM/dd");
        return format.format(past) + " - " + format.format(now);
    }

    /**
     * Unboxes each value, so entries need a non-null reading, which categorize ensures for every
     * list it builds.
     */
    private float sumGlucose(List<Diary> diaryList){
        float sum = 0;
        for(Diary d : diaryList){
            sum = sum + d.glucoseValue;
        }
        return sum;
    }

    /**
     * status doubles as an index. Values 0 to 2 read the before-meal, after-meal or bedtime list
     * from its end, so position 0 is the last entry added. From 3 upward the value walks
     * allDiaries, then highDiaries, then lowDiaries, ignoring position: with 2 overall and 3 high
     * entries, 3 and 4 give allDiaries, 5 to 7 give highDiaries 0 to 2, and 8 gives lowDiaries 0.
     * Out-of-range indexes throw from LinkedList.get.
     */
    public Diary getDiaryAt(int status, int position) {
        if(status == 0) {
            return beforeMealDiaries.get(beforeMealDiaries.size() - position - 1);
        }else if(status == 1) {
            return afterMealDiaries.get(afterMealDiaries.size() - position - 1);
        }else if(status == 2) {
            return bedtimeDiaries.get(bedtimeDiaries.size() - position - 1);
        }else if(status >= 3 + allDiaries.size() + highDiaries.size()) {
            return lowDiaries.get(status - 3 - allDiaries.size() - highDiaries.size());
        }else if(status >= 3 + allDiaries.size()) {
            return highDiaries.get(status - 3 - allDiaries.size());
        }else {
            return allDiaries.get(status - 3);
        }
    }

    /**
     * Lowest of the three low limits; 70, 80 and 90 give 70.
     */
    private double getLowThreshold() {
        double low = userSetting.beforeLow < userSetting.afterLow ? userSetting.beforeLow : userSetting.afterLow;
        low = userSetting.bedtimeLow < low ? userSetting.bedtimeLow : low;
        return low;
    }

    /**
     * Highest of the three high limits; 130, 180 and 150 give 180.
     */
    private double getHighThreshold() {
        double high = userSetting.beforeHigh > userSetting.afterHigh ? userSetting.beforeHigh : userSetting.afterHigh;
        high = userSetting.bedtimeHigh > high ? userSetting.bedtimeHigh : high;
        return high;
    }
    
    public List<Diary> getOverallLowDiaries() {
        return overallLowDiaries;
    }

    public List<Diary> getOverallHighDiaries() {
        return overallHighDiaries;
    }

    public List<Diary> getOverallNormalDiaries() {
        return overallNormalDiaries;
    }
    
    public String formatGlucose(Diary diary)
    {
    	// A missing entry or reading shows as "0" instead of reaching the formatter.
    	if ((diary == null) || (diary.glucoseValue == null))
    	{
    		return "0";
    	}
        return DiaryHelper.formatGlucose(diary.getGlucoseValue().floatValue(), diary.getUnit());
    }

    public int getGlucoseLevel(Diary diary) {

    // Missing or non-positive readings get the in-range colour.
    if (diary == null || diary.glucoseValue == null || (diary.glucoseValue != null && diary.glucoseValue <= 0)) {
        return ColorPalette.colorTeal;
    } else {
        // Same bands as categorize: purple below the low limit, orange above the high limit, teal
        // with both bounds included. Statuses other than these three exact strings use the widest
        // limits.
        if ("before_meal".equals(diary.status)) {
            if (diary.glucoseValue < userSetting.beforeLow) {
                return ColorPalette.colorPurple;
            } else if (diary.glucoseValue > userSetting.beforeHigh) {
                return ColorPalette.colorOrange;
            } else {
                return ColorPalette.colorTeal;
            }
        } else if ("after_meal".equals(diary.status)) {
            if (diary.glucoseValue < userSetting.afterLow) {
                return ColorPalette.colorPurple;
            } else if (diary.glucoseValue > userSetting.afterHigh) {
                return ColorPalette.colorOrange;
            } else {
                return ColorPalette.colorTeal;
            }
        } else if ("bedtime".equals(diary.status)) {
            if (diary.glucoseValue < userSetting.bedtimeLow) {
                return ColorPalette.colorPurple;
            } else if (diary.glucoseValue > userSetting.bedtimeHigh) {
                return ColorPalette.colorOrange;
            } else {
                return ColorPalette.colorTeal;
            }
        } else {
            if (diary.glucoseValue < getLowThreshold()) {
                 return ColorPalette.colorPurple;
             }
             else if (diary.glucoseValue > getHighThreshold()) {
                 return ColorPalette.colorOrange;
             }
             else {
                 return ColorPalette.colorTeal;
             }
        }
    }
    }

    public String getUnitType() {
        return unitType;
        }
    /**
     * For the signed-in user the unit comes from preferences; otherwise it comes from the first
     * entry with a non-empty unit. If entries exist but none has a unit, the previous value stays;
     * with no entries it becomes the empty string. Unlike categorize, no positive reading is
     * required.
     */
    public void resolveUnit(List<Diary> diaries){
        if(isCurrentUser()){
            unitType = AppPreferences.getUserSetting().getUnitType();
        }else{
            if (diaries.size()>0){
                for(Diary diary:diaries){
                    if(diary.unit!=null&&!diary.unit.isEmpty()){
                        unitType = diary.unit;
                        return;
                    }
                }
            }else{
                unitType = "";
            }
        }
    }
}
