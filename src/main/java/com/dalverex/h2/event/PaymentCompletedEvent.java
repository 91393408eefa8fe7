/*
 * Records a finished payment for subscribers: the purchase time is stamped when the event is
 * built, the start date is fixed, and an optional scheduled start is added afterwards with
 * setEffectiveDate.
 */
package com.dalverex.h2.event;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A coaching plan was paid. The purchase is dated now; a plan that starts later carries the
 * chosen start (effective) date.
 */
public class PaymentCompletedEvent {
    private final String purchaseDate;
    private final String startDate;
    private final String dueDate;
    private final String finalPrice;
    private String effectiveDate;

    public PaymentCompletedEvent(String startDate, String dueDate, String finalPrice) {
        // Locale.US keeps the digits ASCII on any device; the time is the device's local time,
        // with a numeric offset such as +0800 after the seconds.
        this.purchaseDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date());
        this.startDate = startDate;
        this.dueDate = dueDate;
        this.finalPrice = finalPrice;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * Stays null unless setEffectiveDate ran before the event was read.
     */
    public String getScheduledStart() {
        return effectiveDate;
    }
}
