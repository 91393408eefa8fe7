/*
 * Null gives false; any other text must match Android's e-mail pattern in full.
 */
package com.dalverex.h2.util;

import android.util.Patterns;

/**
 * Checks that text is an e-mail address.
 */
public class EmailValidator {

    public boolean validate(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
