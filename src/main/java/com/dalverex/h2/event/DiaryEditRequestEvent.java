/*
 * Holds the diary to open and whether it belongs to a partner (friend); both are fixed at
 * construction.
 */
package com.dalverex.h2.event;

import com.h2.model.db.Diary;

/**
 * A partner's diary entry was tapped and is to be opened read-only.
 */
public class DiaryEditRequestEvent {
    private Diary diary;
    private boolean friend;

    public DiaryEditRequestEvent(Diary diary, boolean friend) {
        this.diary = diary;
        this.friend = friend;
    }

    public Diary getDiary() {
        return diary;
    }

    public boolean isFriend() {
        return friend;
    }
}
