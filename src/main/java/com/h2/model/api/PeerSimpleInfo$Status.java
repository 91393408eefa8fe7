/*
 * Gson target for a peer's "recent_status" object: a type string plus content, from, to, value and
 * unit. The numeric fields are doubles and read 0 when absent from the JSON.
 * PeerSimpleInfo.isUserExperienceUpdated decides from the type alone.
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;

public class PeerSimpleInfo$Status {
    @Expose
    private String content;
    @Expose
    private double from;
    @Expose
    private double to;
    @Expose
    @PeerSimpleInfo$UpdateStatusType
    private String type;
    @Expose
    private String unit;
    @Expose
    private double value;

    @PeerSimpleInfo$UpdateStatusType
    public String getType() {
        return this.type;
    }

    public double getValue() {
        return this.value;
    }

    public double getFrom() {
        return this.from;
    }

    public double getTo() {
        return this.to;
    }

    public String getUnit() {
        return this.unit;
    }

    public String getContent() {
        return this.content;
    }
}
