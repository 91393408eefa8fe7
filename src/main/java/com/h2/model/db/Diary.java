/*
 * Holds one diary entry and its many string-encoded payloads: glucose and blood-pressure readings,
 * weight, food servings, feelings, exercises and medicine lists, all stored as JSON or plain text
 * and decoded on demand. The accessors for foods and exercises parse those strings into objects
 * looked up through FoodListManager, ExerciseCatalog and DiaryItemMap. The two serving maps are
 * shared state between these paths: parseFoods, setFoods and addFoodById fill them, and
 * totalCalories, totalCarbohydrate and the lookup helpers read them. The maps therefore reflect
 * whatever was last parsed or set. The entity also carries greenDAO session plumbing that must be
 * attached before getDiaryPhotoList, delete, refresh or update can reach the database.
 */
package com.h2.model.db;

import android.text.TextUtils;

import com.dalverex.h2.model.BaseDiaryItem;
import com.dalverex.h2.model.BaseQueueObj;
import com.dalverex.h2.model.DiaryItemMap;
import com.dalverex.h2.model.Exercise;
import com.dalverex.h2.model.Feeling;
import com.dalverex.h2.model.Food;
import com.dalverex.h2.model.Food.FoodComparator;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.model.InsulinEntry;
import com.dalverex.h2.revamp.model.Medicine;
import com.dalverex.h2.revamp.model.OralMedicineEntry;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.google.common.base.Joiner;
import com.google.gson.JsonArray;
import com.h2.medication.exercise.ExerciseCatalog;
import com.h2.model.exercise.CustomExercise;
import com.h2.model.food.CustomFood;
import com.h2.model.food.FoodListManager;
import com.h2.model.food.NutritionCategory;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;
import com.h2.util.NumberUtils;
import com.h2.util.food.CustomFoodUtils;

import io.fabric.sdk.android.Fabric;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.hockeyapp.android.ExceptionHandler;

import org.greenrobot.greendao.DaoException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseQueueObj and is Serializable and Cloneable; the transient DAO fields are not
 * serialized, so a deserialized copy is detached until __setDaoSession is called again.
 */
