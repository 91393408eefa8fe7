/*
 * Empty class with no fields or methods.
 */
package com.dalverex.h2.customview;

class Marker {}
