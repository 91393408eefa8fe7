/*
 * Bar chart entry that carries extra fields, a level, a colour, a separate float value and a text
 * label, through plain getters and setters.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.github.mikephil.charting.data.BarEntry;

public class ExtendedBarEntry extends BarEntry {

    private int level;

    private int color;

    /**
     * Stored apart from the val given to the constructor, which goes to the superclass.
     */
    private float value;

    /**
     * Starts empty, not null, so getLabel returns a string until setLabel is given null.
     */
    private String label = "";

    public ExtendedBarEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

}
