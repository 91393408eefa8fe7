/*
 * Resolves resources through the application instance from H2Application.getInstance, so every
 * call needs that instance to exist. It also converts dp to pixels and parses HTML across API
 * levels.
 */
package com.h2.util;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.dalverex.h2.H2Application;

public class ResourceUtils {

    public static int dpToPx(float dp) {
        DisplayMetrics metrics = H2Application.getInstance().getResources()
                .getDisplayMetrics();
        // Truncates the scaled value. For example, 1.5 dp at density 2 gives 3 px, and 0.3 dp at
        // density 1.5 gives 0.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, metrics);
        return px;
    }

    public static String getString(int resId) {
        return H2Application.getInstance().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(H2Application.getInstance(), resId);
    }

    public static int getDimensionPixelSize(int resId) {
        // Casts the float dimension to int, truncating toward zero.
        return (int) H2Application.getInstance().getResources().getDimension(resId);
    }

    public static Spanned fromHtml(String text) {
        Spanned content;
        // The flag form exists only from Android N onward; older releases use the single-argument
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            content = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            content = Html.fromHtml(text);
        }
        return content;
    }
}
