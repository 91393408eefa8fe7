/*
 * Holds the one MessageCache, built when this holder class is first initialized.
 */
package com.h2.data.cache;

class MessageCacheHolder {
    static final MessageCache instance = new MessageCache();
}
