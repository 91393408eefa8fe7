/*
 * Creates one PartnerCache when instance is first read.
 */
package com.h2.data.cache;

class PartnerCacheHolder {

    static final PartnerCache instance = new PartnerCache();
}
