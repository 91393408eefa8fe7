/*
 * Describes a subscription the user already holds: the chosen service plan, billing and paid
 * dates, prices, status text, refund and renew flags, and display details. The constructor sets
 * the subscription fields and registers the chosen plan as the inherited service plan list; title,
 * price, os, currency code and details have no setters and are not set by it. isActive and
 * isRefunded derive state from the raw status and reason strings. compareTo orders subscriptions
 * by start date, newest first.
 */
package com.dalverex.h2.model.payment;

import android.text.TextUtils;

import com.google.common.collect.ImmutableList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SubscribedSubscription extends Subscription implements Serializable, Comparable<SubscribedSubscription> {
    @Expose
    @SerializedName(value = "clinic_name")
    private String clinicName;

    @Expose
    @SerializedName(value = "plan")
    private ServicePlan selectServicePlan;

    /**
     * Kept as raw text, unlike dueDate and startDate, which arrive as Date values.
     */
    @Expose
    @SerializedName(value = "next_billing_date")
    private String nextBillingDate;

    @Expose
    @SerializedName(value = "due_date")
    private Date dueDate;

    @Expose
    @SerializedName(value = "start_date")
    private Date startDate;

    @Expose
    @SerializedName(value = "paid_dates")
    private List<String> paidDateList;

    /**
     * finalPrice is an int while price below is a double; each holds the value as received.
     */
    @Expose
    @SerializedName(value = "final_price")
    private int finalPrice;

    /**
     * Raw status text that isActive checks against "active".
     */
    @Expose
    @SerializedName(value = "status")
    private String activeStatusString;

    @Expose
    @SerializedName(value = "can_refund")
    private boolean canRefund;

    @Expose
    @SerializedName(value = "can_renew")
    private boolean canRenew;

    @Expose
    @SerializedName(value = "reason")
    private String refundReason;

    @Expose
    private Category category;

    @Expose
    @SerializedName(value = "details")
    private List<String> details;

    @Expose
    private String os;

    @Expose
    private String title;

    @Expose
    private double price;

    @Expose
    @SerializedName(value = "currency_code")
    private String currencyCode;

    public SubscribedSubscription(int id, Category category, Status status, Date dueDate,
                                  ServicePlan selectServicePlan, String nextBillingDate,
                                  Date startDate, String clinicName, List<String> paidDateList,
                                  int finalPrice, String activeStatusString, boolean canRefund,
                                  boolean canRenew, String refundReason) {
        this.category = category;
        this.dueDate = dueDate;
        this.selectServicePlan = selectServicePlan;
        this.nextBillingDate = nextBillingDate;
        this.startDate = startDate;
        this.clinicName = clinicName;
        this.paidDateList = paidDateList;
        this.finalPrice = finalPrice;
        this.activeStatusString = activeStatusString;
        this.canRefund = canRefund;
        this.canRenew = canRenew;
        this.refundReason = refundReason;
        setId(id);
        setStatus(status);
        // Guava's ImmutableList.of throws NullPointerException for a null element, so
        // selectServicePlan must be non-null; the resulting one-plan list cannot be modified.
        setServicePlanList(ImmutableList.of(selectServicePlan));
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public ServicePlan getSelectServicePlan() {
        return selectServicePlan;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getClinicName() {
        return clinicName;
    }

    public void setClinicName(String clinicName) {
        this.clinicName = clinicName;
    }

    /**
     * Returns the stored list itself, so changes made by callers reach this object.
     */
    public List<String> getPaidDateList() {
        return paidDateList;
    }

    public int getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(int finalPrice) {
        this.finalPrice = finalPrice;
    }

    public boolean isActive() {
        // Exact, case-sensitive match: "active" gives true, while "Active", null or "" give false.
        return !TextUtils.isEmpty(activeStatusString) && activeStatusString.equals("active");
    }

    public boolean canRefund() {
        return canRefund;
    }

    public boolean canRenew() {
        return canRenew;
    }

    public boolean isRefunded() {
        // Any non-empty reason counts as refunded, regardless of the canRefund flag.
        return !TextUtils.isEmpty(refundReason);
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public String getOs() {
        return os;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public List<String> getDetails() {
        return details;
    }

    @Override
    public int compareTo(SubscribedSubscription another) {
        // Descending by start instant: if this subscription started later, the result is -1, so it
        // sorts before the other; equal instants give 0. Both start dates must be non-null,
        // because Calendar.setTime throws NullPointerException on null.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(startDate);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(another.getStartDate());
        return cal1.after(cal2) ? -1 : cal1.before(cal2) ? 1 : 0;
    }

    /**
     * details is printed through Arrays.deepToString of its array form, for example [a, b], and a
     * null list prints as null.
     */
    public String logString() {
        return "SubscribedSubscription{" +
                "category=" + category +
                ", dueDate=" + dueDate +
                ", selectServicePlan=" + selectServicePlan +
                ", nextBillingDate='" + nextBillingDate + '\'' +
                ", startDate=" + startDate +
                ", clinicName='" + clinicName + '\'' +
                ", paidDateList=" + paidDateList +
                ", finalPrice=" + finalPrice +
                ", activeStatusString='" + activeStatusString + '\'' +
                ", canRefund=" + canRefund +
                ", canRenew=" + canRenew +
                ", refundReason='" + refundReason + '\'' +
                ", title='" + title + '\'' +
                ", price=" + price +
                ", os='" + os + '\'' +
                ", currencyCode='" + currencyCode + '\'' +
                ", details=" + (details == null ? "null" : Arrays.deepToString(details.toArray())) +
                '}';
    }
}
