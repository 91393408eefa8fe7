/*
 * Adapts a course information section to the expandable RecyclerView library: the title is the
 * parent row and the content lines become its children.
 */
package com.dalverex.h2.model.payment;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.List;

/**
 * A titled section of a course's information page; its text lines expand below the title.
 */
public class CourseInfoItem implements ParentListItem {
    private final String title;
    private final List<String> contents;

    public CourseInfoItem(String title, List<String> contents) {
        this.title = title;
        this.contents = contents;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public List<?> getChildItemList() {
        return contents;
    }

    /**
     * Sections start collapsed, so only the titles show until one is expanded.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
