/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.h2.data.cache;

class InvitationCacheSpare {
}
