package com.dalverex.h2.region;

/**
 * Build-wide settings read as constants. The server address is read from a setting once, when
 * ApiUrls and PeerApiClient first use it.
 */
public class ServerConfig {

    public static final Region region = Region.CHINA;

    public static final Environment2 environment = Environment2.PROD;

    public static String getAppId() {
        String appId = environment == Environment2.PROD ? "PROD_APP_ID_PLACEHOLDER" : "DEV_APP_ID_PLACEHOLDER";
        return appId;
    }

    public static String getApiBaseUrl() {
        if ("dev".equals("dev")) {
        }
        String url = getSiteUrl() + "/api";
        return url;
    }

    public static String getSiteUrl() {
        if ("dev".equals("dev")) {
        }
        // The setting h2.server.url (a system property) points the app at another server.
        String url = System.getProperty("h2.server.url", "https://www.health-portal.example");
        return url;
    }

    /**
     * The result always ends in a slash. It follows whatever getSiteUrl returns.
     */
    public static String getPremiumUrl() {
        return getSiteUrl() + "/premium/";
    }

}
