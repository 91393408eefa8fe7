package com.dalverex.h2.revamp.fragment.diaries;

/**
 * A class to hold the edit state of the container fragment.
 */
public class EditModeHolder {
    
    /**
     * Mutable flag; it starts at the value given to the constructor.
     */
    private boolean enabled;
    final CustomMedsFragment fragment;
    
    public EditModeHolder(CustomMedsFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
