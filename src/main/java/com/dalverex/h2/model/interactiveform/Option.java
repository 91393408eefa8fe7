/*
 * Mutable holder for one answer choice, filled through setters; selected is the only field that
 * does not describe the choice itself and marks whether it is currently picked.
 */
package com.dalverex.h2.model.interactiveform;

import java.io.Serializable;

/**
 * A choice of a question, known by its index in the question's options.
 */
public class Option implements Serializable {
    /**
     * Position within the question's options, the number an Answer's index refers to.
     */
    private int index;
    private String value;
    private String displayName;
    private boolean selected;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
