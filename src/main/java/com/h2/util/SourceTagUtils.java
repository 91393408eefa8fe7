/*
 * A body counts as tagged when the whole string is word characters, then "@src-", then word
 * characters, as in "note@src-web".
 */
package com.h2.util;

import android.text.TextUtils;

public class SourceTagUtils {

    public static boolean isSourceTagged(String body) {
        return !TextUtils.isEmpty(body) && body.matches("\\w+@src-\\w{1,}$");
    }

}
