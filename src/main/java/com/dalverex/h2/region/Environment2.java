/*
 * Three server environments; ServerConfig fixes one as a constant.
 */
package com.dalverex.h2.region;

public enum Environment2 {

    LOCAL,
    DEV,
    PROD
}
