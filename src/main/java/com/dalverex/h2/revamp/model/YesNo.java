package com.dalverex.h2.revamp.model;

/**
 * Answer in a Yes or No context
 */
public enum YesNo {
    /**
     * Only two constants exist, so an unset answer can only be null.
     */
    YES, 
    NO
}
