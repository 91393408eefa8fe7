/*
 * Groups a user's target settings for serialization: one range object for each measurement kind,
 * plus a daily step goal and a weekly exercise-minute goal, each bound to a JSON key through Gson.
 * It is a plain holder with no logic. The range references stay null until they are set or
 * deserialized.
 */
package com.dalverex.h2.model.targetrange;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SettingTargetRange implements Serializable {
    /**
     * These defaults are not applied in this class. dailyStepsGoal and weeklyExerciseMinutesGoal
     * start at 0, so a caller wanting the defaults must apply them itself.
     */
    static final public int DEFAULT_DAILY_STEPS_GOAL = 7500;
    static final public int DEFAULT_WEEKLY_EXERCISE_GOAL = 150;
	/**
	 * Java serialization of this class carries these range objects along, which works because
	 * TargetRange implements Serializable.
	 */
	@SerializedName(value="glucose")
	private BloodGlucoseTargetRange bloodGlucoseTargetRange;
	@SerializedName(value="pressure")
	private BloodPressureTargetRange bloodPressureTargetRange;
	@SerializedName(value="weight")
	private WeightTargetRange weightTargetRange;
	@SerializedName(value="daily_steps")
	private int dailyStepsGoal = 0;
	@SerializedName(value="weekly_exercise_minutes")
	private int weeklyExerciseMinutesGoal = 0;

    public BloodGlucoseTargetRange getBloodGlucoseTargetRange() {
        return bloodGlucoseTargetRange;
    }

    public void setBloodGlucoseTargetRange(BloodGlucoseTargetRange bloodGlucoseTargetRange) {
        this.bloodGlucoseTargetRange = bloodGlucoseTargetRange;
    }

    public BloodPressureTargetRange getBloodPressureTargetRange() {
        return bloodPressureTargetRange;
    }

    public void setBloodPressureTargetRange(BloodPressureTargetRange bloodPressureTargetRange) {
        this.bloodPressureTargetRange = bloodPressureTargetRange;
    }

    public WeightTargetRange getWeightTargetRange() {
        return weightTargetRange;
    }

    public void setWeightTargetRange(WeightTargetRange weightTargetRange) {
        this.weightTargetRange = weightTargetRange;
    }

	public int getDailyStepsGoal() {
		return dailyStepsGoal;
	}

	public void setDailyStepsGoal(int dailyStepsGoal) {
		this.dailyStepsGoal = dailyStepsGoal;
	}

	public int getWeeklyExerciseMinutesGoal() {
		return weeklyExerciseMinutesGoal;
	}

	public void setWeeklyExerciseMinutesGoal(int weeklyExerciseMinutesGoal) {
		this.weeklyExerciseMinutesGoal = weeklyExerciseMinutesGoal;
	}

}
