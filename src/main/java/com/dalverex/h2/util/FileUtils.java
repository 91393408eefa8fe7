/*
 * Builds .jpg file paths under external storage, creating the parent folder when missing, deletes
 * file trees and formats byte counts for display. The path helpers create only the folder, not the
 * file, and return null if building the path throws.
 */
package com.dalverex.h2.util;

import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class FileUtils {

    /**
     * @param filename
     *            Only file name, not include extension.
     */
    public static File getPhotoFile(String filename) {
        File storageFile = null;
        try {
            File storageDir = new File(Environment.getExternalStorageDirectory().getPath() + "/H2/H2uploadPhoto/");
            if (!storageDir.exists()) {
                // The mkdirs result is ignored, so a File is returned even if the folder could not
                // be created.
                storageDir.mkdirs();
            }
            storageFile = new File(storageDir.getPath() + "/" + filename + ".jpg");
            System.out.println("storage path: " + storageDir.getPath());
        } catch (Exception storageEx) {
            storageEx.printStackTrace();
        }
        return storageFile;
    }

    /**
     * @param filename
     *            Only file name, not include extension.
     */
    public static File getFileInDirectory(String filename, String directory) {
        File storageFile = null;
        try {
            // directory is appended as is, so it needs a leading slash: "/H2/x" gives
            // <storage>/H2/x/name.jpg.
            File storageDir = new File(Environment.getExternalStorageDirectory().getPath() + directory);
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
            storageFile = new File(storageDir.getPath() + "/" + filename + ".jpg");
            System.out.println("storage path: " + storageDir.getPath());
        } catch (Exception storageEx) {
            storageEx.printStackTrace();
        }
        return storageFile;
    }

    public static void deleteRecursively(File f) {
        // Children go first because File.delete cannot remove a non-empty directory; a null from
        // listFiles is skipped.
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files != null && files.length > 0) {
                for (File child : files) {
                    deleteRecursively(child);
                }
            }
            f.delete();
        } else
            f.delete();
    }

    public static void deleteChildren(File f) {
        // Like deleteRecursively but keeps f itself; a non-directory is left untouched.
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files != null && files.length > 0) {
                for (File child : files) {
                    deleteRecursively(child);
                }
            }
        }
    }

    public static String formatFileSize(long fileSize) {
        String result;

        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };

        // Zero and negative sizes return "0" with no unit.
        if (fileSize <= 0) {
            result = "0";
        } else {
            // Picks the unit by powers of 1024: for 1536 the log ratio is 1.06, giving index 1 and
            // "1.5 KB"; 1023 stays in bytes as "1,023 B".
            int digitGroups = (int) (Math.log10(fileSize) / Math.log10(1024));
            DecimalFormat df = new DecimalFormat("#,##0.#");
            double pow = Math.pow(1024, digitGroups);
            double rawValue = fileSize / pow;
            String formattedValue = df.format(rawValue);
            result = formattedValue + " " + units[digitGroups] ;
        }

        return result;
    }

}
