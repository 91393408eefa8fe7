/*
 * Holds the one InvitationCache, built when this holder class is first initialized.
 */
package com.h2.data.cache;

class InvitationCacheHolder {
    static final InvitationCache instance = new InvitationCache();
}
