/*
 * Static lookup tables that link numeric diary ids and schedule keys to string and drawable
 * resources for feelings, exercises and schedule entries. getFeeling and getSport scan their
 * arrays in order and return the first entry with a matching id, or null when none matches. The
 * arrays are public, static and not final, so any code can replace or edit them, and both lookups
 * see the change.
 */
package com.dalverex.h2.model;

import com.dalverex.h2.revamp.model.ScheduleEntry;
import com.dalverex.h2.revamp.model.ScheduleKind;
import com.dalverex.h2.revamp.model.YesNo;
import com.evvezo.cn.android.h2syncapp.R;

/**
 *
 * To store a list of diary items, so that we can map a drawable to an id.
 */
public class DiaryItemMap {

	/**
	 * Ids 1000, 2000 and 3000 are built with the three-argument constructor, and each one comes
	 * before a group of feelings. The other entries pass a string resource and two drawables, the
	 * second with an "_s" suffix. The ids are not in numeric order, and getFeeling(1000) returns a
	 * group entry like any other.
	 */
	public static Feeling[] sFeelings = { 
		new Feeling(1000, R.string.mood_category_feeling, true),
		new Feeling(13, R.string.mood_normal, R.drawable.mood_normal, R.drawable.mood_normal_s),
		new Feeling(14, R.string.mood_angry, R.drawable.mood_angry, R.drawable.mood_angry_s),
		new Feeling(3, R.string.mood_hyper, R.drawable.happy, R.drawable.happy_s),
		new Feeling(4, R.string.mood_hypo, R.drawable.sad, R.drawable.sad_s),
		new Feeling(2, R.string.mood_hungry, R.drawable.mood_hungry, R.drawable.mood_hungry_s),
		new Feeling(1, R.string.mood_full, R.drawable.mood_full, R.drawable.mood_full_s),
		new Feeling(15, R.string.mood_energetic, R.drawable.mood_energized, R.drawable.mood_energized_s),
		new Feeling(7, R.string.mood_tired, R.drawable.mood_tired, R.drawable.mood_tired_s),		
		
		new Feeling(2000, R.string.mood_category_symptom, true),
		new Feeling(10, R.string.mood_sweating, R.drawable.coldsweat, R.drawable.coldsweat_s),
		new Feeling(11, R.string.mood_shaking, R.drawable.shivering, R.drawable.shivering_s),
		new Feeling(8, R.string.mood_dizzy, R.drawable.dizzy, R.drawable.dizzy_s),
		new Feeling(9, R.string.mood_thirsty, R.drawable.thirsty, R.drawable.thirsty_s),
		new Feeling(12, R.string.mood_nausea, R.drawable.nausea, R.drawable.nausea_s),
		new Feeling(16, R.string.mood_drowsy, R.drawable.mood_sleepy, R.drawable.mood_sleepy_s),
		
		new Feeling(3000, R.string.mood_category_special_status, true),
		new Feeling(6, R.string.mood_stressed, R.drawable.mood_stressed, R.drawable.mood_stressed_s),
		new Feeling(5, R.string.mood_sick, R.drawable.mood_sick, R.drawable.mood_sick_s),
		new Feeling(17, R.string.mood_period, R.drawable.mood_period, R.drawable.mood_period_s),
		new Feeling(18, R.string.mood_sleep_poorly, R.drawable.mood_sleepdeprived, R.drawable.mood_sleepdeprived_s)
	};
	
	/**
	 * Ids run from 1 to 8 in array order, so getSport(9) or getSport(0) returns null.
	 */
	public static Exercise[] sSports = {
		new Exercise(1, R.string.exercise_sports, R.drawable.sports, R.drawable.sports_s),
		new Exercise(2, R.string.exercise_cycling, R.drawable.cycling, R.drawable.cycling_s),
		new Exercise(3, R.string.exercise_golf, R.drawable.ex_golf, R.drawable.ex_golf_s),
		new Exercise(4, R.string.exercise_jogging, R.drawable.jogging, R.drawable.jogging_s),
		new Exercise(5, R.string.exercise_swimming, R.drawable.swimming, R.drawable.swimming_s),
		new Exercise(6, R.string.exercise_walking, R.drawable.walking, R.drawable.walking_s),
		new Exercise(7, R.string.exercise_strength, R.drawable.strength, R.drawable.strength_s),
		new Exercise(8, R.string.exercise_others, R.drawable.other_exercises, R.drawable.other_exercises_s)
	};
	
	/**
	 * The keys are the category strings that GlucoseStatusEvaluator matches, such as
	 * "before_meal", "wakeup" and "midnight". The first eight entries are of kind PERIOD and the
	 * last four of kind MEAL; only "before_meal" and "after_meal" carry YesNo.YES.
	 */
	public static ScheduleEntry[] periods = {
		new ScheduleEntry("before_meal", R.drawable.beforemeal, R.drawable.beforemeal_s, R.string.before_meal, YesNo.YES, ScheduleKind.PERIOD),
		new ScheduleEntry("after_meal", R.drawable.aftermeal, R.drawable.aftermeal_s, R.string.after_meal, YesNo.YES, ScheduleKind.PERIOD),
		new ScheduleEntry("before_exercise", R.drawable.beforeexercise, R.drawable.beforeexercise_s, R.string.period_before_exercise, YesNo.NO, ScheduleKind.PERIOD),
		new ScheduleEntry("after_exercise", R.drawable.afterexercise, R.drawable.afterexercise_s, R.string.period_after_exercise, YesNo.NO, ScheduleKind.PERIOD),
		new ScheduleEntry("wakeup", R.drawable.morning, R.drawable.morning_s, R.string.period_wake_up, YesNo.NO, ScheduleKind.PERIOD),
		new ScheduleEntry("bedtime", R.drawable.beforebed, R.drawable.beforebed_s, R.string.bedtime, YesNo.NO, ScheduleKind.PERIOD),
		new ScheduleEntry("midnight", R.drawable.smallhours, R.drawable.smallhours_s, R.string.period_small_hours, YesNo.NO, ScheduleKind.PERIOD),
		new ScheduleEntry("other", R.drawable.others, R.drawable.others_s, R.string.period_other, YesNo.NO, ScheduleKind.PERIOD),
        
		new ScheduleEntry("breakfast", R.drawable.breakfast, R.drawable.breakfast_s, R.string.period_breakfast, YesNo.NO, ScheduleKind.MEAL),
		new ScheduleEntry("lunch", R.drawable.lunch, R.drawable.lunch_s, R.string.period_lunch, YesNo.NO, ScheduleKind.MEAL),
		new ScheduleEntry("dinner", R.drawable.dinner, R.drawable.dinner_s, R.string.period_dinner, YesNo.NO, ScheduleKind.MEAL),
		new ScheduleEntry("snacks", R.drawable.snacks, R.drawable.snacks_s, R.string.period_snacks, YesNo.NO, ScheduleKind.MEAL)
	};
	

	/**
	 * Find the feeling for the specified id
	 */
	public static Feeling getFeeling(int id) {
		// A linear scan over all entries. With unique ids the first match is the only match, and
		// an unknown id such as 19 falls through to null.
		for (Feeling f : sFeelings) {
			if (f.getId() == id) {
				return f;
			}
		}
		
		return null;
	}
	
	/**
	 * Find the exercise for the specified id
	 */
	public static Exercise getSport(int id) {
		// Reads the public id field directly and, like getFeeling, returns null when no entry
		// matches.
		for (Exercise s : sSports) {
			if (s.id == id) {
				return s;
			}
		}
		
		return null;
	}
	
}
