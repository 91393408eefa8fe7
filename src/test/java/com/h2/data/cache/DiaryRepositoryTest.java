/*
 * Tests the diary, photo and batch repositories and the glucose-matching helper against the app
 * database, emptying the three tables before each test. glucose builds an unsaved before-meal
 * reading with an empty photo list. backup runs BackupDiaryTask and blocks on its result, where
 * true means the reading was rejected as a duplicate. Times are a fixed epoch-millisecond base T0
 * plus whole minutes.
 */
package com.h2.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalverex.h2.H2TestRunner;
import com.dalverex.h2.util.H2Utils;
import com.h2.model.db.Diary;
import com.h2.model.db.DiaryBatch;
import com.h2.model.db.DiaryPhoto;
import com.h2.task.BackupDiaryTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Diaries, photos and batches saved and queried through the repositories on the app's database.
 */
@RunWith(H2TestRunner.class)
public class DiaryRepositoryTest {
    private static final long T0 = 1500000000000L;
    private static final long MINUTE = 60 * 1000L;

    private final DiaryRepository diaries = DiaryRepository.getInstance();
    private final DiaryPhotoRepository photos = DiaryPhotoRepository.getInstance();

    @Before
    public void emptyTables() {
        diaries.deleteAll();
        photos.deleteAll();
        DiaryBatchRepository.getInstance().deleteAll();
    }

    private static Diary glucose(float value, String meal, long time) {
        Diary diary = new Diary();
        diary.setGlucoseValue(value);
        diary.setUnit("mg/dL");
        diary.setState(Diary.BEFORE_MEAL);
        diary.setMeal(meal);
        diary.setRecordedAt(new Date(time));
        // A mutable empty list, so tests can add photos and later replace the list.
        diary.setDiaryPhotoList(new ArrayList<DiaryPhoto>());
        return diary;
    }

    private static boolean backup(byte type, Diary diary) throws Exception {
        // get blocks until the task finishes, so the checks that follow see its writes.
        return new BackupDiaryTask(type).execute(diary).get();
    }

    @Test
    public void backupSavesADiaryWithItsPhotosOnceAndDropsRemovedPhotos() throws Exception {
        Diary diary = glucose(120f, Diary.MEAL_BREAKFAST, T0);
        DiaryPhoto first = new DiaryPhoto();
        DiaryPhoto second = new DiaryPhoto();
        diary.getDiaryPhotoList().addAll(Arrays.asList(first, second));

        assertFalse(backup(Diary.BACKUP_NEW, diary));
        // The id was assigned during backup, because the diary was built without one.
        assertNotNull(diaries.findById(diary.getId()));
        List<DiaryPhoto> stored = photos.findByDiaryId(diary.getId());
        assertEquals(2, stored.size());
        assertNotNull(stored.get(0).getFileName());

        // The same reading again is a duplicate and is not stored a second time.
        assertTrue(backup(Diary.BACKUP_NEW, glucose(120f, Diary.MEAL_BREAKFAST, T0)));
        assertEquals(1, diaries.countAll());

        // An update that leaves a photo out deletes it.
        diary.setDiaryPhotoList(new ArrayList<DiaryPhoto>(Arrays.asList(first)));
        // Only first is kept, so second's row is removed: two photos before, one after.
        assertFalse(backup(Diary.BACKUP_UPDATE, diary));
        assertEquals(1, photos.findByDiaryId(diary.getId()).size());
    }

    @Test
    public void mealFilterListsThatMealNewestFirstWithoutDeletedReadings() {
        diaries.insert(glucose(100f, Diary.MEAL_BREAKFAST, T0));
        diaries.insert(glucose(110f, Diary.MEAL_BREAKFAST, T0 + 60 * MINUTE));
        diaries.insert(glucose(130f, Diary.MEAL_LUNCH, T0 + 120 * MINUTE));
        // A glucose value equal to the DELETED marker flags this reading as deleted, so neither
        // query below returns it.
        diaries.insert(glucose(Diary.PropertyValue.DELETED.getIntValue(), Diary.MEAL_BREAKFAST, T0 + 180 * MINUTE));

        List<Diary> breakfast = diaries.findByFilter(DiaryFilter.BREAKFAST);
        assertEquals(2, breakfast.size());
        // Of the breakfast readings at T0 and T0 plus 60 minutes, the later one (110) comes first.
        assertEquals(110f, breakfast.get(0).getGlucoseValue(), 0f);
        // ALL gives 3: the two breakfasts and the lunch, without the deleted reading.
        assertEquals(3, diaries.findByFilter(DiaryFilter.ALL).size());
    }

    @Test
    public void batchQueriesFindTheOpenBatchItsBackedUpDiariesAndUnuploadedOnes() {
        DiaryBatch batch = new DiaryBatch();
        batch.setIsCommited(false);
        long batchId = DiaryBatchRepository.getInstance().insert(batch);

        Diary synced = glucose(100f, Diary.MEAL_DINNER, T0);
        synced.setBatchId(batchId);
        synced.setBackup(Diary.BACKUP_NEW);
        diaries.insert(synced);
        Diary manual = glucose(140f, Diary.MEAL_DINNER, T0 + MINUTE);
        // A diary outside any batch carries the UNUPLOAD value as its batch id, and findUnuploaded
        // selects on that value.
        manual.setBatchId(Diary.BatchStatus.UNUPLOAD.toLong());
        diaries.insert(manual);

        assertEquals(1, DiaryBatchRepository.getInstance().findUncommitted().size());
        assertEquals(100f, diaries.findByBatchId(batchId).get(0).getGlucoseValue(), 0f);
        assertEquals(140f, diaries.findUnuploaded().get(0).getGlucoseValue(), 0f);
    }

    @Test
    public void theSameGlucoseWithinTheWindowCountsAsAlreadyLogged() {
        Diary stored = glucose(5.64f, Diary.MEAL_LUNCH, T0);
        diaries.insert(stored);

        // The stored 5.64 at T0 matches 5.6 nine minutes later within a 10-minute window. At 11
        // minutes it falls outside, 5.7 differs, and passing the stored id excludes that diary
        // itself.
        assertTrue(H2Utils.hasMatchingGlucose(new Date(T0 + 9 * MINUTE), 10, 5.6f, null));
        assertFalse(H2Utils.hasMatchingGlucose(new Date(T0 + 11 * MINUTE), 10, 5.6f, null));
        assertFalse(H2Utils.hasMatchingGlucose(new Date(T0), 10, 5.7f, null));
        assertFalse(H2Utils.hasMatchingGlucose(new Date(T0), 10, 5.6f, stored.getId()));
    }
}
