/*
 * Opens databases through UpgradeOpenHelper and checks which tables exist by querying
 * sqlite_master. One test creates a fresh database. The other builds a version-2 database with the
 * greenDAO diary table and a version-1 database with an older diary layout, and closes both so the
 * helper can reopen them by name. It then checks that version 2 keeps its row and gains the
 * missing tables, while version 1 ends with an empty diary table.
 */
package com.h2.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalverex.h2.H2TestRunner;
import com.h2.model.db.DaoMaster;
import com.h2.model.db.Diary;
import com.h2.model.db.DiaryDao;
import com.h2.model.db.MessageDao;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/**
 * The database as the app opens it: created at the current schema, or upgraded from an older one.
 */
@RunWith(H2TestRunner.class)
public class UpgradeOpenHelperTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aNewDatabaseHoldsEveryTableOfTheCurrentSchema() {
        SQLiteDatabase db = new UpgradeOpenHelper(context, "new.db", null).getWritableDatabase();

        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        for (String table : new String[] {"A1C", "CABLE", "DIARY", "DIARY_BATCH", "DIARY_PHOTO", "INVITATION",
                "MESSAGE", "PARTNER", "USER_METER"}) {
            assertTrue(table, hasTable(db, table));
        }
    }

    @Test
    public void anUpgradeKeepsTheRowsSinceVersionTwoAndRebuildsTheFirstSchema() {
        // getDatabasePath gives the same file that the helper later opens by the bare name v2.db.
        SQLiteDatabase v2 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("v2.db"), null);
        DiaryDao.createTable(new StandardDatabase(v2), false);
        Diary diary = new Diary();
        diary.setGlucoseValue(6.2f);
        diary.setRecordedAt(new Date(1000));
        new DaoMaster(v2).newSession().getDiaryDao().insert(diary);
        // Setting user_version to 2 makes the helper treat this file as an upgrade from version 2.
        v2.setVersion(2);
        v2.close();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("v1.db"), null);
        v1.execSQL("CREATE TABLE DIARY (_id INTEGER PRIMARY KEY, VALUE REAL)");
        v1.execSQL("INSERT INTO DIARY (VALUE) VALUES (6.2)");
        v1.setVersion(1);
        v1.close();

        SQLiteDatabase upgraded = new UpgradeOpenHelper(context, "v2.db", null).getWritableDatabase();
        assertEquals(DaoMaster.SCHEMA_VERSION, upgraded.getVersion());
        assertEquals(6.2f, new DaoMaster(upgraded).newSession().getDiaryDao().loadAll().get(0).getGlucoseValue(), 0.001f);
        assertTrue(hasTable(upgraded, MessageDao.TABLENAME));

        SQLiteDatabase rebuilt = new UpgradeOpenHelper(context, "v1.db", null).getWritableDatabase();
        // The first schema is dropped and recreated, so the single version-1 row is gone and the
        // count is 0.
        assertEquals(0, new DaoMaster(rebuilt).newSession().getDiaryDao().count());
    }

    private static boolean hasTable(SQLiteDatabase db, String table) {
        // The name is bound as a parameter and matched exactly; moveToFirst is true only if a row
        // came back. try-with-resources closes the cursor.
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[] {table})) {
            return cursor.moveToFirst();
        }
    }
}
