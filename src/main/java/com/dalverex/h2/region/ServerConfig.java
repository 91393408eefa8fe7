package com.dalverex.h2.region;

/**
 * Build-wide settings read as constants. Nothing here changes at run time, so every caller sees
 * the same values.
 */
public class ServerConfig {

    public static final Region region = Region.CHINA;

    public static final Environment2 environment = Environment2.PROD;

    public static String getAppId() {
        String appId = "dev".equals("dev") ? "DEV_APP_ID_PLACEHOLDER" : "PROD_APP_ID_PLACEHOLDER";
        return appId;
    }

    public static String getApiBaseUrl() {
        if ("dev".equals("dev")) {
        }
        String url = "https://www.health-portal.example/api";
        return url;
    }

    public static String getSiteUrl() {
        if ("dev".equals("dev")) {
        }
        String url = "https://www.health-portal.example";
        return url;
    }

    /**
     * The result always ends in a slash. It follows whatever getSiteUrl returns.
     */
    public static String getPremiumUrl() {
        return getSiteUrl() + "/premium/";
    }

}
