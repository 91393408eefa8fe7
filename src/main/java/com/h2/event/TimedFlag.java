/*
 * Pairs an enabled flag with a long timestamp. Both are set by the constructor and afterwards are
 * only read through the two getters.
 */
package com.h2.event;

public class TimedFlag {
    private boolean enabled = false;
    private long timestamp;

    public TimedFlag(boolean enabled, long timestamp){
        this.enabled = enabled;
        this.timestamp = timestamp;
    }

    public boolean getEnabled(){
        return enabled;
    }

    public long getTimestamp(){
        return timestamp;
    }
}
