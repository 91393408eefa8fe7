/*
 * Lists the three states of an invitation, each tied to the lowercase string that Gson uses and
 * that the converter stores.
 */
package com.h2.model.db;

import com.google.gson.annotations.SerializedName;

public enum Invitation$Status {
    @SerializedName("pending")
    PENDING("pending"),
    @SerializedName("accepted")
    ACCEPTED("accepted"),
    @SerializedName("declined")
    DECLINED("declined");

    final String value;

    Invitation$Status(String v) {
        this.value = v;
    }

    /**
     * Matches ignoring case, so "Accepted" gives ACCEPTED; null input or an unknown string gives
     * null.
     */
    public static Invitation$Status fromValue(String v) {
        if (null == v) {
            return null;
        }
        for (Invitation$Status c : Invitation$Status.values()) {
            if (v.equalsIgnoreCase(c.value)) {
                return c;
            }
        }
        return null;
    }
}
