package com.dalverex.h2.revamp.fragment.dashboard;

import com.h2.model.db.Diary;

/**
 * Holds two diaries and a float amount for one chart selection. The diaries start as null and the
 * amount as 0 until the setters run.
 */
class ChartHighlight {

    final BloodPressureFragment fragment;
    private Diary firstDiary;
    private Diary secondDiary;
    private float amount;

    ChartHighlight(BloodPressureFragment fragment) {
        this.fragment = fragment;
    }

    public Diary getFirstDiary() {
        return firstDiary;
    }

    public void setFirstDiary(Diary firstDiary) {
        this.firstDiary = firstDiary;
    }

    public Diary getSecondDiary() {
        return secondDiary;
    }

    public void setSecondDiary(Diary secondDiary) {
        this.secondDiary = secondDiary;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

}
