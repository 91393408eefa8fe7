package com.evvezo.h2synclib.audio.detect;

public class PatternEntry {
    public int inverted;
    public int pattern;
    public int startBit;

    public PatternEntry(int pattern, int inverted, int startbit) {
        this.pattern = pattern;
        this.inverted = inverted;
        this.startBit = startbit;
    }
}
