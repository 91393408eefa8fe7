package com.dalverex.h2.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Caches each Typeface by name, so each font's asset is loaded once.
 */
public class FontCache {
    // Typeface storage
    private static Hashtable<String, Typeface> typefaces = new Hashtable<String, Typeface>(4);

    // Retrieve a typeface based on font name
    public static Typeface getTypeface(Context context, String fontname) {
        Typeface tf = typefaces.get(fontname);

        if (tf == null) {
            // The font must exist in the assets as fonts/<fontname>.ttf; the name is used
            // unchanged.
            String fontpath = "fonts/" + fontname + ".ttf";
            tf = Typeface.createFromAsset(context.getAssets(), fontpath);

            // Cache the loaded font for later
            typefaces.put(fontname, tf);
        }

        return tf;
    }
}
