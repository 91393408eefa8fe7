/*
 * Replaces every occurrence of "localhost" in a URL with a fixed host address, leaving other URLs
 * unchanged.
 */
package com.dalverex.h2.util;

public class ServerUrlRewriter {

    public static String rewriteLocalhost(String url) {
        if (url.contains("localhost")) {
            return url.replace("localhost", "192.168.0.116");
        } else {
            return url;
        }
    }
}
