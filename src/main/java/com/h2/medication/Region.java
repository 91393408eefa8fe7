/*
 * Fixed set of four regions as enum constants.
 */
package com.h2.medication;

public enum Region
{
    TAIWAN,
    USA,
    JAPAN,
    CHINA
}
