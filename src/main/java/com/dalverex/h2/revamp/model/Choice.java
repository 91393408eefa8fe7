/*
 * Holds a label and a code, both fixed by the constructor, plus a checked flag that starts false.
 * The label and the flag can be read, and only the flag can be changed.
 */
package com.dalverex.h2.revamp.model;

import java.io.Serializable;

/**
 * Choice control DTO
 */
public class Choice implements Serializable {

    private boolean checked = false;
    private String label;
    private int code;

    public Choice(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
    
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
