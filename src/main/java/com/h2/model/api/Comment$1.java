/*
 * Declares an empty package-private class that has no members.
 */
package com.h2.model.api;

class Comment$1 {
}
