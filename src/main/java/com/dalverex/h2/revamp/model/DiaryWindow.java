/*
 * Groups three Diary records under yesterday, today and tomorrow. Each slot starts null and is set
 * and read on its own through its setter and getter. No check ties the three slots to each other
 * or to any date.
 */
package com.dalverex.h2.revamp.model;

import com.h2.model.db.Diary;

import java.io.Serializable;

/**
 * Diaries of yesterday, today and tomorrow
 */
public class DiaryWindow implements Serializable {

    private Diary today;
    private Diary yesterday;
    private Diary tomorrow;

    public Diary getToday() {
        return today;
    }

    public void setToday(Diary today) {
        this.today = today;
    }

    public Diary getYesterday() {
        return yesterday;
    }

    public void setYesterday(Diary yesterday) {
        this.yesterday = yesterday;
    }

    public Diary getTomorrow() {
        return tomorrow;
    }

    public void setTomorrow(Diary tomorrow) {
        this.tomorrow = tomorrow;
    }
}
