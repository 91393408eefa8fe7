/*
 * Holds one diet habit row: either a header with only its text, or a photo row with the period
 * label, image id and URLs, blood-glucose amount and progress text, and a status colour resource.
 * The constructor chosen sets the header flag, and no setter changes it later; fields a
 * constructor does not set stay null or 0. Equality is Object identity, which the adapter's
 * rowPositions map relies on.
 */
package com.h2.adapter;

public class DietHabitItem {
  private String bgAmount;
  private String bgProgress;
  private String fullThumbnailUrl;
  private boolean header;
  private String headerText;
  private int imageId;
  private String imageUrl;
  private String label;
  final DietHabitAdapter owner;
  /**
   * A colour resource id, resolved through ContextCompat.getColor when the row is bound.
   */
  private int statusColor;
  private String thumbnailUrl;

  public DietHabitItem(DietHabitAdapter owner, String headerText) {
    this.owner = owner;
    this.header = false;
    this.header = true;
    this.headerText = headerText;
  }

  public DietHabitItem(DietHabitAdapter owner, String label, int imageId, String imageUrl, String thumbnailUrl, String fullThumbnailUrl, String bgAmount, String bgProgress, int statusColor) {
    this.owner = owner;
    this.header = false;
    this.header = false;
    this.label = label;
    this.imageId = imageId;
    this.imageUrl = imageUrl;
    this.thumbnailUrl = thumbnailUrl;
    this.fullThumbnailUrl = fullThumbnailUrl;
    this.bgAmount = bgAmount;
    this.bgProgress = bgProgress;
    this.statusColor = statusColor;
  }

  public boolean isHeader() {
    return this.header;
  }

  public String getHeaderText() {
    return this.headerText;
  }

  public String getThumbnailUrl() {
    return this.thumbnailUrl;
  }

  public String getLabel() {
    return this.label;
  }

  public String getBgAmount() {
    return this.bgAmount;
  }

  public String getBgProgress() {
    return this.bgProgress;
  }

  public int getStatusColor() {
    return this.statusColor;
  }
}
