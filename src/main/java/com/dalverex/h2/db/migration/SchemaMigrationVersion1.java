/*
 * Rebuilds the whole schema. Every table is dropped and created again empty, so all local rows are
 * lost, and the version argument plays no part.
 */
package com.dalverex.h2.db.migration;

import android.database.sqlite.SQLiteDatabase;

import com.h2.model.db.DaoMaster;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * The first schema shares no table layout with the current one, so its tables are replaced by
 * empty current ones; the server holds the records and they are fetched again.
 */
public class SchemaMigrationVersion1 implements SchemaMigration {

    @Override
    public void migrate(SQLiteDatabase db, int version) {
        StandardDatabase database = new StandardDatabase(db);
        // With ifExists true, a drop skips any table that was never there. The create uses plain
        // CREATE TABLE, which works only because every table was just dropped.
        DaoMaster.dropAllTables(database, true);
        DaoMaster.createAllTables(database, false);
    }
}
