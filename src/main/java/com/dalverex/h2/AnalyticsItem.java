/*
 * Mutable holder for one item's id, quantity, category and brand, which
 * Analytics.logItemEventLegacy reads to fill an item hit.
 */
package com.dalverex.h2;

public class AnalyticsItem {

    private String brand;
    private String category;
    private String itemId;
    /**
     * Defaults to 0 until set, and is sent as the hit quantity.
     */
    private long quantity;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
