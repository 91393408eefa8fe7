/*
 * Read-only view of a saved card as Gson fills it: the JSON keys name, last4 and exp_year map onto
 * the fields, and there are no setters.
 */
package com.dalverex.h2.model.payment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The saved card of the user, as the payment server describes it.
 */
public class PaymentInfo implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("last4")
    private String last4;
    @SerializedName("exp_year")
    private String expYear;

    public String getName() {
        return name;
    }

    public String getLast4() {
        return last4;
    }

    public String getExpYear() {
        return expYear;
    }
}
