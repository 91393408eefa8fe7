/*
 * Holds one answer to a form question, set through setters; value is null until set, and index
 * starts at 0.
 */
package com.dalverex.h2.model.interactiveform;

import java.io.Serializable;

/**
 * The user's answer: the index of the chosen option, or the typed text as value.
 */
public class Answer implements Serializable {
    private int index;
    private String value;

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
}
