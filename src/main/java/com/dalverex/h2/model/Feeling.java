/*
 * Diary item that adds a header flag to BaseDiaryItem, so header rows can sit in the same list as
 * ordinary items.
 */
package com.dalverex.h2.model;

public class Feeling extends BaseDiaryItem{

	public static final int CATEGORY_FEELING = 1000;

    public static final int CATEGORY_SYMPTOM = 2000;

    public static final int CATEGORY_SPECIAL_STATUS = 3000;

    private boolean isHeader = false;

    public Feeling(int id, int titleId, int descriptionId, int iconId) {
        super(id, titleId, descriptionId, iconId);
    }

    public Feeling(int id, int categoryId, boolean isHeader) {
		// The category id is passed in the title id slot, and the description and icon are set to
		// -1.
		this(id, categoryId, -1, -1, isHeader);
	}

	public Feeling(int id, int titleId, int descriptionId, int iconId,
			boolean isHeader) {
		this(id, titleId, descriptionId, iconId);
		this.isHeader = isHeader;
	}

	public boolean isHeader() {
		return isHeader;
	}

}
