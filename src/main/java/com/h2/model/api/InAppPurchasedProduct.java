/*
 * Purchased subscription record read from JSON, with start and due dates under "start_date" and
 * "due_date" and a purchase token; logString prints the dates through Date.toString.
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class InAppPurchasedProduct {

    /**
     * Filled from the "due_date" key although the field is named for expiration.
     */
    @Expose
    @SerializedName("due_date")
    private Date expirationDate;

    @Expose
    @SerializedName("purchaseToken")
    private String purchaseToken;

    @Expose
    @SerializedName("start_date")
    private Date startDate;

    public Date getExpirationDate() {
        return expirationDate;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String logString(){
        return "InAppPurchasedProduct{" +
                "expirationDate=" + expirationDate +
                ", purchaseToken='" + purchaseToken + '\'' +
                ", startDate=" + startDate +
                '}';
    }
}
