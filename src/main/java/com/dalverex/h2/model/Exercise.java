/*
 * Exercise diary item with a status, an intensity level, a met value, a duration, a sort position
 * and selection flags. Two static helpers turn an array of exercises into JSON object text that
 * maps ids to durations, one covering built-in entries and one covering CustomExercise entries.
 * Only selected items are included in either map. The nested Intensity enum links a text key to
 * display and option string resources and a fixed met value for each level.
 */
package com.dalverex.h2.model;

import com.h2.model.exercise.CustomExercise;
import com.evvezo.cn.android.h2syncapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Exercise extends BaseDiaryItem {

	public static final String INTENSITY = "intensity";
	public static final String MET = "met";
	public static final String DURATION = "duration";
	public static final String SORT = "sort";
	public static final String STATUS = "status";

    public static final String ACTIVE = "active";
    public static final String INACTIVE = "inactive";
    
    
    /**
     * New exercises start as ACTIVE until setStatus changes them.
     */
    private String status = ACTIVE;

	private Intensity intensity;

    private boolean isRecent;
	private int sort;
	private double met;
	private int duration;

	public Exercise() {
        super();
	}

    public Exercise(int id, int titleId, int descriptionId, int iconId) {
        super(id, titleId, descriptionId, iconId);
    }

    // Indicates whether the item is selected or not.
	private boolean isSelected = false;


	/**
	 * Returns null for a null or empty array. Otherwise it returns object text, which is "{}" when
	 * nothing built-in is selected. Each selected item is keyed by String.valueOf(id) with its
	 * duration as the value; both branches store the same number, so a zero duration still appears
	 * as 0. For example, selected ids 5 (30) and 8 (0) give {"5":30,"8":0}, in whatever key order
	 * JSONObject uses.
	 */
	public static String getDefaultJsonMap(Exercise[] exerciseArray) {
		String exerciseJsonMap = null;
		if (exerciseArray != null && exerciseArray.length > 0) {
			JSONObject jsonObject = new JSONObject();
			for (Exercise e : exerciseArray) {
				if (!(e instanceof CustomExercise)) {
					try {
						if (e.isSelected()) {
                            if(e.getDuration() == 0) {
                                jsonObject.put(String.valueOf(e.id), 0);
                            } else {
                                jsonObject.put(String.valueOf(e.id), e.getDuration());
                            }
                        }

					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
			exerciseJsonMap = jsonObject.toString();
		}
		return exerciseJsonMap;
	}
	
	/**
	 * Mirror of getDefaultJsonMap that keeps only CustomExercise instances, so one array can be
	 * split into a built-in map and a custom map without overlap.
	 */
	public static String getCustomJsonMap(Exercise[] exerciseArray) {
		String customExerciseJsonMap = null;
		if (exerciseArray != null && exerciseArray.length > 0) {
			JSONObject jsonObject = new JSONObject();
			for (Exercise e : exerciseArray) {
				if (e instanceof CustomExercise) {
					try {
						if (e.isSelected()) {
                            if(e.getDuration() == 0) {
                                jsonObject.put(String.valueOf(e.id), 0);
                            } else {
                                jsonObject.put(String.valueOf(e.id), e.getDuration());
                            }
                        }
						
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
			customExerciseJsonMap = jsonObject.toString();
		}
		return customExerciseJsonMap;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public Intensity getIntensity() {
		return intensity;
	}

	/**
	 * Takes the text key rather than an enum value; a null or unrecognised key leaves the
	 * intensity null.
	 */
	public void setIntensity(String intensityKey) {
		this.intensity = getIntensityEnumType(intensityKey);
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public double getMet() {
		return met;
	}

	public void setMet(double met) {
		this.met = met;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

    public boolean isRecent() {
        return isRecent;
    }

    public void setRecent(boolean isRecent) {
        this.isRecent = isRecent;
    }

    /**
     * Linear, case-sensitive scan of the enum keys: "moderate" gives MODERATE, while "Moderate" or
     * "none" give null.
     */
    private Intensity getIntensityEnumType(String intensityKey) {
		if( intensityKey == null ) return null;
	    Intensity[] values = Intensity.values();
        for(Intensity value: values){
            if(intensityKey.equals(value.getKey())){
                return value;
            }
        }
        return null;
    }

    public enum Intensity {
        LOW(R.string.exercise_low_intensity, R.string.exercise_intensity_select_low, "low", 2.5),
        MODERATE(R.string.exercise_moderate_intensity, R.string.exercise_intensity_select_moderate, "moderate", 4.5),
        HIGH(R.string.exercise_high_intensity, R.string.exercise_intensity_select_high, "high", 7);

        private int displayNameId;
        private int optionNameId;
        private String key;
        private double met;

        /**
         * The second resource id is stored as optionNameId, the string used when offering the
         * level as a choice.
         */
        Intensity(int displayNameId, int valueId, String key, double met) {
            this.displayNameId = displayNameId;
            this.optionNameId = valueId;
            this.key = key;
            this.met = met;
        }

        public int getDisplayNameId() {
            return displayNameId;
        }

        public int getOptionNameId() {
            return optionNameId;
        }

        public String getKey() {
            return this.key;
        }

        public double getMet() {
            return met;
        }
    }
}
