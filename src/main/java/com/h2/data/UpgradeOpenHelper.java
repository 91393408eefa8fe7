/*
 * Opens the database through the DaoMaster helper and, when the schema version rises, replays
 * registered migration steps in ascending version order. A static sorted map keys each
 * SchemaMigration by version. onUpgrade takes the keys from oldVersion up to but excluding
 * newVersion, and runMigrations calls migrate on each with the connection and that version.
 * Creating a new database is left to the superclass.
 */
package com.h2.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.dalverex.h2.db.migration.SchemaMigration;
import com.dalverex.h2.db.migration.SchemaMigrationVersion1;
import com.dalverex.h2.db.migration.SchemaMigrationVersion2;
import com.dalverex.h2.db.migration.SchemaMigrationVersion3;
import com.dalverex.h2.db.migration.SchemaMigrationVersion19;
import com.h2.util.LogUtils;
import com.h2.model.db.DaoMaster;

import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class UpgradeOpenHelper extends DaoMaster.OpenHelper {

	/**
	 * Sorted, so subMap yields keys in ascending order, and versions with no entry are skipped.
	 * Example: upgrading from 2 to 20 runs 2, 3 and 19, while upgrading from 1 to 3 runs 1 and 2.
	 */
	private final static SortedMap<Integer, SchemaMigration> migrations = new TreeMap<Integer, SchemaMigration>();

	static {
		migrations.put(1, new SchemaMigrationVersion1());
		migrations.put(2, new SchemaMigrationVersion2());
		migrations.put(3, new SchemaMigrationVersion3());
		migrations.put(19, new SchemaMigrationVersion19());
	}

	public UpgradeOpenHelper(Context context, String name, CursorFactory factory) {
		super(context, name, factory);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtils.logInfo("OnlineOpenHelper", "Upgrading schema from version " + oldVersion + " to " + newVersion);
		// runs the migrations registered for versions in [oldVersion, newVersion)
		runMigrations(db, migrations.subMap(oldVersion, newVersion).keySet());
	}

	private void runMigrations(SQLiteDatabase connection, Set<Integer> changesets) {
		for (Integer version : changesets) {
			// get cannot return null here, because every key in changesets comes from this same
			// map.
			migrations.get(version).migrate(connection, version);
		}
	}
}
