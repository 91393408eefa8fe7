/*
 * Runs the diary queries against the shared session's Diary DAO, which is built once through the
 * holder class. Most methods take a DiaryMeasure to choose which numeric column to filter. They
 * keep only rows whose value exceeds a PropertyValue threshold such as DELETED or NOT_YET_INPUT.
 * Range methods accept the two dates in either order and swap them. Floating-point equality is
 * tested as a window of plus or minus 0.0001. Several lookups return the first of several matching
 * rows instead of failing.
 */
package com.h2.data.cache;

import com.crashlytics.android.Crashlytics;
import com.h2.data.DatabaseManager;
import com.h2.model.db.Diary;
import com.h2.model.db.Diary.BatchStatus;
import com.h2.model.db.Diary.PropertyValue;
import com.h2.model.db.DiaryDao.Properties;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;

import io.fabric.sdk.android.Fabric;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class DiaryRepository extends BaseRepository<Diary, Long> {

	DiaryRepository() {
		super(DatabaseManager.getDaoSession().getDiaryDao());
	}

	public static DiaryRepository getInstance() {
		return DiaryRepositoryHolder.instance;
	}

	/**
	 * Counts every diary row, whatever its values, and narrows the long count to int.
	 */
	public int countAll() {
		return (int)queryBuilder().count();
	}

	/**
	 * When no row matches, unique gives null and the method returns it; the catch runs only when
	 * unique throws.
	 */
	public Diary findByDiaryId(long diaryId) {
		Diary diary;
		try {
			diary = queryBuilder()
					.where(Properties.DiaryId.eq(diaryId))
					.unique();
		} catch (DaoException e) {
			// more than one row shares the id: fall back to the first one
			List<Diary> result = queryBuilder()
					.where(Properties.DiaryId.eq(diaryId))
					.list();
			if (CollectionUtils.isNotEmpty(result)) {
				diary = result.get(0);
			} else {
				// Reached only when unique threw and the list query also found nothing; the
				// original exception is logged and null is returned.
				LogUtils.logException(e);
				diary = null;
			}
		}
		return diary;
	}

	public Diary findById(long id) {
		return queryBuilder()
				.where(Properties.Id.eq(id))
				.unique();
	}

	/**
	 * Most recent row recorded strictly before the given date whose chosen measure is strictly
	 * above value, or null. Example: with Weight, value 0 and before set to noon today, a 9 a.m.
	 * reading of 70 wins over yesterday's.
	 */
	public Diary findLastBeforeValue(DiaryMeasure measure, double value, Date before) {
		return queryBuilder()
				.where(measure.getProperty().gt(value), Properties.RecordedAt.lt(before))
				.orderDesc(Properties.RecordedAt)
				.limit(1)
				.unique();
	}

	/**
	 * Earliest-recorded row whose glucose value is above DELETED, whatever its other measures.
	 */
	public Diary findFirstValid() {
		return queryBuilder()
				.where(Properties.GlucoseValue.gt(PropertyValue.DELETED.getIntValue()))
				.orderAsc(Properties.RecordedAt)
				.limit(1)
				.unique();
	}

	/**
	 * Rows come newest first because orderDesc is set on qb before the where clause. Every branch
	 * also drops rows whose glucose value is at or below DELETED.
	 */
	public List<Diary> findByFilter(DiaryFilter filter) {
		List<Diary> diaryList;
		QueryBuilder<Diary> qb = queryBuilder()
				.orderDesc(Properties.RecordedAt);
		// A null filter makes this enum switch throw NullPointerException.
		switch (filter) {
			case ALL:
				diaryList = qb
						.where(Properties.GlucoseValue.gt(PropertyValue.DELETED.getIntValue()))
						.list();
				break;
			// Meal filters compare the Meal column with the label itself, such as "lunch".
			case BREAKFAST:
			case LUNCH:
			case DINNER:
			case SNACKS:
				diaryList = qb
						.where(
								queryBuilder().and(
										Properties.Meal.in(filter.getLabel()),
										Properties.GlucoseValue.gt(PropertyValue.DELETED.getIntValue())
								)
						)
						.list();
				break;
			// EXERCISE has no single state label, so it matches either of two state values.
			case EXERCISE:
				String[] exercise = {"before_exercise", "after_exercise"};
				diaryList = qb
						.where(
								queryBuilder().and(
										Properties.State.in(exercise),
										Properties.GlucoseValue.gt(PropertyValue.DELETED.getIntValue())
								)
						)
						.list();
				break;
			// These filters compare the State column with the label, such as "bedtime".
			case WAKEUP:
			case BEDTIME:
			case MIDNIGHT:
			case OTHER:
				diaryList = qb
						.where(
								queryBuilder().and(
										Properties.State.in(filter.getLabel()),
										Properties.GlucoseValue.gt(PropertyValue.DELETED.getIntValue())
								)
						)
						.list();
				break;
			// Every current constant has its own case. A constant without one would land here and
			// give callers null, not an empty list.
			default:
				LogUtils.logWarning("DbOpService", "getDiaryListByFilterType) no such type: " + filter);
				diaryList = null;
				break;
		}
		return diaryList;
	}

	/**
	 * One manually entered row whose measure equals value within 0.0001 and whose time lies in the
	 * range, inclusive at both ends. Example: value 5.5 matches a stored 5.50004 but not 5.5002.
	 */
	public Diary findManualInRange(DiaryMeasure measure, double value, Date from, Date to) {
		QueryBuilder qb = queryBuilder();
		WhereCondition time = Properties.RecordedAt.between(from, to);
		// When from is later than to, BETWEEN would match nothing, so the bounds are swapped.
		if (from.after(to)) {
			time = Properties.RecordedAt.between(to, from);
		}
		// where ANDs its arguments, so the row must pass the value window, the time range and
		// IsManual.
		qb.where(
				qb.and(
						measure.getProperty().between(value - 0.0001, value + 0.0001),
						time
				),
				Properties.IsManual.eq(1)
		);
		// limit(1) lets unique return a row even when several match.
		qb.limit(1);
		return (Diary) qb.unique();
	}

	/**
	 * Like findManualInRange, but the measure must be strictly above floor, there is no manual
	 * check, and all matches are returned.
	 */
	public List<Diary> findInRangeExcluding(DiaryMeasure measure, double floor, Date from, Date to, Long excludeId) {
		QueryBuilder qb = queryBuilder();
		WhereCondition time = Properties.RecordedAt.between(from, to);
		if (from.after(to)) {
			time = Properties.RecordedAt.between(to, from);
		}
		qb.where(
				qb.and(
						measure.getProperty().gt(floor),
						time
				)
		);
		if (excludeId != null) {
			// A second where call adds one more AND condition to the same builder, dropping the
			// row with this Id.
			qb.where(Properties.Id.notEq(excludeId));
		}
		return qb.list();
	}

	/**
	 * No time bound or ordering, so rows come back in database order.
	 */
	public List<Diary> findAboveValue(DiaryMeasure measure, double floor) {
		return queryBuilder()
				.where(measure.getProperty().gt(floor))
				.list();
	}

	/**
	 * Needs both an exact timestamp and exact equality on the chosen column, with no tolerance
	 * window.
	 */
	public List<Diary> findByValueAndDate(DiaryMeasure measure, double value, Date date) {
		QueryBuilder qb = queryBuilder();
		List<Diary> diaryList = qb
				.where(
						qb.and(
								Properties.RecordedAt.eq(date),
								measure.getProperty().eq(value)
						)
				)
				.orderDesc(Properties.RecordedAt)
				.list();
		return diaryList;
	}

	/**
	 * ALL skips the status check. Codes above ALL's code, up to and including BED_TIME's, also
	 * filter the Status column by the meal time's label. Any other code returns null.
	 */
	public List<Diary> findByEmailAndStatus(String email, Date dateFrom, MealTime mealTime) {
		List<Diary> diaryList;
		QueryBuilder qb = queryBuilder();
		// A null mealTime fails this test and then throws at getCode.
		if (mealTime == MealTime.ALL) {
			diaryList = qb.where(
					Properties.Email.eq(email),
					Properties.RecordedAt.ge(dateFrom))
					.orderDesc(Properties.RecordedAt)
					.list();
		} else if (mealTime.getCode() > MealTime.ALL.getCode()
				&& mealTime.getCode() <= MealTime.BED_TIME.getCode()) {
			diaryList = qb.where(
					Properties.Email.eq(email),
					Properties.RecordedAt.ge(dateFrom),
					Properties.Status.eq(mealTime.getLabel()))
					.orderDesc(Properties.RecordedAt)
					.list();
		} else {
			diaryList = null;
		}

		return diaryList;
	}

	/**
	 * A positive limit caps the result: 12 matches with limit 5 give 5. A zero or negative limit
	 * counts every match.
	 */
	public int countInRange(DiaryMeasure measure, double floor, Date from, Date to, int limit) {
		QueryBuilder<Diary> qb = buildRangeQuery(measure, floor, from, to);
		if (limit > 0) {
			qb.limit(limit);
		}
		return limit > 0 ? (int) Math.min(qb.count(), limit) : (int) qb.count();
	}

	/**
	 * Used by countInRange. It ANDs the measure strictly above floor with the recorded time in the
	 * range, inclusive, swapping the bounds when from is later.
	 */
	private QueryBuilder<Diary> buildRangeQuery(DiaryMeasure measure, double floor, Date from, Date to) {
		QueryBuilder<Diary> qb = queryBuilder();
		WhereCondition time = Properties.RecordedAt.between(from, to);
		if (from.after(to)) {
			time = Properties.RecordedAt.between(to, from);
		}
		qb.where(
				qb.and(
						measure.getProperty().gt(floor),
						time
				)
		);
		return qb;
	}

	/**
	 * Matches on exact recorded time and exact systolic, diastolic and pulse, with glucose, weight
	 * and body fat each within 0.0001. Example: a stored weight of 70.00005 matches an incoming
	 * 70.0.
	 */
	public Diary findDuplicate(Diary diary) {
		List<Diary> diaryList = queryBuilder()
				.where(
						queryBuilder().and(
								Properties.RecordedAt.eq(diary.getRecordedAt()),
								Properties.GlucoseValue.between(diary.getGlucoseValue() - 0.0001, diary.getGlucoseValue() + 0.0001),
								Properties.Systolic.eq(diary.getSystolic()),
								Properties.Diastolic.eq(diary.getDiastolic()),
								Properties.Pulse.eq(diary.getPulse()),
								Properties.Weight.between(diary.getWeight() - 0.0001, diary.getWeight() + 0.0001),
								Properties.BodyFat.between(diary.getBodyFat() - 0.0001, diary.getBodyFat() + 0.0001)
						)
				)
				.list();

		if (CollectionUtils.size(diaryList) > 1) {
			if (Fabric.isInitialized()) {
				Crashlytics.logException(new Exception("Duplicate diary in DB"));
			}
		}

		// First match, or null. More than one match is passed to Crashlytics.logException when Fabric.isInitialized() is true.
		return CollectionUtils.isEmpty(diaryList) ? null : diaryList.get(0);
	}

	/**
	 * True when findDuplicate finds any row, so it uses the same tolerances and the same duplicate
	 * reporting.
	 */
	public boolean exists(Diary diary) {
		boolean bln;
		Diary dupRecord = findDuplicate(diary);
		if (dupRecord != null) {
			bln = true;
		} else {
			bln = false;
		}
		return bln;
	}

	/**
	 * Rows whose BatchId equals the UNUPLOAD marker, newest first.
	 */
	public List<Diary> findUnuploaded() {
		return queryBuilder()
				.where(Properties.BatchId.eq(BatchStatus.UNUPLOAD.toLong()))
				.orderDesc(Properties.RecordedAt)
				.list();
	}

	/**
	 * Narrows to an exact BatchId and Backup byte, with glucose strictly above value.
	 */
	public List<Diary> findByBatchBackupValue(Long batchId, byte backup, int value) {
		return queryBuilder()
				.where(
						queryBuilder().and(
								Properties.BatchId.eq(batchId),
								Properties.Backup.eq(backup),
								Properties.GlucoseValue.gt(value)
						)
				).list();
	}

	/**
	 * Passes no start date, so it returns every row whose measure is above DELETED, newest first.
	 */
	public List<Diary> findValid(DiaryMeasure measure) {
		return findValidSince(measure, null);
	}

    /**
     * With a date, keeps rows recorded at or after it; with null, applies no time bound.
     */
    public List<Diary> findValidSince(DiaryMeasure measure, Date since) {
        if (since != null) {
            return queryBuilder()
                    .where(
                            Properties.RecordedAt.ge(since),
                            measure.getProperty().gt(PropertyValue.DELETED.getIntValue()))
                    .orderDesc(Properties.RecordedAt)
                    .list();
        } else {
            return queryBuilder()
                    .where(measure.getProperty().gt(PropertyValue.DELETED.getIntValue()))
                    .orderDesc(Properties.RecordedAt)
                    .list();
        }
    }

    /**
     * Uses the NOT_YET_INPUT threshold instead of DELETED, and unlike findValidSince it has no
     * branch for a null since.
     */
    public List<Diary> findInputSince(DiaryMeasure measure, Date since) {
        return queryBuilder()
                .where(
                        Properties.RecordedAt.ge(since),
                        measure.getProperty().gt(PropertyValue.NOT_YET_INPUT.getIntValue()))
                .orderDesc(Properties.RecordedAt)
                .list();
    }

	/**
	 * Counts rows above NOT_YET_INPUT; the ordering has no effect on the count.
	 */
	public int countValid(DiaryMeasure measure) {
		return (int) queryBuilder()
				.where(measure.getProperty().gt(PropertyValue.NOT_YET_INPUT.getIntValue()))
				.orderDesc(Properties.RecordedAt)
				.count();
	}

	/**
	 * Most recent row above NOT_YET_INPUT, or null when there is none; limit(1) keeps unique from
	 * throwing.
	 */
	public Diary findLatestValid(DiaryMeasure measure) {
		return queryBuilder()
				.where(measure.getProperty().gt(PropertyValue.NOT_YET_INPUT.getIntValue()))
				.orderDesc(Properties.RecordedAt)
				.limit(1)
				.unique();
	}

	/**
	 * Passes -1 so that findRecentValid takes its unlimited branch.
	 */
	public List<Diary> findAllValid(DiaryMeasure measure) {
		return findRecentValid(measure, -1);
	}

	/**
	 * A positive count returns at most that many of the newest rows; zero or negative returns them
	 * all. Example: count 3 with ten valid rows gives the three latest.
	 */
	public List<Diary> findRecentValid(DiaryMeasure measure, int count) {
		if (count > 0) {
			return queryBuilder()
					.where(measure.getProperty().gt(PropertyValue.NOT_YET_INPUT.getIntValue()))
					.orderDesc(Properties.RecordedAt)
					.limit(count)
					.list();
		} else {
			return queryBuilder()
					.where(measure.getProperty().gt(PropertyValue.NOT_YET_INPUT.getIntValue()))
					.orderDesc(Properties.RecordedAt)
					.list();
		}
	}

	/**
	 * Rows with IsDirty equal to 1, in no particular order.
	 */
	public List<Diary> findDirty() {
		return queryBuilder()
				.where(Properties.IsDirty.eq(1))
				.list();
	}

	/**
	 * Both branches keep only rows whose Backup is 1 or 2.
	 */
	public List<Diary> findByBatchId(Long batchId) {
		QueryBuilder qb = queryBuilder();
		WhereCondition status = qb.or(
				Properties.Backup.eq((byte) 2),
				Properties.Backup.eq((byte) 1));

		// batchId is unboxed for this comparison with a long, so a null batchId throws. The
		// UPLOADED marker is matched as a null BatchId column, not by its value.
		if (batchId == BatchStatus.UPLOADED.toLong()) {
			return qb.where(
					qb.and(
							Properties.BatchId.isNull(),
							status)
			)
					.list();
		} else {
			return qb.where(
					qb.and(
							Properties.BatchId.eq(batchId),
							status)
			).list();
		}
	}

    /**
     * The same Backup 1 or 2 test as findByBatchId, but across every batch.
     */
    public List<Diary> findBackupRecords() {
        QueryBuilder qb = queryBuilder();
        return qb.where(qb.or(
                Properties.Backup.eq((byte) 2),
                Properties.Backup.eq((byte) 1))
        ).list();
    }

}