public class Diary extends BaseQueueObj implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /**
     * Integer markers for property states; DEFAULT and NOT_YET_INPUT both carry -1, so getIntValue
     * cannot tell them apart.
     */
    public enum PropertyValue {
        DEFAULT(-1),
        NOT_YET_INPUT(-1),
        DELETED(-2);

        int value;

        private PropertyValue(int value) {
            this.value = value;
        }

        public int getIntValue() {
            return value;
        }
    }

    public enum BatchStatus {
        /**
         * UNUPLOAD maps to -1 and UPLOADED to null, so toLong() can return null and callers must
         * not unbox it blindly.
         */
        UNUPLOAD(new Long(-1)),
        UPLOADED(null);

        Long status;

        BatchStatus(Long status) {
            this.status = status;
        }

        public Long toLong() {
            return this.status;
        }
    }

    /**
     * Byte values that the backup field is meant to hold, one for a newly created record and one
     * for an updated one.
     */
    public static final byte BACKUP_NEW = 1;
    public static final byte BACKUP_UPDATE = 2;
    /**
     * String values for the state field, describing when a reading was taken relative to meals,
     * sleep or exercise.
     */
    public static final String AFTER_MEAL = "after_meal";
    public static final String BEFORE_MEAL = "before_meal";
    public static final String WAKEUP = "wakeup";
    public static final String MIDNIGHT = "midnight";
    public static final String BED_TIME = "bedtime";
    public static final String AFTER_EXERCISE = "after_exercise";
    public static final String BEFORE_EXERCISE = "before_exercise";
    public static final String OTHER = "other";
    /**
     * String values for the meal field.
     */
    public static final String MEAL_BREAKFAST = "breakfast";
    public static final String MEAL_DINNER = "dinner";
    public static final String MEAL_LUNCH = "lunch";
    public static final String MEAL_SNACKS = "snacks";
    public Long id;
    public String status;
    /**
     * Readings default to -1 as the "not entered" marker, which isEmptyDiary tests for; insulin,
     * carb and sportDuration instead default to 0.
     */
    public Float glucoseValue = new Float(-1);
    public Float insulin = new Float(0);
    public Date recordedAt;
    public String detail;
    public String unit;
    public Boolean medication = false;
    public Integer sportDuration = 0;
    /**
     * JSON object text keyed by built-in food id with the serving count as value; parseFoods reads
     * it and setFoods rewrites it.
     */
    public String foodArray;
    public String customFoodArray;
    /**
     * JSON array of feeling ids, decoded by getFeelings through DiaryItemMap.
     */
    public String feelingArray;
    /**
     * Either a JSON object of exercise id to duration or a plain JSON array of ids;
     * parseExerciseArrayToList accepts both shapes.
     */
    public String exerciseArray;
    public String customExerciseArray;
    public String email;
    public Byte backup;
    public Float carb = new Float(0);
    public String insulinType = "";
    public Long batchId;
    public Long diaryId;
    public Integer isDirty;
    /**
     * Read back through getTzOffset, which returns 0 when this is null.
     */
    public Long tzOffset;
    public Boolean isManual;

    private String state;
    private String meal;
    /**
     * Serialized medicine lists; the matching typed lists below are caches rebuilt from these
     * strings, and the setters keep both in step.
     */
    private String insulinList;
    private String oralList;
    private String customList;
    /**
     * Vital-sign fields share the -1 "not entered" default, and their getters also return -1 when
     * the field is null.
     */
    private Float systolic = new Float(-1);
    private Float diastolic = new Float(-1);
    private Integer pulse = new Integer(-1);
    private Float weight = new Float(-1);
    private Float bodyFat = new Float(-1);
    private Boolean isHealthKit = false;

    private Float height;

    private Float latestWeight;

    /**
     * Set by __setDaoSession; needed by getDiaryPhotoList to run the lazy photo query.
     */
    private transient DaoSession daoSession;

    /**
     * The Diary DAO taken from daoSession; delete, refresh and update throw DaoException while it
     * is null.
     */
    private transient DiaryDao myDao;

    /**
     * Lazily loaded to-many relation; null means "not yet queried", while an empty list means the
     * query found no photos.
     */
    private List<DiaryPhoto> diaryPhotoList;

    /**
     * Full-field constructor used to rebuild an entity from its stored columns; it assigns every
     * argument as given, so null arguments override the field defaults above.
     */
    public Diary(Long id, String status, Float glucoseValue, Float insulin, Date recordedAt,
                 String detail, String unit, Boolean medication, Integer sportDuration,
                 String foodArray, String customFoodArray, String feelingArray, String exerciseArray,
                 String customExerciseArray, String email, Byte backup, Float carb, String insulinType,
                 Long batchId, Long diaryId, Integer isDirty, Long tzOffset, Boolean isManual,
                 String state, String meal, String insulinList, String oralList, String customList,
                 Float systolic, Float diastolic, Integer pulse, Float weight, Float bodyFat, Float height,
                 Float latestWeight, Boolean isHealthKit) {
        this.id = id;
        this.status = status;
        this.glucoseValue = glucoseValue;
        this.insulin = insulin;
        this.recordedAt = recordedAt;
        this.detail = detail;
        this.unit = unit;
        this.medication = medication;
        this.sportDuration = sportDuration;
        this.foodArray = foodArray;
        this.customFoodArray = customFoodArray;
        this.feelingArray = feelingArray;
        this.exerciseArray = exerciseArray;
        this.customExerciseArray = customExerciseArray;
        this.email = email;
        this.backup = backup;
        this.carb = carb;
        this.insulinType = insulinType;
        this.batchId = batchId;
        this.diaryId = diaryId;
        this.isDirty = isDirty;
        this.tzOffset = tzOffset;
        this.isManual = isManual;
        this.state = state;
        this.meal = meal;
        this.insulinList = insulinList;
        this.oralList = oralList;
        this.customList = customList;
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.pulse = pulse;
        this.weight = weight;
        this.bodyFat = bodyFat;
        this.height = height;
        this.latestWeight = latestWeight;
        this.isHealthKit = isHealthKit;
    }

    public Diary() {
    }

    @Override
    public String toString() {
        String newDetail = null;
        // An empty detail string prints as null so that "" and null look the same in the output.
        if (!"".equals(detail)) { // Make sure "" is shown as null
            newDetail = detail;
        }

        String newState = "";
        if (state != null) {
            newState = state;
        }

        String neworalList = "";
        if (oralList != null) {
            neworalList = oralList;
        }

        String newInsulinList = "";
        if (insulinList != null) {
            newInsulinList = insulinList;
        }

        String newCustomList = "";
        if (customList != null) {
            newCustomList = customList;
        }

        // Null food arrays print as an empty JSON object. A non-null weight shown goes through
        // getWeightBySetting, and a null weight prints as null.
        return "Diary [id=" + id + ", state=" + newState + ", meal=" + meal
                + ", insulinList=" + newInsulinList + ", oralList=" + neworalList
                + ", customList=" + newCustomList + ", detail=" + newDetail + ", sportDuration="
                + sportDuration + ", foodArray=" + (foodArray == null ? new JSONObject().toString() : foodArray)
                + ", feelingArray=" + (feelingArray == null ? new JsonArray().toString() : feelingArray)
                + ", exerciseArray=" + (exerciseArray == null ? new JsonArray().toString() : exerciseArray)
                + ", customExerciseArray=" + (customExerciseArray == null ? new JsonArray().toString() : customExerciseArray)
                + ", email=" + email
                + ", carbs=" + carb
                + ", glucoseValue=" + glucoseValue
                + ", systolic=" + systolic
                + ", diastolic=" + diastolic
                + ", pulse=" + pulse
                + ", weight=" + (weight == null ? null : getWeightBySetting())
                + ", bodyFat=" + bodyFat
                + ", recordedAt=" + recordedAt
                + ", photoList=" + Joiner.on(",").join(diaryPhotoList == null? new ArrayList<DiaryPhoto>() : diaryPhotoList)
                + ", customFoodArray=" + (customFoodArray == null ? new JSONObject().toString() : customFoodArray) + "]";
    }

    @Override
    public boolean equals(Object o) {
        // Stays false unless o is a Diary and every compared field matches; any exception during
        // comparison is swallowed and also yields false.
        boolean isEqual = false;

        if (o instanceof Diary) {
            try {
                Diary diary = (Diary) o;

                // Fields such as status, unit, insulin, medication, backup, batchId, diaryId,
                // tzOffset and isManual are not part of this comparison. Glucose uses a tolerance
                // check, weight goes through compareWeight, and the rest use isEqual, which treats
                // null and empty text as the same.
                if ((isEqual(id, diary.getId()))
                        && isEqual(state, diary.getState())
                        && isEqual(meal, diary.getMeal())
                        && isEqual(insulinList, diary.getInsulinList())
                        && isEqual(oralList, diary.getOralList())
                        && isEqual(customList, diary.getCustomList())
                        && isEqual(detail, diary.getDetail())
                        && isEqual(sportDuration, diary.getSportDuration())
                        && isEqual(foodArray, diary.getFoodArray())
                        && isEqual(customFoodArray, diary.getCustomFoodArray())
                        && isEqual(feelingArray, diary.getFeelingArray())
                        && isEqual(exerciseArray, diary.getExerciseArray())
                        && isEqual(customExerciseArray, diary.getCustomExerciseArray())
                        && isEqual(email, diary.getEmail())
                        && isEqual(carb, diary.getCarb())
                        && NumberUtils.isAlmostEqual(glucoseValue, diary.getGlucoseValue())
                        && isEqual(systolic, diary.getSystolic())
                        && isEqual(diastolic, diary.getDiastolic())
                        && isEqual(pulse, diary.getPulse())
                        && compareWeight(diary)
                        && isEqual(bodyFat, diary.getBodyFat())
                        && isEqual(recordedAt, diary.getRecordedAt())
                        && isEqual(diaryPhotoList, diary.getDiaryPhotoList())
                        )
                    isEqual = true;

            } catch (Exception e) {

            }
        }

        return isEqual;
    }

    /**
     * Switches food, custom-food, exercise and medicine lookups to the partner-data variants when
     * true.
     */
    private boolean isFriendDiary = false;

    public boolean isFriendDiary() {
        return isFriendDiary;
    }

    public void setIsFriendDiary(boolean isFriendDiary) {
        this.isFriendDiary = isFriendDiary;
    }

    /**
     * Cached decoded medicine lists; each is refreshed from its string field by the getter and
     * overwritten together with the string by the setter.
     */
    private ArrayList<InsulinEntry> insulinItems;
    private ArrayList<OralMedicineEntry> oralMedicines;
    private ArrayList<Medicine> customMedicines;

    public ArrayList<Medicine> getCustomMedicines() {
        // Parses customList only when the cache is null or empty, so a non-empty cache is returned
        // unchanged even if setCustomList later replaces the string.
        if(CollectionUtils.isEmpty(customMedicines) && customList != null ) {
            customMedicines = Medicine.fromJson(customList, isFriendDiary);
        }
        return customMedicines;
    }

    public void setCustomMedicines(ArrayList<Medicine> customMedicines) {
        this.customMedicines = customMedicines;
        // The string is regenerated from the list, so the JSON stored and the cache stay
        // consistent after this setter.
        this.customList = Medicine.toJson(customMedicines);
    }

    public int oralMedicineCount() {
        // Counts comma-separated pieces of the raw string, not parsed entries; null or "" gives 0,
        // and any other text gives at least 1 (for example "a,b" gives 2).
        return TextUtils.isEmpty(oralList) ? 0 : oralList.split(",").length;
    }

    public boolean hasOralMedicine() {
        return oralMedicineCount() > 0;
    }

    public ArrayList<OralMedicineEntry> getOralMedicines() {
        // Re-parses oralList on every call when it is non-empty; when it is empty, whatever was
        // cached earlier (possibly null) is returned.
        if(oralMedicineCount() > 0) {
            oralMedicines = OralMedicineEntry.fromJson(oralList);
        }
        return oralMedicines;
    }

    public void setOralMedicines(ArrayList<OralMedicineEntry> oralMedicines) {
        this.oralMedicines = oralMedicines;
        this.oralList = OralMedicineEntry.toJson(oralMedicines);
    }

    public int insulinItemCount() {
        // Same comma-piece count as oralMedicineCount, applied to insulinList.
        return TextUtils.isEmpty(insulinList) ? 0 : insulinList.split(",").length;
    }

    public boolean hasInsulinItem() {
        return insulinItemCount() > 0;
    }

    public ArrayList<InsulinEntry> getInsulinItems() {
        // Re-parses insulinList on every call when it is non-empty, otherwise returns the previous
        // cache, which may be null.
        if(insulinItemCount() > 0) {
            insulinItems = InsulinEntry.fromJson(insulinList);
        }
        return insulinItems;
    }

    public void setInsulinItems(ArrayList<InsulinEntry> insulinItems) {
        this.insulinItems = insulinItems;
        this.insulinList = InsulinEntry.toJson(insulinItems);
    }

    /**
     * Builds a sorted array of fresh Food copies for display, merging built-in and custom foods
     * with their servings.
     */
    public Food[] getFoods() {
        List<Food> allFoodList = new ArrayList<Food>();
        Food foodTimeline;

        // getH2Foods also refills foodIdToServingMap from foodArray as a side effect.
        for (Food food : this.getH2Foods()) {
            foodTimeline = new Food(food.getId(), food.getName(),
                    food.getTagIcon(), food.getBigIcon(), food.getServingTip(), food.getGroup());
            foodTimeline.setServings(food.getServings());
            allFoodList.add(foodTimeline);
        }

        // Entries from getCustomFoods that are not CustomFood instances are skipped, so only real
        // custom foods appear in the result.
        for (Food customFood : this.getCustomFoods()) {
            if (customFood instanceof CustomFood) {
                CustomFood cFoodTimeLine = new CustomFood(customFood.getId(),
                        ((CustomFood) customFood).getIsActive(), ((CustomFood) customFood).getImageUrl(),
                        ((CustomFood) customFood).getThumbnailUrl());

                cFoodTimeLine.setCustomName(((CustomFood) customFood).getCustomName());
                cFoodTimeLine.setServings(customFood.getServings());
                allFoodList.add(cFoodTimeLine);
            }
        }

        // FoodComparator sets the final order; the order in which the two loops add items does not
        // matter.
        Collections.sort(allFoodList, new FoodComparator());

        return allFoodList.toArray(new Food[allFoodList.size()]);
    }

    /**
     * Merges the given foods into the serving maps and then regenerates both JSON strings from the
     * maps. Because the maps are not cleared first, ids already present stay in the output; a
     * repeated id simply takes the newer serving.
     */
    public void setFoods(Food[] foods) {
        // Each food goes into exactly one map, chosen by whether it is a CustomFood.
        for (Food food : foods) {
            if (!(food instanceof CustomFood))
                foodIdToServingMap.put(food.getId(), food.getServings());
            if (food instanceof CustomFood)
                customFoodIdToServingMap.put(food.getId(), food.getServings());
        }

        List<Food> serverFoods = new ArrayList<Food>();
        List<Food> serverCustomFoods = new ArrayList<Food>();
        FoodListManager manager = FoodListManager.getInstance();

        // Looks every id up again through FoodListManager, so the serialized servings come from
        // the map rather than from the Food objects that were passed in.
        for (int foodId : foodIdToServingMap.keySet()) {
            Food food = manager.getFoodById(false, foodId);
            food.setServings(foodIdToServingMap.get(foodId));
            serverFoods.add(food);
        }

        for (int cFoodId : customFoodIdToServingMap.keySet()) {
            Food cFood = manager.getFoodById(true, cFoodId);
            cFood.setServings(customFoodIdToServingMap.get(cFoodId));
            serverCustomFoods.add(cFood);
        }

        // Both strings are rewritten together, keeping them in step with the two maps.
        this.foodArray = CustomFoodUtils.toServingsJson(serverFoods);
        this.customFoodArray = CustomFoodUtils.toServingsJson(serverCustomFoods);
    }

    /**
     * Id-to-serving maps shared by the parsing, setting, totals and lookup methods; entries are
     * added by parseFoods, setFoods and addFoodById and removed only by removeFoodById.
     */
    private Map<Integer, Float> foodIdToServingMap = new HashMap<Integer, Float>();
    private Map<Integer, Float> customFoodIdToServingMap = new HashMap<Integer, Float>();

    /**
     * Parses foodArray into the map, then returns a Food for each mapped id the manager can
     * resolve; ids it cannot resolve are dropped from the result but stay in the map.
     */
    public Food[] getH2Foods() {
        parseFoods(false, foodArray); // Build foodIdToServingMap from foodArray

        FoodListManager manager = FoodListManager.getInstance();
        List<Food> foods = new ArrayList<Food>();
        for (int foodId : foodIdToServingMap.keySet()) {
            Food candidate = manager.getFoodById(false, foodId);
            if (candidate != null) {
                candidate.setServings(foodIdToServingMap.get(foodId));
                foods.add(candidate);
            }
        }

        return foods.toArray(new Food[foods.size()]);
    }

    /**
     * Same flow as getH2Foods for custom foods, except that friend diaries resolve ids through the
     * partner lookup.
     */
    public Food[] getCustomFoods() {
        parseFoods(true, customFoodArray); // Build customFoodIdToServingMap from customFoodArray

        FoodListManager manager = FoodListManager.getInstance();
        List<Food> cFoods = new ArrayList<Food>();
        for (int cFoodId : customFoodIdToServingMap.keySet()) {
            Food cFood;
            if (isFriendDiary) {
                cFood = manager.getPartnerFoodById(true, cFoodId);
            } else {
                cFood = manager.getFoodById(true, cFoodId);
            }

            if (cFood != null) {
                cFood.setServings(customFoodIdToServingMap.get(cFoodId));
                cFoods.add(cFood);
            }
        }

        return cFoods.toArray(new Food[cFoods.size()]);
    }

    /**
     * Cache filled once by getFeelings; only setFeelings replaces it, while setFeelingArray
     * changes the string alone.
     */
    private Feeling[] feelings;

    /**
     * Decodes feelingArray on the first call only; if the string is null or not a valid JSON array
     * the result stays null, and later calls return the same cached array.
     */
    public Feeling[] getFeelings() {
        if (feelings == null) {
            if (feelingArray != null) {
                try {
                    JSONArray jsonArray = new JSONArray(feelingArray);
                    // The array is sized from the JSON length before filling, so an id
                    // DiaryItemMap cannot map leaves whatever getFeeling returns in that slot.
                    feelings = new Feeling[jsonArray.length()];

                    for (int i = 0; i < jsonArray.length(); i++) {
                        feelings[i] = DiaryItemMap.getFeeling(jsonArray.getInt(i));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return feelings;
    }

    /**
     * Keeps the cache and the stored id array in step by regenerating feelingArray from the given
     * feelings.
     */
    public void setFeelings(Feeling[] feelings) {
        this.feelings = feelings;
        this.feelingArray = BaseDiaryItem.getIdJsonArray(feelings);
    }

    /**
     * Working lists refilled by getSports; parseExerciseArrayToList decides which list each parsed
     * exercise joins.
     */
    private List<Exercise> exerciseList = new ArrayList<Exercise>();
    private List<Exercise> customExerciseList = new ArrayList<Exercise>();

    public Exercise[] getSports() {
        // Clearing first makes each call rebuild the lists from the strings instead of appending
        // duplicates.
        exerciseList.clear();
        customExerciseList.clear();

        parseExerciseArrayToList(exerciseArray);
        // Either string can feed either list: placement depends on whether the catalog returns a
        // CustomExercise, not on which field the entry came from.
        parseExerciseArrayToList(customExerciseArray);

        List<Exercise> allExercises = new ArrayList<Exercise>();
        allExercises.addAll(exerciseList);
        allExercises.addAll(customExerciseList);

        return allExercises.toArray(new Exercise[allExercises.size()]);
    }

    /**
     * Splits the given exercises into default and custom JSON maps and stores each in its own
     * field.
     */
    public void setSports(Exercise[] sports) {
        setExerciseArray(Exercise.getDefaultJsonMap(sports));
        setCustomExerciseArray(Exercise.getCustomJsonMap(sports));
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the -1 "not entered" marker when no value is stored; the other vital-sign getters
     * follow the same rule.
     */
    public Float getGlucoseValue() {
        if(glucoseValue == null) return new Float(-1);
        return glucoseValue;
    }

    public void setGlucoseValue(Float glucoseValue) {
        this.glucoseValue = glucoseValue;
    }

    public Float getInsulin() {
        return insulin;
    }

    public void setInsulin(Float insulin) {
        this.insulin = insulin;
    }

    public Date getRecordedAt() {
        return recordedAt;
    }

    public void setRecordedAt(Date recordedAt) {
        this.recordedAt = recordedAt;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Boolean getMedication() {
        return medication;
    }

    public void setMedication(Boolean medication) {
        this.medication = medication;
    }

    public Integer getSportDuration() {
        return sportDuration;
    }

    public void setSportDuration(Integer sportDuration) {
        this.sportDuration = sportDuration;
    }

    public String getFoodArray() {
        return foodArray;
    }

    public void setFoodArray(String foodArray) {
        this.foodArray = foodArray;
    }

    public String getCustomFoodArray() {
        return customFoodArray;
    }

    public void setCustomFoodArray(String customFoodArray) {
        this.customFoodArray = customFoodArray;
    }

    public String getFeelingArray() {
        return feelingArray;
    }

    public void setFeelingArray(String feelingArray) {
        this.feelingArray = feelingArray;
    }

    public String getExerciseArray() {
        return exerciseArray;
    }

    public void setExerciseArray(String exerciseArray) {
        this.exerciseArray = exerciseArray;
    }

    public String getCustomExerciseArray() {
        return customExerciseArray;
    }

    public void setCustomExerciseArray(String customExerciseArray) {
        this.customExerciseArray = customExerciseArray;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Byte getBackup() {
        return backup;
    }

    public void setBackup(Byte backup) {
        this.backup = backup;
    }

    public Float getCarb() {
        return carb;
    }

    public void setCarb(Float carb) {
        this.carb = carb;
    }

    public String getInsulinType() {
        return insulinType;
    }

    public void setInsulinType(String insulinType) {
        this.insulinType = insulinType;
    }

    public Long getBatchId() {
        return batchId;
    }

    public void setBatchId(Long batchId) {
        this.batchId = batchId;
    }

    public Long getDiaryId() {
        return diaryId;
    }

    public void setDiaryId(Long diaryId) {
        this.diaryId = diaryId;
    }

    public Integer getIsDirty() {
        return isDirty;
    }

    public void setIsDirty(Integer isDirty) {
        this.isDirty = isDirty;
    }

    /**
     * Shallow clone with separate copies of the two serving maps and the two exercise lists, so
     * edits to the copy's foods or sports do not reach the original; the photo list, the medicine
     * caches and the feeling cache remain shared.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Diary copy = (Diary) super.clone();
        copy.foodIdToServingMap = new HashMap<Integer, Float>(foodIdToServingMap);
        copy.customFoodIdToServingMap = new HashMap<Integer, Float>(customFoodIdToServingMap);
        copy.exerciseList = new ArrayList<Exercise>(exerciseList);
        copy.customExerciseList = new ArrayList<Exercise>(customExerciseList);
        return copy;
    }

    /**
     * A missing offset reads as 0.
     */
    public Long getTzOffset() {
        if (tzOffset == null) {
            return new Long(0);
        } else {
            return tzOffset;
        }
    }

    public void setTzOffset(Long tzOffset) {
        this.tzOffset = tzOffset;
    }

    public Boolean getIsManual() {
        return isManual;
    }

    public void setIsManual(Boolean isManual) {
        this.isManual = isManual;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMeal() {
        return meal;
    }

    public void setMeal(String meal) {
        this.meal = meal;
    }

    public String getOralList() {
        return oralList;
    }

    public void setOralList(String oralList) {
        this.oralList = oralList;
    }

    public String getInsulinList() {
        return insulinList;
    }

    public void setInsulinList(String insulinList) {
        this.insulinList = insulinList;
    }

    public String getCustomList() {
        return customList;
    }

    public void setCustomList(String customList) {
        this.customList = customList;
    }

    public Float getSystolic() {
        if(systolic == null) return new Float(-1);
        return systolic;
    }

    public void setSystolic(Float systolic) {
        this.systolic = systolic;
    }

    public Float getDiastolic() {
        if(diastolic == null) return new Float(-1);
        return diastolic;
    }

    public void setDiastolic(Float diastolic) {
        this.diastolic = diastolic;
    }

    public Integer getPulse() {
        if(pulse == null) return new Integer(-1);
        return pulse;
    }

    public void setPulse(Integer pulse) {
        this.pulse = pulse;
    }

    public Float getWeight() {
        if(weight == null) return new Float(-1);
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    /**
     * Converts the stored weight through H2Utils for the given user setting; this is the public
     * overload, separate from the private no-argument one below.
     */
    public Float getWeightBySetting(UserSetting setting) {
        return H2Utils.weightForSetting(weight, setting);
    }

    public Float getBodyFat() {
        if(bodyFat == null) return new Float(-1);
        return bodyFat;
    }

    public void setBodyFat(Float bodyFat) {
        this.bodyFat = bodyFat;
    }

    public Float getHeight() {
        return this.height;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public Boolean getIsHealthKit() {
        return isHealthKit;
    }

    public void setIsHealthKit(Boolean isHealthKit) {
        this.isHealthKit = isHealthKit;
    }

    public Float getLatestWeight() {
        return latestWeight;
    }

    public void setLatestWeight(Float latestWeight) {
        this.latestWeight = latestWeight;
    }

    /**
     * True only when every reading still holds its default marker (-1 for vitals, 0 for
     * sportDuration and carb) and every text, JSON and photo field is absent or empty.
     */
    public boolean isEmptyDiary() {
        // The Float and Integer fields are unboxed in these comparisons, so this check relies on
        // them holding values rather than null.
        return glucoseValue == -1f
                && systolic == -1f
                && diastolic == -1f
                && pulse == -1
                && weight == -1f
                && bodyFat == -1f
                && sportDuration == 0
                && foodArray == null
                && customFoodArray == null
                && feelingArray == null
                && exerciseArray == null
                && customExerciseArray == null
                && (carb == null || carb == 0)
                && insulinList == null
                && oralList == null
                && customList == null
                && state == null
                && meal == null
                && (detail == null || detail.isEmpty())
                && CollectionUtils.isEmpty(diaryPhotoList)
                ;
    }

    /**
     * Used by toString for display. Under the "lb" setting it returns the raw weight, under any
     * other unit it returns H2Utils.roundToFloat(weight, 1), and if reading the setting throws it
     * falls back to the raw value.
     */
    private float getWeightBySetting() {
        try {
            if (AppPreferences.getUserSetting().getWeightUnit().equals("lb")) {
                return weight;
            } else {
                return H2Utils.roundToFloat(weight, 1);
            }
        } catch (Exception e) {
            return weight;
        }
    }

    /**
     * Null-tolerant comparison used by equals: when both sides are null or print as "", they count
     * as equal. For example null versus "" gives true, null versus "x" gives false, and otherwise
     * Object.equals decides.
     */
    public boolean isEqual(Object a, Object b) {
        if (
                (a != null && !a.toString().equals(""))
                        ||
                        (b != null && !b.toString().equals(""))
                ) {
            // Reached only when at least one side has non-empty text, so a single null side means
            // a mismatch.
            if (a == null && b != null)
                return false;
            if (a != null && b == null)
                return false;
            else return a.equals(b);
        } else {
            return true;
        }
    }

    /**
     * Weight comparison that depends on the user's unit. Under "lb", if either side has fewer than
     * two decimals both are compared after roundToFloat(…, 1); otherwise the raw floats must match
     * exactly. Any other unit always compares the rounded values.
     */
    private boolean compareWeight(Diary diary) {
        try {
            if (AppPreferences.getUserSetting().getWeightUnit().equals("lb")) {
                int countDecimalsA = H2Utils.countDecimals(weight);
                int countDecimalB = H2Utils.countDecimals(diary.getWeight());

                if (countDecimalsA < 2 || countDecimalB < 2) {
                    if (H2Utils.roundToFloat(weight, 1) != H2Utils.roundToFloat(diary.getWeight(), 1)) {
                        return false;
                    }
                } else if (weight.floatValue() != diary.getWeight().floatValue()) {
                    return false;
                }
            } else {
                if (H2Utils.roundToFloat(weight, 1) != H2Utils.roundToFloat(diary.getWeight(), 1)) {
                    return false;
                }
            }
        } catch (Exception e) {
            // If reading the setting or rounding throws, the comparison falls back to exact float
            // equality.
            if (weight.floatValue() != diary.getWeight().floatValue())
                return false;
        }

        return true;
    }

    /**
     * Reads a JSON object of food id to servings and records each food the manager resolves in the
     * map for its kind. Invalid JSON is printed and ignored, and entries recorded before the error
     * are kept.
     */
    private void parseFoods(boolean isCustomFood, String foodJson) {
        FoodListManager manager = FoodListManager.getInstance();
        if (foodJson != null) {
            try {
                JSONObject foodObj = new JSONObject(foodJson);
                Iterator<String> keys = foodObj.keys();
                while (keys.hasNext()) {
                    String foodId = keys.next();

                    Food food;
                    // Friend diaries resolve ids against the partner's food data instead of the
                    // user's own.
                    if (isFriendDiary) {
                        food = manager.getPartnerFoodById(isCustomFood, Integer.parseInt(foodId));
                    } else {
                        food = manager.getFoodById(isCustomFood, Integer.parseInt(foodId));
                    }
                    if (food != null) {
                        food.setId(Integer.parseInt(foodId));

                        Object valueObj = foodObj.get(foodId);
                        // A JSON null serving is stored as 0 servings.
                        if (valueObj.equals(JSONObject.NULL)) {
                            food.setServings(0f);
                        } else {
                            // servings might be in the format of an integer,
                            // but when we try to cast it to float, there is a ClassCastException

                            float serving = Float.valueOf(String.valueOf(valueObj));
                            food.setServings(serving);
                        }
                        // Marks the resolved Food as selected.
                        food.setSelected(true);

                        // The isCustomFood flag from the caller, not the type of the returned
                        // object, picks the target map.
                        if (isCustomFood) {
                            customFoodIdToServingMap.put(food.getId(), food.getServings());
                        } else {
                            foodIdToServingMap.put(food.getId(), food.getServings());
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sums calories from the serving maps as they currently stand, so foods must first have been
     * parsed or set through another method. Each item is rounded to a whole number before it is
     * added.
     */
    public int totalCalories() {
        int calories = 0;
        FoodListManager manager = FoodListManager.getInstance();
        // Built-in foods contribute their rounded estimated calories.
        for (int foodId : foodIdToServingMap.keySet()) {
            Food candidate = manager.getFoodById(false, foodId);
            calories += Math.round(candidate.getEstimatedCalories());
        }
        for (int cFoodId : customFoodIdToServingMap.keySet()) {
            CustomFood cFood;
            if (isFriendDiary) {
                cFood = (CustomFood) manager.getPartnerFoodById(true, cFoodId);
            } else {
                cFood = (CustomFood) manager.getFoodById(true, cFoodId);
            }
            if (cFood != null) {
                // Custom foods prefer their explicit calorie nutrient and fall back to the
                // estimate when it is missing.
                Float currentCalories = cFood.getNutritionQuantity(NutritionCategory.CALORIES);
                if (currentCalories == null) {
                    currentCalories = cFood.getEstimatedCalories();
                }
                // Scaled by the item's serving count, then rounded; for example 120 calories at
                // 1.5 servings adds 180.
                calories += Math.round(currentCalories * customFoodIdToServingMap.get(cFoodId));
            }
        }

        return calories;
    }

    /**
     * Same structure as totalCalories, applied to the carbohydrate nutrient and estimate.
     */
    public int totalCarbohydrate() {
        int totalCarbohydrate = 0;
        FoodListManager manager = FoodListManager.getInstance();
        for (int foodId : foodIdToServingMap.keySet()) {
            Food candidate = manager.getFoodById(false, foodId);
            totalCarbohydrate += Math.round(candidate.getEstimatedCarbohydrate());
        }
        for (int cFoodId : customFoodIdToServingMap.keySet()) {
            CustomFood cFood;
            if (isFriendDiary) {
                cFood = (CustomFood) manager.getPartnerFoodById(true, cFoodId);
            } else {
                cFood = (CustomFood) manager.getFoodById(true, cFoodId);
            }
            if (cFood != null) {
                Float currentCarbs = cFood.getNutritionQuantity(NutritionCategory.CARBOHYDRATE);
                if (currentCarbs == null) {
                    currentCarbs = cFood.getEstimatedCarbohydrate();
                }
                totalCarbohydrate += Math.round(currentCarbs * customFoodIdToServingMap.get(cFoodId));
            }
        }

        return totalCarbohydrate;
    }

    /**
     * Stores or replaces the serving for one id, then rebuilds the full food list from both maps
     * and passes it to setFoods so foodArray and customFoodArray are rewritten.
     */
    public void addFoodById(boolean isCustomfood, int foodId, Float serving) {
        if (isCustomfood) {
            customFoodIdToServingMap.put(foodId, serving);
        } else {
            foodIdToServingMap.put(foodId, serving);
        }

        // Every id in both maps is looked up again, and the serving from the map is set on each
        // Food before it is passed on.
        FoodListManager manager = FoodListManager.getInstance();
        List<Food> foodList;

        List<Food> foods = new ArrayList<Food>();
        for (int cFoodId : customFoodIdToServingMap.keySet()) {
            Food cFood = manager.getFoodById(true, cFoodId);
            cFood.setServings(customFoodIdToServingMap.get(cFoodId));
            foods.add(cFood);
        }
        for (int foodIdTemp : foodIdToServingMap.keySet()) {
            Food food = manager.getFoodById(false, foodIdTemp);
            food.setServings(foodIdToServingMap.get(foodIdTemp));
            foods.add(food);
        }
        foodList = foods;

        // setFoods writes the same servings back into the maps and then serializes both JSON
        // strings.
        setFoods(foodList.toArray(new Food[foodList.size()]));
    }

    /**
     * Removes one id from the map for its kind and rewrites both JSON strings through setFoods; an
     * id that is not present leaves the maps unchanged, but the strings are still regenerated.
     */
    public void removeFoodById(boolean isCustomfood, int removeFoodId) {
        if (isCustomfood) {
            customFoodIdToServingMap.remove(removeFoodId);
        } else {
            foodIdToServingMap.remove(removeFoodId);
        }

        FoodListManager manager = FoodListManager.getInstance();
        List<Food> foodList;

        List<Food> foods = new ArrayList<Food>();
        for (int cFoodId : customFoodIdToServingMap.keySet()) {
            Food cFood = manager.getFoodById(true, cFoodId);
            cFood.setServings(customFoodIdToServingMap.get(cFoodId));
            foods.add(cFood);
        }
        for (int foodId : foodIdToServingMap.keySet()) {
            Food food = manager.getFoodById(false, foodId);
            food.setServings(foodIdToServingMap.get(foodId));
            foods.add(food);
        }
        foodList = foods;

        setFoods(foodList.toArray(new Food[foodList.size()]));

    }

    /**
     * Answers only from the in-memory maps, so the result is current only after foods have been
     * parsed or set.
     */
    public boolean checkContainsFoodById(boolean isCustomfood, int foodId) {
        if (
                (isCustomfood && customFoodIdToServingMap.containsKey(foodId))
                        ||
                        (!isCustomfood && foodIdToServingMap.containsKey(foodId))
                ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when the id is not in the map of its own kind (custom or built-in).
     */
    public Float getFoodServingById(boolean isCustomfood, int foodId) {
        Float serving = null;

        if (isCustomfood && customFoodIdToServingMap.containsKey(foodId)) {
            serving = customFoodIdToServingMap.get(foodId);
        } else if (!isCustomfood && foodIdToServingMap.containsKey(foodId)) {
            serving = foodIdToServingMap.get(foodId);
        }

        return serving;
    }

    /**
     * Parses exercise JSON into the working lists. Object form maps id to duration (null becomes
     * 0); array form lists ids only, and each gets duration 0 and goes into exerciseList. Text
     * that is neither form is reported as an exception through the crash reporter.
     */
    private void parseExerciseArrayToList(String exerciseJson) {
        if (exerciseJson != null) {
            long start = System.nanoTime();
            // A fresh catalog is created for each call; the call's elapsed time is logged at the
            // end.
            ExerciseCatalog catalog = new ExerciseCatalog();
            try {
                // If this parse throws, nothing from the object path has been added yet, so the
                // array fallback starts from a clean state.
                JSONObject exerciseObj = new JSONObject(exerciseJson);
                Iterator<String> keys = exerciseObj.keys();

                while (keys.hasNext()) {
                    String exerciseId = keys.next();
                    Exercise exercise = catalog.findExercise(Integer.parseInt(exerciseId), isFriendDiary);

                    if (exercise != null) {
                        Object valueObj = exerciseObj.get(exerciseId);
                        if (valueObj.equals(JSONObject.NULL)) {
                            exercise.setDuration(0);
                        } else {
                            // The duration value is cast to Integer directly.
                            exercise.setDuration((Integer) valueObj);
                        }

                        exercise.setSelected(true);

                        // CustomExercise results go to the custom list and all others to the
                        // default list, whichever field they came from.
                        if (exercise instanceof CustomExercise) {
                            customExerciseList.add(exercise);
                        } else {
                            exerciseList.add(exercise);
                        }
                    }
                }
            } catch (JSONException e) {
                try {
                    JSONArray exerciseArray = new JSONArray(exerciseJson);
                    for (int i = 0; i < exerciseArray.length(); i++) {
                        String exerciseId = String.valueOf(exerciseArray.getInt(i));
                        Exercise exercise = catalog.findExercise(Integer.parseInt(exerciseId), isFriendDiary);

                        if (exercise != null) {
                            exercise.setSelected(true);
                            // The array form carries no durations, so each exercise starts at 0.
                            exercise.setDuration(0);
                            exerciseList.add(exercise);
                        }
                    }
                } catch (JSONException e1) {
                    Exception ex = new Exception("parseExerciseArrayToList : UNKNOWN FORMAT");
                    // Logged through Crashlytics when Fabric is initialized, otherwise saved with
                    // HockeyApp's ExceptionHandler.
                    if (Fabric.isInitialized()) {
                        com.crashlytics.android.Crashlytics.logException(ex);
                    } else {
                        ExceptionHandler.saveException(ex, null);
                    }
                }
            }

            // Converts the elapsed nanoseconds to milliseconds for the log line; for example
            // 2,500,000 ns logs as 2.
            LogUtils.logInfo(TAG, "parseExerciseArrayToList : " + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start));
        }
    }

    private static final String TAG = "diary";

    public void setDiaryPhotoList(List<DiaryPhoto> diaryPhotoList) {
        this.diaryPhotoList = diaryPhotoList;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<DiaryPhoto> getDiaryPhotoList() {
        // The query runs outside the lock; the re-check inside synchronized keeps a list set by
        // another thread meanwhile instead of overwriting it.
        if (diaryPhotoList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DiaryPhotoDao targetDao = daoSession.getDiaryPhotoDao();
            List<DiaryPhoto> diaryPhotoListNew = targetDao._queryDiary_DiaryPhotoList(id);
            synchronized (this) {
                if (diaryPhotoList == null) {
                    diaryPhotoList = diaryPhotoListNew;
                }
            }
        }
        return diaryPhotoList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetDiaryPhotoList() {
        diaryPhotoList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity by clearing both fields, after which the DAO
        // convenience methods throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDiaryDao() : null;
    }
}
