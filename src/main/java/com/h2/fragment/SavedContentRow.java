/*
 * One entry of the saved-content list: the two-argument constructor makes a category header with
 * no content item, and the three-argument one makes an item row under a category. The adapter uses
 * isHeader to pick the view type and getCategory for header text.
 */
package com.h2.fragment;

import com.h2.model.api.ContentItem;

class SavedContentRow {
    private boolean isHeader;
    private String category;
    private ContentItem contentItem;
    final PremiumSavedContentFragment fragment;

    public SavedContentRow(PremiumSavedContentFragment fragment, String category) {
        this.fragment = fragment;
        isHeader = true;
        this.category = category;
    }

    public SavedContentRow(PremiumSavedContentFragment fragment, String category, ContentItem contentItem) {
        this.fragment = fragment;
        isHeader = false;
        this.category = category;
        this.contentItem = contentItem;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public String getCategory() {
        return category;
    }

    public ContentItem getContentItem() {
        return contentItem;
    }
}
