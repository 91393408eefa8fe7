/*
 * Serializable value object for one slider photo. The constructors chain down to the full one; the
 * shorter ones leave the glucose fields empty. Every field is fixed at construction except the
 * reported flag, which starts false and is changed only through setReported.
 */
package com.h2.activity;

import java.io.Serializable;

/**
 * One photo in the image slider: the diet photo's id and source (which feedback reports name), its
 * image and thumbnail URLs, a caption, and for meal photos the glucose amount, change and status
 * colour shown over the picture.
 */
public class FoodPhotoItem implements Serializable {

    private int id;
    private String title;
    private String source;
    private String imageUrl;
    private String thumbnailUrl;
    private String bgAmount;
    private String bgProgress;
    /**
     * Holds 0 when the shorter constructors are used, that is, for photos with no glucose overlay.
     */
    private int statusColor;
    /**
     * Not set by any constructor, so a new item always starts as not reported.
     */
    private boolean reported;

    public FoodPhotoItem(int id, String source, String imageUrl, String thumbnailUrl) {
        // Passes a null title, so the item has no caption.
        this(id, null, source, imageUrl, thumbnailUrl);
    }

    public FoodPhotoItem(int id, String title, String source, String imageUrl, String thumbnailUrl) {
        // Passes null amount and progress and a colour of 0, so no glucose overlay data is
        // present.
        this(id, title, source, imageUrl, thumbnailUrl, null, null, 0);
    }

    public FoodPhotoItem(int id, String title, String source, String imageUrl, String thumbnailUrl,
                         String bgAmount, String bgProgress, int statusColor) {
        this.id = id;
        this.title = title;
        this.source = source;
        this.imageUrl = imageUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.bgAmount = bgAmount;
        this.bgProgress = bgProgress;
        this.statusColor = statusColor;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBgAmount() {
        return bgAmount;
    }

    public String getBgProgress() {
        return bgProgress;
    }

    public int getStatusColor() {
        return statusColor;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }
}
