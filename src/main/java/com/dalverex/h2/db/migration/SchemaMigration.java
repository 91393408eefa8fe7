/*
 * Contract for one upgrade step: migrate receives the open database and its current version and
 * changes the tables in place.
 */
package com.dalverex.h2.db.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * One step of the schema upgrade: brings a database of the given version to the next registered
 * one.
 */
public interface SchemaMigration {

    void migrate(SQLiteDatabase db, int version);
}
