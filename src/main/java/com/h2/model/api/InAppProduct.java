/*
 * Read-only product entry from JSON: a product id under key "product_id" and the number of months
 * it covers.
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InAppProduct {

    @Expose
    private int months;

    @Expose
    @SerializedName("product_id")
    private String productId;

    public int getMonths() {
        return months;
    }

    public String getProductId() {
        return productId;
    }
}
