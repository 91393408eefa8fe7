/*
 * Builds the one shared CableRepository when instance is first read.
 */
package com.h2.data.cache;

class CableRepositoryHolder {

    static final CableRepository instance = new CableRepository();
}
