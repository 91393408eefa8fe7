/*
 * Medicine entry with a name and a numeric uid, both read from JSON, plus a one-line log text.
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;

public class Medicine {

    @Expose
    private String name;

    @Expose
    private int uid;

    public String getName() {
        return name;
    }

    public int getUid() {
        return uid;
    }

    public String logString() {
        return "Medicine{" +
                "name='" + name + '\'' +
                ", uid=" + uid +
                '}';
    }
}
