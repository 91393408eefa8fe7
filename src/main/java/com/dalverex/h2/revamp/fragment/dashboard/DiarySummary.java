package com.dalverex.h2.revamp.fragment.dashboard;

import com.h2.model.db.Diary;

import java.util.ArrayList;
import java.util.List;

class DiarySummary {

    final BloodPressureFragment fragment;
    private int position;
    private Diary firstDiary;
    private Diary secondDiary;
    private int count;
    private List<Diary> diaries;

    DiarySummary(BloodPressureFragment fragment) {
        this.fragment = fragment;
        // position starts at 0 and diaries as an empty list, while firstDiary and secondDiary stay
        // null until set.
        position = 0;
        diaries = new ArrayList<Diary>();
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Diary> getDiaries() {
        return diaries;
    }

    public void setDiaries(List<Diary> diaries) {
        this.diaries = diaries;
    }

}
