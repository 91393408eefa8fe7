/*
 * Result of applying or removing a discount code, with several getters that return the same
 * fields.
 */
package com.dalverex.h2.event;

/**
 * A discount code was accepted with the price it gives and the due date, or removed (empty code).
 */
public class DiscountAppliedEvent {
    private String discountCode;
    private double finalPrice;
    private String dueDate;

    /**
     * Used for a removed code: the price stays 0.0 and the due date stays null.
     */
    public DiscountAppliedEvent(String discountCode) {
        this.discountCode = discountCode;
    }

    public DiscountAppliedEvent(String discountCode, double finalPrice, String dueDate) {
        this.discountCode = discountCode;
        this.finalPrice = finalPrice;
        this.dueDate = dueDate;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    /**
     * getCouponCode, getDiscountedPrice, getAmount and getDate are aliases that return the same
     * fields as the getters above them.
     */
    public String getCouponCode() {
        return discountCode;
    }

    public double getFinalPrice() {
        return finalPrice;
    }

    public double getDiscountedPrice() {
        return finalPrice;
    }

    public double getAmount() {
        return finalPrice;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getDate() {
        return dueDate;
    }
}
