/*
 * Empty marker annotation placed on PeerAlert's type field; it declares no members.
 */
package com.h2.model.api;

public @interface PeerAlert$AlertType {
}
