/*
 * A payload-free event type; its instances hold no state.
 */
package com.h2.event;

public class EmptyEvent {

    public EmptyEvent(){

    }
}
