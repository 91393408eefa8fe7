/*
 * Maps Diary objects to rows of the SQLite table DIARY through greenDAO's AbstractDao, covering
 * table creation, statement binding and cursor reading. Properties gives each of the 36 fields an
 * ordinal that is also its cursor offset in readEntity, while its bind index in bindValues is that
 * ordinal plus one, and createTable declares the columns in the same order, so all four must
 * change together. On writes, one of the two bindValues overloads fills an insert or update
 * statement, and after an insert updateKeyAfterInsert copies the new row id back into the entity.
 * On reads, readKey and readEntity take an offset that says where this table's columns start in
 * the cursor row. attachEntity hands the DaoSession given at construction to each entity the base
 * class attaches.
 */
package com.h2.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DIARY".
*/
public class DiaryDao extends AbstractDao<Diary, Long> {

    /**
     * Table name used by the base class; createTable and dropTable spell the same name out in
     * quotes rather than reading this constant, so renaming the table means changing all three
     * places.
     */
    public static final String TABLENAME = "DIARY";

    /**
     * Properties of entity Diary.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the fourth argument is true) and maps to the column _id.
         * Every later ordinal equals the cursor offset read in readEntity and is one less than the
         * bind index used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Status = new Property(1, String.class, "status", false, "STATUS");
        public final static Property GlucoseValue = new Property(2, Float.class, "glucoseValue", false, "GLUCOSE_VALUE");
        public final static Property Insulin = new Property(3, Float.class, "insulin", false, "INSULIN");
        /**
         * The Date is kept as epoch milliseconds in an INTEGER column: bindValues stores getTime()
         * and readEntity rebuilds it with new Date(long).
         */
        public final static Property RecordedAt = new Property(4, Date.class, "recordedAt", false, "RECORDED_AT");
        public final static Property Detail = new Property(5, String.class, "detail", false, "DETAIL");
        public final static Property Unit = new Property(6, String.class, "unit", false, "UNIT");
        /**
         * Booleans here and at IsManual and IsHealthKit are stored as 1 or 0, and reading treats
         * any nonzero value as true.
         */
        public final static Property Medication = new Property(7, Boolean.class, "medication", false, "MEDICATION");
        public final static Property SportDuration = new Property(8, Integer.class, "sportDuration", false, "SPORT_DURATION");
        public final static Property FoodArray = new Property(9, String.class, "foodArray", false, "FOOD_ARRAY");
        public final static Property CustomFoodArray = new Property(10, String.class, "customFoodArray", false, "CUSTOM_FOOD_ARRAY");
        public final static Property FeelingArray = new Property(11, String.class, "feelingArray", false, "FEELING_ARRAY");
        /**
         * The Java name exerciseArray is stored in the column SPORT_ARRAY. Queries built with this
         * Property use that column, but raw SQL must name SPORT_ARRAY.
         */
        public final static Property ExerciseArray = new Property(12, String.class, "exerciseArray", false, "SPORT_ARRAY");
        public final static Property CustomExerciseArray = new Property(13, String.class, "customExerciseArray", false, "CUSTOM_EXERCISE_ARRAY");
        public final static Property Email = new Property(14, String.class, "email", false, "EMAIL");
        /**
         * A Byte held in an INTEGER column. readEntity reads it as a short and casts it to byte,
         * so only values from -128 to 127 come back unchanged; a stored 300, for example, reads
         * back as 44.
         */
        public final static Property Backup = new Property(15, Byte.class, "backup", false, "BACKUP");
        public final static Property Carb = new Property(16, Float.class, "carb", false, "CARB");
        public final static Property InsulinType = new Property(17, String.class, "insulinType", false, "INSULIN_TYPE");
        public final static Property BatchId = new Property(18, Long.class, "batchId", false, "BATCH_ID");
        /**
         * An ordinary nullable INTEGER column, separate from the primary key _id; nothing in this
         * class links the two values.
         */
        public final static Property DiaryId = new Property(19, Long.class, "diaryId", false, "DIARY_ID");
        public final static Property IsDirty = new Property(20, Integer.class, "isDirty", false, "IS_DIRTY");
        public final static Property TzOffset = new Property(21, Long.class, "tzOffset", false, "TZ_OFFSET");
        public final static Property IsManual = new Property(22, Boolean.class, "isManual", false, "IS_MANUAL");
        public final static Property State = new Property(23, String.class, "state", false, "STATE");
        public final static Property Meal = new Property(24, String.class, "meal", false, "MEAL");
        public final static Property InsulinList = new Property(25, String.class, "insulinList", false, "INSULIN_LIST");
        public final static Property OralList = new Property(26, String.class, "oralList", false, "ORAL_LIST");
        public final static Property CustomList = new Property(27, String.class, "customList", false, "CUSTOM_LIST");
        public final static Property Systolic = new Property(28, Float.class, "systolic", false, "SYSTOLIC");
        public final static Property Diastolic = new Property(29, Float.class, "diastolic", false, "DIASTOLIC");
        public final static Property Pulse = new Property(30, Integer.class, "pulse", false, "PULSE");
        public final static Property Weight = new Property(31, Float.class, "weight", false, "WEIGHT");
        public final static Property BodyFat = new Property(32, Float.class, "bodyFat", false, "BODY_FAT");
        public final static Property Height = new Property(33, Float.class, "height", false, "HEIGHT");
        public final static Property LatestWeight = new Property(34, Float.class, "latestWeight", false, "LATEST_WEIGHT");
        public final static Property IsHealthKit = new Property(35, Boolean.class, "isHealthKit", false, "IS_HEALTH_KIT");
    }

    /**
     * Session passed to every attached entity. It stays null when the one-argument constructor is
     * used, and attachEntity then sets null on the entity.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO without a session, so entities it attaches get a null session.
     */
    public DiaryDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session so that attachEntity can pass it on to entities.
     */
    public DiaryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS. Calling it on a
        // database that already has DIARY then does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Property ordinals and the bind indices. Because _id
        // uses AUTOINCREMENT, a row inserted with a null id gets a new id, and SQLite does not
        // reuse ids from deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"DIARY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STATUS\" TEXT," + // 1: status
                "\"GLUCOSE_VALUE\" REAL," + // 2: glucoseValue
                "\"INSULIN\" REAL," + // 3: insulin
                "\"RECORDED_AT\" INTEGER," + // 4: recordedAt
                "\"DETAIL\" TEXT," + // 5: detail
                "\"UNIT\" TEXT," + // 6: unit
                "\"MEDICATION\" INTEGER," + // 7: medication
                "\"SPORT_DURATION\" INTEGER," + // 8: sportDuration
                "\"FOOD_ARRAY\" TEXT," + // 9: foodArray
                "\"CUSTOM_FOOD_ARRAY\" TEXT," + // 10: customFoodArray
                "\"FEELING_ARRAY\" TEXT," + // 11: feelingArray
                "\"SPORT_ARRAY\" TEXT," + // 12: exerciseArray
                "\"CUSTOM_EXERCISE_ARRAY\" TEXT," + // 13: customExerciseArray
                "\"EMAIL\" TEXT," + // 14: email
                "\"BACKUP\" INTEGER," + // 15: backup
                "\"CARB\" REAL," + // 16: carb
                "\"INSULIN_TYPE\" TEXT," + // 17: insulinType
                "\"BATCH_ID\" INTEGER," + // 18: batchId
                "\"DIARY_ID\" INTEGER," + // 19: diaryId
                "\"IS_DIRTY\" INTEGER," + // 20: isDirty
                "\"TZ_OFFSET\" INTEGER," + // 21: tzOffset
                "\"IS_MANUAL\" INTEGER," + // 22: isManual
                "\"STATE\" TEXT," + // 23: state
                "\"MEAL\" TEXT," + // 24: meal
                "\"INSULIN_LIST\" TEXT," + // 25: insulinList
                "\"ORAL_LIST\" TEXT," + // 26: oralList
                "\"CUSTOM_LIST\" TEXT," + // 27: customList
                "\"SYSTOLIC\" REAL," + // 28: systolic
                "\"DIASTOLIC\" REAL," + // 29: diastolic
                "\"PULSE\" INTEGER," + // 30: pulse
                "\"WEIGHT\" REAL," + // 31: weight
                "\"BODY_FAT\" REAL," + // 32: bodyFat
                "\"HEIGHT\" REAL," + // 33: height
                "\"LATEST_WEIGHT\" REAL," + // 34: latestWeight
                "\"IS_HEALTH_KIT\" INTEGER);"); // 35: isHealthKit
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; with true it
        // does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIARY\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity through greenDAO's Database abstraction.
     * Bind indices start at 1, so the field with ordinal n goes to index n+1. clearBindings runs
     * first because a statement can be reused and a null field is simply skipped; without the
     * clear, that index would keep the previous entity's value instead of NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Diary entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which lets SQLite assign the next AUTOINCREMENT
        // key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(2, status);
        }
 
        Float glucoseValue = entity.getGlucoseValue();
        if (glucoseValue != null) {
            // Floats are widened to double. For example, 5.6f is stored as about
            // 5.599999904632568, and readEntity's getFloat narrows it back to 5.6f.
            stmt.bindDouble(3, glucoseValue);
        }
 
        Float insulin = entity.getInsulin();
        if (insulin != null) {
            stmt.bindDouble(4, insulin);
        }
 
        java.util.Date recordedAt = entity.getRecordedAt();
        if (recordedAt != null) {
            // Stored as milliseconds since the epoch, so time zone information is not kept in this
            // column.
            stmt.bindLong(5, recordedAt.getTime());
        }
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(6, detail);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(7, unit);
        }
 
        Boolean medication = entity.getMedication();
        if (medication != null) {
            // true becomes 1 and false becomes 0; a null Boolean leaves the column NULL, which is
            // a third state distinct from false.
            stmt.bindLong(8, medication ? 1L: 0L);
        }
 
        Integer sportDuration = entity.getSportDuration();
        if (sportDuration != null) {
            stmt.bindLong(9, sportDuration);
        }
 
        String foodArray = entity.getFoodArray();
        if (foodArray != null) {
            stmt.bindString(10, foodArray);
        }
 
        String customFoodArray = entity.getCustomFoodArray();
        if (customFoodArray != null) {
            stmt.bindString(11, customFoodArray);
        }
 
        String feelingArray = entity.getFeelingArray();
        if (feelingArray != null) {
            stmt.bindString(12, feelingArray);
        }
 
        String exerciseArray = entity.getExerciseArray();
        if (exerciseArray != null) {
            stmt.bindString(13, exerciseArray);
        }
 
        String customExerciseArray = entity.getCustomExerciseArray();
        if (customExerciseArray != null) {
            stmt.bindString(14, customExerciseArray);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(15, email);
        }
 
        Byte backup = entity.getBackup();
        if (backup != null) {
            // The byte widens to long with its sign, so -1 is stored as -1, not as 255.
            stmt.bindLong(16, backup);
        }
 
        Float carb = entity.getCarb();
        if (carb != null) {
            stmt.bindDouble(17, carb);
        }
 
        String insulinType = entity.getInsulinType();
        if (insulinType != null) {
            stmt.bindString(18, insulinType);
        }
 
        Long batchId = entity.getBatchId();
        if (batchId != null) {
            // Long keys are bound as they are, so their full 64-bit range round-trips through
            // getLong in readEntity.
            stmt.bindLong(19, batchId);
        }
 
        Long diaryId = entity.getDiaryId();
        if (diaryId != null) {
            stmt.bindLong(20, diaryId);
        }
 
        Integer isDirty = entity.getIsDirty();
        if (isDirty != null) {
            stmt.bindLong(21, isDirty);
        }
 
        Long tzOffset = entity.getTzOffset();
        if (tzOffset != null) {
            stmt.bindLong(22, tzOffset);
        }
 
        Boolean isManual = entity.getIsManual();
        if (isManual != null) {
            // Same 1/0 mapping as medication.
            stmt.bindLong(23, isManual ? 1L: 0L);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(24, state);
        }
 
        String meal = entity.getMeal();
        if (meal != null) {
            stmt.bindString(25, meal);
        }
 
        String insulinList = entity.getInsulinList();
        if (insulinList != null) {
            stmt.bindString(26, insulinList);
        }
 
        String oralList = entity.getOralList();
        if (oralList != null) {
            stmt.bindString(27, oralList);
        }
 
        String customList = entity.getCustomList();
        if (customList != null) {
            stmt.bindString(28, customList);
        }
 
        Float systolic = entity.getSystolic();
        if (systolic != null) {
            stmt.bindDouble(29, systolic);
        }
 
        Float diastolic = entity.getDiastolic();
        if (diastolic != null) {
            stmt.bindDouble(30, diastolic);
        }
 
        Integer pulse = entity.getPulse();
        if (pulse != null) {
            stmt.bindLong(31, pulse);
        }
 
        Float weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(32, weight);
        }
 
        Float bodyFat = entity.getBodyFat();
        if (bodyFat != null) {
            stmt.bindDouble(33, bodyFat);
        }
 
        Float height = entity.getHeight();
        if (height != null) {
            stmt.bindDouble(34, height);
        }
 
        Float latestWeight = entity.getLatestWeight();
        if (latestWeight != null) {
            stmt.bindDouble(35, latestWeight);
        }
 
        Boolean isHealthKit = entity.getIsHealthKit();
        if (isHealthKit != null) {
            stmt.bindLong(36, isHealthKit ? 1L: 0L);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but on Android's SQLiteStatement.
     * Both must keep identical indices and conversions so that either path writes the same row.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Diary entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(2, status);
        }
 
        Float glucoseValue = entity.getGlucoseValue();
        if (glucoseValue != null) {
            stmt.bindDouble(3, glucoseValue);
        }
 
        Float insulin = entity.getInsulin();
        if (insulin != null) {
            stmt.bindDouble(4, insulin);
        }
 
        java.util.Date recordedAt = entity.getRecordedAt();
        if (recordedAt != null) {
            // Must stay in step with the other overload: the same epoch milliseconds at index 5.
            stmt.bindLong(5, recordedAt.getTime());
        }
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(6, detail);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(7, unit);
        }
 
        Boolean medication = entity.getMedication();
        if (medication != null) {
            stmt.bindLong(8, medication ? 1L: 0L);
        }
 
        Integer sportDuration = entity.getSportDuration();
        if (sportDuration != null) {
            stmt.bindLong(9, sportDuration);
        }
 
        String foodArray = entity.getFoodArray();
        if (foodArray != null) {
            stmt.bindString(10, foodArray);
        }
 
        String customFoodArray = entity.getCustomFoodArray();
        if (customFoodArray != null) {
            stmt.bindString(11, customFoodArray);
        }
 
        String feelingArray = entity.getFeelingArray();
        if (feelingArray != null) {
            stmt.bindString(12, feelingArray);
        }
 
        String exerciseArray = entity.getExerciseArray();
        if (exerciseArray != null) {
            stmt.bindString(13, exerciseArray);
        }
 
        String customExerciseArray = entity.getCustomExerciseArray();
        if (customExerciseArray != null) {
            stmt.bindString(14, customExerciseArray);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(15, email);
        }
 
        Byte backup = entity.getBackup();
        if (backup != null) {
            // As in the other overload, the signed byte is widened to long.
            stmt.bindLong(16, backup);
        }
 
        Float carb = entity.getCarb();
        if (carb != null) {
            stmt.bindDouble(17, carb);
        }
 
        String insulinType = entity.getInsulinType();
        if (insulinType != null) {
            stmt.bindString(18, insulinType);
        }
 
        Long batchId = entity.getBatchId();
        if (batchId != null) {
            stmt.bindLong(19, batchId);
        }
 
        Long diaryId = entity.getDiaryId();
        if (diaryId != null) {
            stmt.bindLong(20, diaryId);
        }
 
        Integer isDirty = entity.getIsDirty();
        if (isDirty != null) {
            stmt.bindLong(21, isDirty);
        }
 
        Long tzOffset = entity.getTzOffset();
        if (tzOffset != null) {
            stmt.bindLong(22, tzOffset);
        }
 
        Boolean isManual = entity.getIsManual();
        if (isManual != null) {
            // true is stored as 1 and false as 0, matching index 23 in the other overload.
            stmt.bindLong(23, isManual ? 1L: 0L);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(24, state);
        }
 
        String meal = entity.getMeal();
        if (meal != null) {
            stmt.bindString(25, meal);
        }
 
        String insulinList = entity.getInsulinList();
        if (insulinList != null) {
            stmt.bindString(26, insulinList);
        }
 
        String oralList = entity.getOralList();
        if (oralList != null) {
            stmt.bindString(27, oralList);
        }
 
        String customList = entity.getCustomList();
        if (customList != null) {
            stmt.bindString(28, customList);
        }
 
        Float systolic = entity.getSystolic();
        if (systolic != null) {
            stmt.bindDouble(29, systolic);
        }
 
        Float diastolic = entity.getDiastolic();
        if (diastolic != null) {
            stmt.bindDouble(30, diastolic);
        }
 
        Integer pulse = entity.getPulse();
        if (pulse != null) {
            stmt.bindLong(31, pulse);
        }
 
        Float weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(32, weight);
        }
 
        Float bodyFat = entity.getBodyFat();
        if (bodyFat != null) {
            stmt.bindDouble(33, bodyFat);
        }
 
        Float height = entity.getHeight();
        if (height != null) {
            stmt.bindDouble(34, height);
        }
 
        Float latestWeight = entity.getLatestWeight();
        if (latestWeight != null) {
            stmt.bindDouble(35, latestWeight);
        }
 
        Boolean isHealthKit = entity.getIsHealthKit();
        if (isHealthKit != null) {
            stmt.bindLong(36, isHealthKit ? 1L: 0L);
        }
    }

    /**
     * Runs the base attach step first and then stores this DAO's session in the entity through
     * __setDaoSession. The session is null if the DAO was built without one.
     */
    @Override
    protected final void attachEntity(Diary entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads the primary key from the first of this table's columns. offset is where those columns
     * start in the cursor row, and it is 0 for a plain query on DIARY. isNull is checked first so
     * that a NULL key maps to null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new Diary from 36 consecutive columns starting at offset; with offset 5, for
     * example, the id is read from column 5 and isHealthKit from column 40. The argument order
     * must match Diary's constructor parameters, and each NULL column becomes a null field.
     */
    @Override
    public Diary readEntity(Cursor cursor, int offset) {
        // Booleans are read with getShort and compared to 0, so any nonzero stored value gives
        // true. backup is read as a short and then cast to byte.
        Diary entity = new Diary(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // glucoseValue
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // insulin
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // recordedAt
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // detail
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // unit
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // medication
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sportDuration
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // foodArray
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // customFoodArray
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // feelingArray
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // exerciseArray
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // customExerciseArray
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // email
            cursor.isNull(offset + 15) ? null : (byte) cursor.getShort(offset + 15), // backup
            cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16), // carb
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // insulinType
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // batchId
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // diaryId
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // isDirty
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // tzOffset
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // isManual
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // state
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // meal
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // insulinList
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // oralList
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // customList
            cursor.isNull(offset + 28) ? null : cursor.getFloat(offset + 28), // systolic
            cursor.isNull(offset + 29) ? null : cursor.getFloat(offset + 29), // diastolic
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // pulse
            cursor.isNull(offset + 31) ? null : cursor.getFloat(offset + 31), // weight
            cursor.isNull(offset + 32) ? null : cursor.getFloat(offset + 32), // bodyFat
            cursor.isNull(offset + 33) ? null : cursor.getFloat(offset + 33), // height
            cursor.isNull(offset + 34) ? null : cursor.getFloat(offset + 34), // latestWeight
            cursor.isNull(offset + 35) ? null : cursor.getShort(offset + 35) != 0 // isHealthKit
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity with the row at offset, using the same column
     * layout and conversions as the constructor form. A NULL column therefore clears the field to
     * null instead of leaving the old value.
     */
    @Override
    public void readEntity(Cursor cursor, Diary entity, int offset) {
        // Resetting the id here also changes what getKey and hasKey report for this entity
        // afterwards.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGlucoseValue(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setInsulin(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        // The long is taken as epoch milliseconds, matching getTime() in bindValues.
        entity.setRecordedAt(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setDetail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUnit(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any nonzero stored integer reads as true, so a value such as 2 written outside
        // bindValues still loads as true.
        entity.setMedication(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setSportDuration(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setFoodArray(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCustomFoodArray(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFeelingArray(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExerciseArray(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCustomExerciseArray(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEmail(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // The cast keeps the low 8 bits. A value written from a Byte by bindValues always fits and
        // comes back unchanged.
        entity.setBackup(cursor.isNull(offset + 15) ? null : (byte) cursor.getShort(offset + 15));
        entity.setCarb(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
        entity.setInsulinType(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setBatchId(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setDiaryId(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setIsDirty(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setTzOffset(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setIsManual(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setState(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setMeal(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setInsulinList(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setOralList(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setCustomList(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setSystolic(cursor.isNull(offset + 28) ? null : cursor.getFloat(offset + 28));
        entity.setDiastolic(cursor.isNull(offset + 29) ? null : cursor.getFloat(offset + 29));
        entity.setPulse(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setWeight(cursor.isNull(offset + 31) ? null : cursor.getFloat(offset + 31));
        entity.setBodyFat(cursor.isNull(offset + 32) ? null : cursor.getFloat(offset + 32));
        entity.setHeight(cursor.isNull(offset + 33) ? null : cursor.getFloat(offset + 33));
        entity.setLatestWeight(cursor.isNull(offset + 34) ? null : cursor.getFloat(offset + 34));
        entity.setIsHealthKit(cursor.isNull(offset + 35) ? null : cursor.getShort(offset + 35) != 0);
     }
    
    /**
     * Called after an insert with the row id that SQLite returned. Since _id is the INTEGER
     * PRIMARY KEY, it equals that row id, and copying it into the entity gives the key that later
     * updates and deletes use.
     */
    @Override
    protected final Long updateKeyAfterInsert(Diary entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one not yet inserted, so callers cannot tell
     * those two cases apart from the result alone.
     */
    @Override
    public Long getKey(Diary entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this expects a non-null entity. It returns true once an id is set, whether by
     * the caller, by readEntity or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(Diary entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base class run update statements for Diary, which are filled by the
     * bindValues overloads in the same column order as inserts.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
