/*
 * Keeps a context and database name as static state and lazily builds a single DaoMaster and
 * DaoSession from them on first request. init must run before either getter, since the open helper
 * is built from whatever init stored.
 */
package com.h2.data;

import android.content.Context;

import com.h2.model.db.DaoMaster;
import com.h2.model.db.DaoSession;

public class DatabaseManager {
	private static Context context;
	private static String databaseName;
	private static DaoMaster daoMaster;
	private static DaoSession daoSession;

	public static void init(Context ctx) {
		init(ctx, "h2-db");
	}

	public static void init(Context ctx, String db) {
		if (ctx == null) {
			throw new IllegalArgumentException("context can't be null");
		}
		context = ctx;
		databaseName = db;
	}

	public static DaoMaster getDaoMaster() {
		if (daoMaster == null) {
			// Opening the database for writing runs any pending UpgradeOpenHelper upgrade here, on
			// first access.
			UpgradeOpenHelper helper = new UpgradeOpenHelper(context, databaseName, null);
	        daoMaster = new DaoMaster(helper.getWritableDatabase());
		}
        return daoMaster;
    }

    public static DaoSession getDaoSession() {
        if (daoSession == null) {
    		if (daoMaster == null) {
    			daoMaster = DatabaseManager.getDaoMaster();
    		}
    		daoSession = daoMaster.newSession();
        }
        return daoSession;
    }
}
