/*
 * Predicate deciding whether a given source string is acceptable.
 */
package com.dalverex.h2.customview;

public interface InputValidator {

    boolean validate(String source);
}
