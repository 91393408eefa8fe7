/*
 * File-location helpers. Every directory method resolves to the same named folder under the app's
 * internal files directory, and file names are cut from paths or URLs, so a URL maps to a cached
 * file in a given folder.
 */
package com.dalverex.h2.util;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files: one folder per purpose under the app's files folder. A
 * downloaded file is named after the last part of its URL, so it is found again by URL.
 */
public class StorageUtils {

    /**
     * Only builds the path; the folder is not created here.
     */
    public static File getStorageDir(Context context, String folder) {
        return new File(context.getFilesDir(), folder);
    }

    public static File getStorageDirectory(Context context, String folder) {
        return getStorageDir(context, folder);
    }

    public static File getDirectory(Context context, String folder) {
        return getStorageDir(context, folder);
    }

    public static File getCacheDirectory(Context context, String folder) {
        return getStorageDir(context, folder);
    }

    /** The name after the last slash: "/a/b/c.mp4" gives "c.mp4". */
    public static String getFileName(String path) {
        // For a path with no slash, lastIndexOf gives -1, so the whole string is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The file name of a URL, without its query: "http://h/a/c.mp4?x=1" gives "c.mp4". */
    public static String getFileNameFromUrl(String url) {
        int query = url.indexOf('?');
        return getFileName(query < 0 ? url : url.substring(0, query));
    }

    /**
     * URLs that end in the same file name share one cached file.
     */
    public static File getCachedFile(String url, File directory) {
        return new File(directory, getFileNameFromUrl(url));
    }
}
