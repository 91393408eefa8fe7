/*
 * Digits only, at least 11 of them; "+", spaces and dashes fail, and null gives false.
 */
package com.dalverex.h2.util;

/**
 * Checks that text is a phone number as the login takes it: 11 or more digits.
 */
public class PhoneValidator {

    public boolean validate(String text) {
        return text != null && text.matches("^[0-9]{11,}$");
    }
}
