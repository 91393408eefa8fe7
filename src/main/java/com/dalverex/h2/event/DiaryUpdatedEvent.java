/*
 * Built empty and filled through setters: every flag starts false and the diary starts null, so an
 * event without any setter calls asks for neither a reset nor a display. shouldResetDiary combines
 * two flags, while shouldShowDiary reads only redirectToDiaryPage.
 */
package com.dalverex.h2.event;

import com.h2.model.db.Diary;

/**
 * A diary entry was saved, edited or synced. The main screen resets the diary tab for a new or
 * synced entry and shows it when asked to; open diary lists swap in the edited diary.
 */
public class DiaryUpdatedEvent {

    /**
     * The extra telling the edit screen whether the diary was already updated; screens spell it
     * under several names, all this one key.
     */
    public static final String KEY_UPDATED = "bundle.key.diary.updated";
    public static final String KEY_FLAG = KEY_UPDATED;
    public static final String UPDATED = KEY_UPDATED;
    public static final String EXTRA_KEY = KEY_UPDATED;
    public static final String EXTRA_REFRESH = KEY_UPDATED;
    public static final String EXTRA_DIARY_UPDATED = KEY_UPDATED;

    /** The extra that makes the edit screen read-only when false; editable when absent. */
    public static final String KEY_NOTIFY = "bundle.key.diary.editable";

    private Diary diary;
    private int updateType;
    private boolean refresh;
    private boolean updated;
    private boolean redirectToDiaryPage;

    public boolean shouldShowDiary() {
        return redirectToDiaryPage;
    }

    /**
     * Either setRefresh(true) or setUpdated(true) is enough to reset the diary tab; with both
     * false it stays as it is.
     */
    public boolean shouldResetDiary() {
        return refresh || updated;
    }

    public Diary getDiary() {
        return diary;
    }

    public void setDiary(Diary diary) {
        this.diary = diary;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public void setRedirectToDiaryPage(boolean redirectToDiaryPage) {
        this.redirectToDiaryPage = redirectToDiaryPage;
    }
}
