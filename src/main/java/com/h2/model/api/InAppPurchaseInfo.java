/*
 * Purchase details built on the client. Title, price and currency code are fixed at construction,
 * while signature and receipt are set later through their setters and stay null until those calls
 * are made. The currency code is written under the key "currency_code".
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model class for storing Purchase Info
 */
public class InAppPurchaseInfo {

    @Expose
    private double price;

    @Expose
    private String title;

    @Expose
    @SerializedName("currency_code")
    private String currencyCode;

    @Expose
    private String signature;

    @Expose
    private String receipt;

    /**
     * Not callable from other classes, so every instance built in code starts with title, price
     * and currency.
     */
    private InAppPurchaseInfo(){};

    public InAppPurchaseInfo(String title, double price, String currencyCode) {
        this.title = title;
        this.price = price;
        this.currencyCode = currencyCode;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public double getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getSignature() {
        return signature;
    }

    public String getReceipt() {
        return receipt;
    }
}
