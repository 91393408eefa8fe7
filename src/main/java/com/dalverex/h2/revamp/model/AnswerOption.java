/*
 * Holds one labeled answer: its code and label are fixed by the constructor, and the checked flag
 * starts false and is the only field that can change afterwards.
 */
package com.dalverex.h2.revamp.model;

import java.io.Serializable;

/**
 * Labeled answer with a code and a checked state
 */
public class AnswerOption implements Serializable {

    private boolean checked = false;
    private String label;
    private int code;

    public AnswerOption(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getCode() {
        return code;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
