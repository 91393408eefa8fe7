/*
 * Empty marker annotation on the recent status type field and getter; it declares no members.
 */
package com.h2.model.api;

public @interface PeerSimpleInfo$UpdateStatusType {
}
