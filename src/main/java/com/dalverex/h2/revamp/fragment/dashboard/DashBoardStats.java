/*
 * Holds the reading statistics the dashboard shows: counts of good, high and low readings, meal
 * and exercise context counts, an average value, the latest and selected diary entries, and
 * diaries grouped into good, low, high and normal lists. Setters store values as given and getters
 * return the same list objects, so a caller that adds to a returned list changes the stored one.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.h2.model.db.Diary;

import java.util.ArrayList;
import java.util.List;

class DashBoardStats
{
    private int afterExerciseCount;
    private int afterMealCount;
    private float averageValue;
    private int beforeExerciseCount;
    private int beforeMealCount;
    private int dataPointCount;
    final DashBoardFragment fragment;
    private int goodCount;
    private List<Diary> goodDiaries;
    private int highCount;
    private List<Diary> highDiaries;
    private Diary latestDiary;
    private int lowCount;
    private List<Diary> lowDiaries;
    private List<Diary> normalDiaries;
    private Diary selectedDiary;
    /**
     * Package-visible and defaulting to mg/dL; setUnit replaces the text without converting any
     * stored value.
     */
    String unit;

    /**
     * Every count starts at zero and each list starts empty rather than null, so getters can be
     * iterated before any setter runs; averageValue starts at 0.0 and latestDiary and
     * selectedDiary start as null.
     */
    DashBoardStats(DashBoardFragment dashBoardFragment)
    {
        fragment = dashBoardFragment;
        goodCount = 0;
        highCount = 0;
        lowCount = 0;
        beforeMealCount = 0;
        afterMealCount = 0;
        beforeExerciseCount = 0;
        afterExerciseCount = 0;
        dataPointCount = 0;
        goodDiaries = new ArrayList<>();
        lowDiaries = new ArrayList<>();
        highDiaries = new ArrayList<>();
        normalDiaries = new ArrayList<>();
        unit = "mg/dL";
    }

    public int getGoodCount()
    {
        return goodCount;
    }

    public void setGoodCount(int i)
    {
        goodCount = i;
    }

    public int getHighCount()
    {
        return highCount;
    }

    public void setHighCount(int i)
    {
        highCount = i;
    }

    public int getLowCount()
    {
        return lowCount;
    }

    public void setLowCount(int i)
    {
        lowCount = i;
    }

    public Diary getSelectedDiary()
    {
        return selectedDiary;
    }

    public void setSelectedDiary(Diary diary)
    {
        selectedDiary = diary;
    }

    public Diary getLatestDiary()
    {
        return latestDiary;
    }

    public void setLatestDiary(Diary diary)
    {
        latestDiary = diary;
    }

    public float getAverageValue()
    {
        return averageValue;
    }

    public void setAverageValue(float f)
    {
        averageValue = f;
    }

    public List<Diary> getGoodDiaries()
    {
        return goodDiaries;
    }

    /**
     * Replaces the list reference itself; passing null makes getGoodDiaries return null
     * afterwards.
     */
    public void setGoodDiaries(List<Diary> list)
    {
        goodDiaries = list;
    }

    public List<Diary> getLowDiaries()
    {
        return lowDiaries;
    }

    public void setLowDiaries(List<Diary> list)
    {
        lowDiaries = list;
    }

    public List<Diary> getHighDiaries()
    {
        return highDiaries;
    }

    public void setHighDiaries(List<Diary> list)
    {
        highDiaries = list;
    }

    public List<Diary> getNormalDiaries()
    {
        return normalDiaries;
    }

    public void setNormalDiaries(List<Diary> list)
    {
        normalDiaries = list;
    }

    public void setUnit(String s)
    {
        unit = s;
    }
}
