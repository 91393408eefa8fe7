package com.dalverex.h2.revamp.fragment.dashboard;

import com.h2.model.db.Diary;

import java.util.ArrayList;
import java.util.List;

/**
 * Calculated statistics for a given list of diary entries for glucose data
 */
class GlucoseStatistics {

    final GlucoseFragment fragment;

    // the average
    private float average;

    // The diary entry with highest blood sugar
    private Diary maxDiary;

    // The diary entry with lowest blood sugar
    private Diary minDiary;

    // The number of diary entries in the "good" range
    private int goodCount;

    // The number of diary entries in the "high" range
    private int highCount;

    // The number of diary entries in the "low" range
    private int lowCount;

    // The diary entries in the "good" range
    private List<Diary> goodDiaries;

    // The diary entries in the "low" range
    private List<Diary> lowDiaries;

    // The diary entries in the "high" range
    private List<Diary> highDiaries;

    // All diary entries
    private List<Diary> allDiaries;

    private String unit;

    /**
     * Counts start at 0 and the lists start empty, so list getters return non-null until a setter
     * replaces them. maxDiary and minDiary stay null and average stays 0 until set.
     */
    GlucoseStatistics(GlucoseFragment fragment) {
        this.fragment = fragment;
        goodCount = 0;
        highCount = 0;
        lowCount = 0;
        goodDiaries = new ArrayList<Diary>();
        lowDiaries = new ArrayList<Diary>();
        highDiaries = new ArrayList<Diary>();
        allDiaries = new ArrayList<Diary>();
        // Default to mg/dL
        unit = "mg/dL";
    }

    public int getGoodCount() {
        return goodCount;
    }

    /**
     * Counts are stored apart from the lists; nothing here keeps goodCount equal to goodDiaries'
     * size, so each must be set on its own.
     */
    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public int getHighCount() {
        return highCount;
    }

    public void setHighCount(int highCount) {
        this.highCount = highCount;
    }

    public int getLowCount() {
        return lowCount;
    }

    public void setLowCount(int lowCount) {
        this.lowCount = lowCount;
    }

    public Diary getMaxDiary() {
        return maxDiary;
    }

    public void setMaxDiary(Diary maxDiary) {
        this.maxDiary = maxDiary;
    }

    public Diary getMinDiary() {
        return minDiary;
    }

    public void setMinDiary(Diary minDiary) {
        this.minDiary = minDiary;
    }

    public float getAverage() {
        return average;
    }

    public void setAverage(float average) {
        this.average = average;
    }

    /**
     * Returns the stored list itself, so changes made through it show in later calls.
     */
    public List<Diary> getGoodDiaries() {
        return goodDiaries;
    }

    public void setGoodDiaries(List<Diary> goodDiaries) {
        this.goodDiaries = goodDiaries;
    }

    public List<Diary> getLowDiaries() {
        return lowDiaries;
    }

    public void setLowDiaries(List<Diary> lowDiaries) {
        this.lowDiaries = lowDiaries;
    }

    public List<Diary> getHighDiaries() {
        return highDiaries;
    }

    public void setHighDiaries(List<Diary> highDiaries) {
        this.highDiaries = highDiaries;
    }

    public List<Diary> getAllDiaries() {
        return allDiaries;
    }

    /**
     * Keeps the caller's reference, so later changes to that list show up here as well.
     */
    public void setAllDiaries(List<Diary> allDiaries) {
        this.allDiaries = allDiaries;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

}
