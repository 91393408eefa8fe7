/*
 * Both fields start null and are set through setters, so receivers tell the two cases apart by
 * which field is set.
 */
package com.dalverex.h2.event;

/**
 * A page of the QR code screen was shown (tag), or a photo was picked to scan (file URI).
 */
public class FragmentSelectedEvent {
    private String selectedFragment;
    private String fileUri;

    public String getSelectedFragment() {
        return selectedFragment;
    }

    public String getFileUri() {
        return fileUri;
    }

    /**
     * Stores the page tag in selectedFragment.
     */
    public void setTag(String tag) {
        this.selectedFragment = tag;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }
}
