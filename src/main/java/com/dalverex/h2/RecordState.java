/*
 * Recorder states stepped through by RecordClickListener, starting at BEGIN.
 */
package com.dalverex.h2;

public enum RecordState {

    BEGIN,
    RECORD,
    WAIT,
    PLAY

}
