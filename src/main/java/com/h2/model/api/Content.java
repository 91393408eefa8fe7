/*
 * Holds a category string with its rows of content items. It implements Serializable, as
 * ContentItem does, so the rows can be serialized along with it; logString flattens the rows for
 * logging.
 */
package com.h2.model.api;

import android.support.annotation.StringDef;

import com.google.gson.annotations.Expose;
import com.h2.util.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class Content implements Serializable {

    /**
     * Category values; Type restricts fields to these.
     */
    public static final String ANALYSIS = "analysis";
    public static final String MONTHLY_REPORT = "monthly_report";
    public static final String EDUCATION = "educational";

    @Expose
    private String category;
    @Expose
    private List<ContentItem> rows;

    public String getCategory() {
        return category;
    }

    public List<ContentItem> getRows() {
        return rows;
    }

    public String logString() {
        StringBuilder rowsStringBuilder = new StringBuilder();
        // A null or empty rows list yields rows= with nothing after it. Otherwise every row is
        // followed by a comma and a space, including the last one.
        if (CollectionUtils.isNotEmpty(rows)) {
            for (ContentItem contentItem : rows) {
                rowsStringBuilder.append(contentItem.logString()).append(", ");
            }
        }
        return "Content{" +
                "category='" + category + '\'' +
                ", rows=" + rowsStringBuilder.toString() +
                '}';
    }

    /**
     * Lint marker that ties category strings to the three constants above.
     */
    @StringDef({Content.ANALYSIS, Content.MONTHLY_REPORT, Content.EDUCATION})
    public @interface Type {

    }
}
