/*
 * Queue object holding a failed sync's category and log text; both are written here only through
 * setters.
 */
package com.dalverex.h2.model;

/**
 * A sync log sent to the server when a meter sync fails; the category is the error shown.
 */
public class DiaryApiLog extends BaseQueueObj {
    private String category;
    private String log;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
