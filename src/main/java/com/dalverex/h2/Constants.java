/*
 * Empty final class; it declares no fields or methods.
 */
package com.dalverex.h2;

public final class Constants {
}
