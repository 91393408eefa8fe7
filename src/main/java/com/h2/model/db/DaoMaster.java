/*
 * Ties the generated DAOs to one database. The static helpers create or drop all nine tables, the
 * constructor registers every DAO class against schema version 20, and newSession builds a
 * DaoSession from those registered configs. OpenHelper opens the database file at that version and
 * builds the tables when the file is first created. A new DAO must be added to all three lists:
 * create, drop and register.
 */
package com.h2.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 20): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 20;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Tables are created one after another in this order. With ifNotExists false, the first
        // table that already exists throws and stops the rest.
        A1cDao.createTable(db, ifNotExists);
        CableDao.createTable(db, ifNotExists);
        DiaryDao.createTable(db, ifNotExists);
        DiaryBatchDao.createTable(db, ifNotExists);
        DiaryPhotoDao.createTable(db, ifNotExists);
        InvitationDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        PartnerDao.createTable(db, ifNotExists);
        UserMeterDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        A1cDao.dropTable(db, ifExists);
        CableDao.dropTable(db, ifExists);
        DiaryDao.dropTable(db, ifExists);
        DiaryBatchDao.dropTable(db, ifExists);
        DiaryPhotoDao.dropTable(db, ifExists);
        InvitationDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        PartnerDao.dropTable(db, ifExists);
        UserMeterDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database interface, so both constructors end
        // in the same registration.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(A1cDao.class);
        registerDaoClass(CableDao.class);
        registerDaoClass(DiaryDao.class);
        registerDaoClass(DiaryBatchDao.class);
        registerDaoClass(DiaryPhotoDao.class);
        registerDaoClass(InvitationDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(PartnerDao.class);
        registerDaoClass(UserMeterDao.class);
    }

    public DaoSession newSession() {
        // The Session identity scope means a row loaded twice through one session yields the same
        // Java object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables when the database is first opened; upgrades are left to the subclass.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Passing SCHEMA_VERSION makes the platform call onCreate for a new file and onUpgrade
            // when the file holds an older version.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because a newly created database has no tables yet.
            createAllTables(db, false);
        }
    }
}
