/*
 * Reads a whole asset file into a UTF-8 string in one read. If opening or reading throws
 * IOException, the stack trace is printed and null is returned.
 */
package com.h2.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    public static String readAsset(Context context, String path) {
        InputStream is;
        byte[] buffer;
        String text = null;
        try {
            is = context.getAssets().open(path);
            int size = is.available();
            buffer = new byte[size];
            is.read(buffer);
            is.close();
            text = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return text;
    }

}
