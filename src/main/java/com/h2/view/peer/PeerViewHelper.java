/*
 * Declares a package-private class whose body is empty.
 */
package com.h2.view.peer;

class PeerViewHelper {
}
