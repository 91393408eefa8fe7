/*
 * Holds only a private constant tag equal to the class's simple name.
 */
package com.h2.event;

public class SessionTagHolder {

    private final static String tag = SessionTagHolder.class.getSimpleName();
}
