/*
 * Holds one text content read from JSON, plus a logString that quotes it.
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;

public class InvitationStatement {

    @Expose
    private String content;

    public String getContent() {
        return content;
    }

    public String logString(){
        return "InvitationStatement{" +
                "content='" + content + '\'' +
                '}';
    }
}
