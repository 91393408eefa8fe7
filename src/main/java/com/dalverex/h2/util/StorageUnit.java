/*
 * Three storage size units, declared in ascending order of size.
 */
package com.dalverex.h2.util;

public enum StorageUnit {

    KB, MB, GB;
}
