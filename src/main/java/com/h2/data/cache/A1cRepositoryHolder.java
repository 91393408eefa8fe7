/*
 * Builds the one shared A1cRepository when instance is first read.
 */
package com.h2.data.cache;

class A1cRepositoryHolder {

    static final A1cRepository instance = new A1cRepository();
}
