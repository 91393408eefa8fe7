/*
 * Holds the tapped diary and two flags set once at construction: whether the diary was already
 * updated and whether it belongs to a partner.
 */
package com.dalverex.h2.event;

import com.h2.model.db.Diary;

/**
 * A diary entry was tapped and is to be opened for editing; diaryUpdated is passed on to the
 * edit screen.
 */
public class DiaryOpenEvent {
    private Diary diary;
    private boolean diaryUpdated;
    private boolean friend;

    public DiaryOpenEvent(Diary diary, boolean diaryUpdated, boolean friend) {
        this.diary = diary;
        this.diaryUpdated = diaryUpdated;
        this.friend = friend;
    }

    public Diary getDiary() {
        return diary;
    }

    public boolean isDiaryUpdated() {
        return diaryUpdated;
    }

    public boolean isFriend() {
        return friend;
    }
}
