/*
 * Reuses Android's built-in web URL pattern for finding links in chat text.
 */
package com.h2;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * The pattern chat text is searched with for links.
 */
public class UrlPattern {
    public static final Pattern URL_PATTERN = Patterns.WEB_URL;
}
