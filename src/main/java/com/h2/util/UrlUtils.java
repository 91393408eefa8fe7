package com.h2.util;

import android.text.TextUtils;

public class UrlUtils {

    public static String resolveUrl(String picturePath) {
        String ret;
        // The literal text "null" counts as empty, as do null and "".
        if (TextUtils.isEmpty(picturePath) || picturePath.equals("null")) {
            ret = "";
        } else {
            ret = picturePath;
            // Local flavors reach the dev server by its LAN address
            if ("chinaChinaProd".contains("Local")) {
                ret = ret.replace("localhost", "192.168.0.116");
            }
            if (picturePath.startsWith("/storage")) {
                ret = "file://" + picturePath;
            }
        }
        return ret;
    }
}
