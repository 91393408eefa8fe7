/*
 * Empty marker annotation on average glucose state fields and getters; it declares no members.
 */
package com.h2.model.api;

public @interface PeerSimpleInfo$BloodGlucoseState {
}
