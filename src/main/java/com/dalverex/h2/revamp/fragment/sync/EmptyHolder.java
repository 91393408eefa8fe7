/*
 * Declares a class with no fields, methods or constructors.
 */
package com.dalverex.h2.revamp.fragment.sync;

class EmptyHolder {
}
