/*
 * Two regions a build can target; ServerConfig fixes one.
 */
package com.dalverex.h2.region;

public enum Region {

    GLOBAL, CHINA;
}
