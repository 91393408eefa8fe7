/*
 * Carries an app version check result: the lowest supported version, the latest version and a
 * download address, each mapped from a snake_case JSON key. Values are set once through the
 * constructor and are only read afterward; logString renders all three for logging.
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersion {

    @Expose
    @SerializedName("lowest_supported_version")
    private String lowestSupportedVersion;
    @Expose
    @SerializedName("latest_version")
    private String latestVersion;
    @Expose
    @SerializedName("download_url")
    private String downloadUrl;

    public AppVersion(String lowestSupportedVersion, String latestVersion, String downloadUrl) {
        this.lowestSupportedVersion = lowestSupportedVersion;
        this.latestVersion = latestVersion;
        this.downloadUrl = downloadUrl;
    }

    public String getLowestSupportedVersion() {
        return lowestSupportedVersion;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * A null field prints as the word null inside its quotes rather than failing.
     */
    public String logString() {
        return "AppVersion{" +
                "lowestSupportedVersion='" + lowestSupportedVersion + '\'' +
                ", latestVersion='" + latestVersion + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                '}';
    }
}
