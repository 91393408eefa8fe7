/*
 * Holds one detection result: the received pattern, the send command and the start bit.
 */
package com.evvezo.h2synclib.audio.detect;

public class PatternEntry {
    public int sendCmd;
    public int getMsg;
    public int startBit;

    /**
     * The argument order differs from the field names: pattern goes to getMsg and inverted goes to
     * sendCmd.
     */
    public PatternEntry(int pattern, int inverted, int startbit) {
        this.getMsg = pattern;
        this.sendCmd = inverted;
        this.startBit = startbit;
    }
}
