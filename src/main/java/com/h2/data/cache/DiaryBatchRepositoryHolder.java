/*
 * Builds the one shared DiaryBatchRepository when instance is first read.
 */
package com.h2.data.cache;

class DiaryBatchRepositoryHolder {

    static final DiaryBatchRepository instance = new DiaryBatchRepository();
}
