/*
 * Builds a locale-dependent catalog of insulin and oral medicine names, unit labels and type
 * labels from app string resources and two bundled JSON assets, and keeps the user's own medicines
 * looked up by id. getInstance hands out one shared instance and replaces it whenever the default
 * locale is not the object captured in the static locale field, which the parse methods and
 * getDisplayName both read. The constructor fills the label maps, then parses each asset in two
 * passes: an active pass that builds the pickable lists and an inactive pass that only records
 * names. The per-user id maps start empty and are filled by cacheOralMedicines and loadInsulins.
 */
package com.h2.medication;

import android.content.Context;
import android.util.SparseArray;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.revamp.model.InsulinEntry;
import com.dalverex.h2.revamp.model.ItemGroup;
import com.dalverex.h2.revamp.model.Medicine;
import com.dalverex.h2.revamp.model.OralMedicineEntry;
import com.dalverex.h2.util.AppPreferences;
import com.h2.AccountManager;
import com.h2.util.AssetUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicationCatalog {
    /**
     * Locale the current instance was built for; it is assigned first in the constructor because
     * every parse step and getDisplayName read it.
     */
    private static Locale locale = null;
    private static MedicationCatalog instance = null;
    private List<ItemGroup> insulinTypes;
    private List<OralMedicineEntry> oralMedicineTypes;
    /**
     * Names per model uid: key "default" holds the JSON "name" and the other keys come from
     * "display_names"; inactivated models are included so their names still resolve.
     */
    private SparseArray<Map<String, String>> insulinNames;
    private SparseArray<Map<String, String>> oralMedicineNames;
    /**
     * Per-user medicines keyed by medicine id; a rebuilt instance starts with both maps empty, so
     * after a locale change they must be filled again.
     */
    private SparseArray<Medicine> insulinsById = new SparseArray<Medicine>();
    private SparseArray<Medicine> oralMedicinesById = new SparseArray<Medicine>();

    private Map<String, String> unitShortNames;
    private Map<String, String> unitNames;
    private Map<String, String> typeNames;

    public static MedicationCatalog getInstance() {
        // the catalog is rebuilt when the default locale changes
        if (instance == null || locale != Locale.getDefault()) {
            synchronized (MedicationCatalog.class) {
                // Checked again under the lock so that threads which all saw a stale instance
                // build only one replacement between them.
                if (instance == null || locale != Locale.getDefault()) {
                    instance = new MedicationCatalog();
                }
            }
        }

        return instance;
    }

    private MedicationCatalog() {
        locale = Locale.getDefault();
        H2Application application = H2Application.getInstance();

        unitShortNames = new HashMap<String, String>();
        unitNames = new HashMap<String, String>();
        typeNames = new HashMap<String, String>();
        insulinTypes = new ArrayList<ItemGroup>();
        insulinNames = new SparseArray<Map<String, String>>();
        oralMedicineTypes = new ArrayList<OralMedicineEntry>();
        oralMedicineNames = new SparseArray<Map<String, String>>();
        // Labels come from the application's resources, so they follow the locale that is current
        // at construction.
        loadUnitShortNames(application);
        loadUnitNames(application);
        loadTypeNames(application);
        loadOralMedicineList(application);
        loadInsulinList(application);
        
    }
    
    /**
     * Save the current oral medicines of user.
     */
    public void cacheOralMedicines(List<Medicine> oralMedicines) {
        // Replaces the whole map; if two medicines share an id, the later one in the list wins.
        oralMedicinesById.clear();
        for (int i = 0; i < oralMedicines.size(); i++) {
            oralMedicinesById.put(oralMedicines.get(i).getMedicineId(), oralMedicines.get(i));
        }
    }
    
    /**
     * Save the current insulins of user.
     */
    public void loadInsulins() {
        // With no signed-in user the previous insulin map is left unchanged.
        if (AccountManager.getInstance().getCurrentUser() != null) {
            List<Medicine> insulins = AppPreferences.getCustomMedicines(false);
            insulinsById.clear();
            for (int i = 0; i < insulins.size(); i++) {
                insulinsById.put(insulins.get(i).getMedicineId(), insulins.get(i));
            }            
        }
    }
    
    
    /**
     * Returns null for any id that loadInsulins has not stored.
     */
    public Medicine getInsulin(int id) {
        return (Medicine) insulinsById.get(id);
    }
    public Medicine getOralMedicine(int id) {
        return (Medicine) oralMedicinesById.get(id);
    }

    /**
     * Keys are tablets, units, mg and ml; any other key gives null.
     */
    public String getUnitShortName(String key) {
        return unitShortNames.get(key);
    }

    /**
     * Same keys as the short names plus "others".
     */
    public String getUnitName(String key) {
        return unitNames.get(key);
    }

    public String getTypeName(String key) {
        return typeNames.get(key);
    }

    public String getDisplayName(String medType, int medicineId) {
        String modelName = "";
        try {
            String displayNameKey = toLocaleKey(locale.toString());
            // Any type other than exactly "insulin" reads the oral medicine names.
            SparseArray<Map<String, String>> medicTypeNameMap = (medType.equals("insulin")) ? insulinNames : oralMedicineNames;
            Map<String, String> nameMap = medicTypeNameMap.get(medicineId);
            modelName = nameMap.get(displayNameKey);
            // Falls back to the JSON "name": for locale en_US the key is "en", so a model without
            // an "en" display name shows its default name. An unknown id makes nameMap null, the
            // exception is caught and "" is returned; null comes back only when neither key
            // exists.
            if (modelName == null) {
                modelName = nameMap.get("default");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modelName;
    }

    /**
     * Returns the catalog's own list, so changes made by a caller show up in later calls.
     */
    public List<ItemGroup> getInsulinTypes() {
        return insulinTypes;
    }

    public List<OralMedicineEntry> getOralMedicineTypes() {
        return oralMedicineTypes;
    }
    
    private void loadUnitShortNames(Context context) {
        unitShortNames.put("tablets",
                context.getResources().getString(R.string.medication_unit_tablet_short));
        unitShortNames.put("units",
                context.getResources().getString(R.string.medication_unit_unit_short));
        unitShortNames.put("mg",
                context.getResources().getString(R.string.medication_unit_mg_short));
        unitShortNames.put("ml",
                context.getResources().getString(R.string.medication_unit_ml_short));
    }

    private void loadUnitNames(Context context) {
        unitNames.put("tablets",
                context.getResources().getString(R.string.medication_unit_tablet));
        unitNames.put("units",
                context.getResources().getString(R.string.medication_unit_unit));
        unitNames.put("mg",
                context.getResources().getString(R.string.medication_unit_mg));
        unitNames.put("ml",
                context.getResources().getString(R.string.medication_unit_ml));
        unitNames.put("others",
                context.getResources().getString(R.string.medication_unit_others_hint));
    }

    private void loadTypeNames(Context context) {
        typeNames.put("glucose_oral",
                context.getResources().getString(R.string.medication_type_bg_oral));
        typeNames.put("glucose_injection",
                context.getResources().getString(R.string.medication_type_bg_inj));
        typeNames.put("pressure_oral",
                context.getResources().getString(R.string.medication_type_bp_oral));
        typeNames.put("pressure_injection",
                context.getResources().getString(R.string.medication_type_bp_inj));
        typeNames.put("cholesterol_oral",
                context.getResources().getString(R.string.medication_type_chol_oral));
        typeNames.put("cholesterol_injection",
                context.getResources().getString(R.string.medication_type_chol_inj));
        typeNames.put("others",
                context.getResources().getString(R.string.medication_type_other));
    }
    
    private void loadInsulinList(Context context) {
        try {
            JSONObject json = new JSONObject(
                    AssetUtils.readAsset(context, "insulin_list.json"));
            // Both arrays are fetched before any parsing, so if either key is missing neither pass
            // runs and the insulin lists stay empty.
            JSONArray insulinsJA = json.getJSONArray("insulins");
            JSONArray inactivatedInsulinsJA = json.getJSONArray("inactivated_insulins");
            parseInsulins(insulinsJA, true);
            // still need inactivated list to build insulinNames
            parseInsulins(inactivatedInsulinsJA, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadOralMedicineList(Context context) {
        try {
            JSONObject json = new JSONObject(
                    AssetUtils.readAsset(context, "oral_medicine.json"));
            // Both arrays are fetched before parsing, so a missing key leaves the oral medicine
            // list empty.
            JSONArray oralMedicinesJA = json.getJSONArray("oral_medicines");
            JSONArray inactiveOralMedicinesJA = json.getJSONArray("inactivated_oral_medicines"); 
            parseOralMedicines(oralMedicinesJA, true);
            parseOralMedicines(inactiveOralMedicinesJA, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * @param medicinesJA  JSON Array of JSON model
     * @param updateTypes  whether models named in the current locale are added to the
     *                     insulin lists of their types
     */
    private void parseInsulins(JSONArray medicinesJA, boolean updateTypes) {
        try {
            // Insulin Type
            for (int i = 0; i < medicinesJA.length(); i++) {
                List<InsulinEntry> medicines = new ArrayList<InsulinEntry>();
                JSONObject medicineTypeJO =
                        medicinesJA.getJSONObject(i);
                JSONObject typeJO = new JSONObject(
                        medicineTypeJO.getString("type"));

                // Groups whose English type name contains "NOT ASSIGNED" are dropped together with
                // all their models, so their names are never recorded.
                if (typeJO.getString("en").contains("NOT ASSIGNED")) {
                    continue;
                }

                // A locale string containing none of ja, zh_TW or zh_CN is reduced to "en"; ja_JP
                // stays ja_JP and fr_FR becomes "en".
                String displayNameKey = locale.toString();
                if (!displayNameKey.contains("ja") &&
                    !displayNameKey.contains("zh_TW") &&
                    !displayNameKey.contains("zh_CN")) {
                    displayNameKey = "en";
                }

                // optString yields "" when the group has no title for that key.
                String typeStr =
                        typeJO.optString(toLocaleKey(displayNameKey));

                JSONArray modelsJA = new JSONArray(
                        medicineTypeJO.getString("models"));
                
                for (int j = 0; j < modelsJA.length(); j++) {
                    JSONObject modelJO = modelsJA.getJSONObject(j);
                    InsulinEntry medicine = new InsulinEntry();
                    int modelUid = modelJO.getInt("uid");
                    // Model uid 1019 is skipped entirely, so no name map is stored for it either.
                    if (modelUid == 1019) {
                        continue;
                    }
                    medicine.setUid(modelUid);

                    // Insulin Name
                    Map<String, String> names = new HashMap<String, String>();
                    names.put("default", modelJO.optString("name"));
                    JSONObject nameJO = new JSONObject(
                            modelJO.getString("display_names"));
                    Iterator<?> iter = nameJO.keys();
                    while (iter.hasNext()) {
                        String key = iter.next().toString();
                        // A display-name key matches when it is a substring of the locale string,
                        // e.g. "ja" within "ja_JP". Each matching key with a non-empty name sets
                        // the name and appends the entry, so a locale string that matches several
                        // keys appends the same entry once per match.
                        if (updateTypes && displayNameKey.contains(key)) {
                            String medName = nameJO.optString(key);
                            if (!medName.isEmpty()) {
                                medicine.setName(medName);
                                medicines.add(medicine);
                            }
                        }
                        names.put(key, nameJO.optString(key));
                    }
                    // Stored in both passes, so getDisplayName also resolves inactivated models.
                    insulinNames.put(modelUid, names);
                }

                // Runs in the inactive pass too, where the list is always empty, so insulinTypes
                // also gets groups with no models.
                insulinTypes.add(new ItemGroup(typeStr, medicines));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param medicinesJA  JSON Array of JSON model
     * @param updateTypes  whether medicines named in the current locale are added to the
     *                     oral medicine list
     */
    private void parseOralMedicines(JSONArray medicinesJA, boolean updateTypes) {
        try {
            for (int i = 0; i < medicinesJA.length(); i++) {
                JSONObject medicineJO = medicinesJA.getJSONObject(i);

                int uid = medicineJO.getInt("uid");
                OralMedicineEntry medicine = new OralMedicineEntry();

                medicine.setUid(uid);

                // Same reduction as for insulins: unless the locale string contains ja, zh_TW or
                // zh_CN, only "en" names are matched.
                String displayNameKey = locale.toString();
                if (!displayNameKey.contains("ja") &&
                    !displayNameKey.contains("zh_TW") &&
                    !displayNameKey.contains("zh_CN")) {
                    displayNameKey = "en";
                }

                Map<String, String> names = new HashMap<String, String>();
                names.put("default", medicineJO.optString("name"));
                JSONObject nameJO = new JSONObject(
                        medicineJO.getString("display_names"));
                Iterator<?> iter = nameJO.keys();
                while (iter.hasNext()) {
                    String key = iter.next().toString();
                    // Same substring matching as for insulins; only entries with a non-empty name
                    // for the locale reach the list, so the sort below compares set names.
                    if (updateTypes && displayNameKey.contains(key)) {
                        String medName = nameJO.optString(key);
                        if (!medName.isEmpty()) {
                            medicine.setName(medName);
                            oralMedicineTypes.add(medicine);
                        }
                    }
                    names.put(key, nameJO.optString(key));
                }
                // Stored in both passes so inactive medicines still get display names.
                oralMedicineNames.put(uid, names);
            }
            // Sorts the whole list after each pass; the inactive pass adds no entries, so its sort
            // leaves the order as it was.
            Collections.sort(oralMedicineTypes, new ModelNameComparator(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Maps a locale string to a name key by substring: "ja_JP" gives "ja", "zh_TW" gives "zh_TW",
     * "zh_CN" gives "zh_CN" and anything else gives "en". The "ja" test runs first, so any string
     * containing "ja" maps to "ja".
     */
    private static String toLocaleKey(String localeString) {
        String displayNameKey = localeString;

        if (displayNameKey.contains("ja")) {
            displayNameKey = "ja";
        } else if (displayNameKey.contains("zh_TW")) {
            displayNameKey = "zh_TW";
        } else if (displayNameKey.contains("zh_CN")) {
            displayNameKey = "zh_CN";
        } else
        {
            displayNameKey = "en";
        }
        
        return displayNameKey;
    }
}
