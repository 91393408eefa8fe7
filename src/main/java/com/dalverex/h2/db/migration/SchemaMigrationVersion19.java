/*
 * Creates every table the schema defines with ifNotExists true, so only missing tables appear;
 * existing tables keep their columns and rows unchanged, and the version argument is not read.
 */
package com.dalverex.h2.db.migration;

import android.database.sqlite.SQLiteDatabase;

import com.h2.model.db.DaoMaster;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * Adds the tables that versions after 19 introduced; tables already there keep their rows.
 */
public class SchemaMigrationVersion19 implements SchemaMigration {

    @Override
    public void migrate(SQLiteDatabase db, int version) {
        DaoMaster.createAllTables(new StandardDatabase(db), true);
    }
}
