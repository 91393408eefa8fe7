package com.dalverex.h2.revamp.model;

import com.google.gson.annotations.SerializedName;
import com.h2.medication.MedicationCatalog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POJO that represents a medicine
 */
public class Medicine implements Serializable, Cloneable {

  @SerializedName("is_preference")
  private boolean preference = false;
  @SerializedName("name")
  private String name = "";
  @SerializedName("medicine_type")
  private String medicineType = "";
  @SerializedName("unit")
  private String unit = "";
  @SerializedName("custom_unit")
  private String customUnit = "";
  @SerializedName("value")
  private float value = 0;
  @SerializedName("status")
  private String status = "ACTIVE";
  /**
   * Selection state, not serialized
   */
  private transient boolean selected = false;
  @SerializedName("id")
  private int medicineId;

  /**
   * Gson builds instances through this constructor, so keys missing from the JSON keep the field
   * defaults: empty strings, value 0 and status "ACTIVE".
   */
  public Medicine() {

  }

  /**
   * Leaves medicineId at 0, value at 0 and status at "ACTIVE".
   */
  public Medicine(boolean preference, String name, String medicineType, String unit,
      String customUnit) {
    this.preference = preference;
    this.name = name;
    this.medicineType = medicineType;
    this.unit = unit;
    this.customUnit = customUnit;
  }

  public Medicine(int medicineId, boolean preference, String name, String medicineType,
      String unit, String customUnit, float value, String status) {
    this(preference, name, medicineType, unit, customUnit);
    this.medicineId = medicineId;
    this.value = value;
    this.status = status;
  }

  /**
   * Equality and hash use only medicineId, so a copy built in fromJson equals its catalog entry
   * whatever its value.
   */
  @Override
  public boolean equals(Object o) {
    return this.getMedicineId() == ((Medicine) o).getMedicineId();
  }

  @Override
  public int hashCode() {
    return this.getMedicineId();
  }

  /**
   * Builds one object keyed by medicineId, e.g. ids 3 and 7 become keys "3" and "7". Null or empty
   * input gives "" rather than "{}", and a repeated id keeps the last value.
   */
  public static String toJson(List<Medicine> medicines) {
    String json = "";
    if (medicines != null && medicines.size() > 0) {
      JSONObject object = new JSONObject();
      for (Medicine med : medicines) {
        // A failing put drops only this medicine; org.json rejects NaN and infinite values this
        // way.
        try {
          // Zero, including -0.0f, is written as the integer 0.
          if (med.getValue() == 0) {
            object.put(String.valueOf(med.getMedicineId()), 0);
          } else {
            object.put(String.valueOf(med.getMedicineId()), med.getValue());
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      json = object.toString();
    }
    return json;
  }

  /**
   * Ids with no catalog entry are skipped, so the list may be shorter than the JSON object. Null
   * or empty input gives an empty list.
   */
  public static ArrayList<Medicine> fromJson(String jsonStr, boolean isFriendDiary) {
    ArrayList<Medicine> list = new ArrayList<Medicine>();
    if (jsonStr != null && !jsonStr.isEmpty()) {
      try {
        JSONObject j = new JSONObject(jsonStr);
        Iterator<String> it = j.keys();
        while (it.hasNext()) {
          String keyStr = it.next();
          // the key represents the id of the medicine both for oral and insulin
          Medicine medicine;
          if(!isFriendDiary) {
            medicine = MedicationCatalog.getInstance().getInsulin(Integer.parseInt((keyStr)));
          } else {
            medicine = MedicationCatalog.getInstance().getOralMedicine(Integer.parseInt((keyStr)));
          }
          if(medicine != null) {
            Object medValue = j.get(keyStr);
            // A fresh object is filled instead of reusing the catalog instance, so setting value
            // never changes the catalog entry.
            Medicine med = new Medicine();
            med.setMedicineId(medicine.getMedicineId());
            med.setPreference(medicine.isPreference());
            med.setMedicineType(medicine.getMedicineType());
            med.setUnit(medicine.getUnit());
            med.setName(medicine.getName());
            med.setCustomUnit(medicine.getCustomUnit());
            // Parsing through the string form accepts both numbers and numeric strings, e.g. 2 →
            // "2" → 2.0f and "1.5" → 1.5f. A null value is read as 0.
            med.setValue(medValue.equals(JSONObject.NULL) ? 0 : Float.valueOf(String.valueOf(medValue)));
            med.setStatus(medicine.getStatus());
            list.add(med);
          }
        }
      } catch (JSONException e) {
        // Medicines added before the failure stay in the returned list.
        e.printStackTrace();
      }
    }
    return list;
  }

  /**
   * @return the medicineId
   */
  public int getMedicineId() {
    return medicineId;
  }

  /**
   * @param medicineId the medicineId to set
   */
  public void setMedicineId(int medicineId) {
    this.medicineId = medicineId;
  }

  /**
   * @return the preference
   */
  public boolean isPreference() {
    return preference;
  }

  /**
   * @param preference the preference to set
   */
  public void setPreference(boolean preference) {
    this.preference = preference;
  }

  /**
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * @param name the name to set
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * @return the medicineType
   */
  public String getMedicineType() {
    return medicineType;
  }

  /**
   * @param medicineType the medicineType to set
   */
  public void setMedicineType(String medicineType) {
    this.medicineType = medicineType;
  }

  /**
   * @return the unit
   */
  public String getUnit() {
    return unit;
  }

  /**
   * @param unit the unit to set
   */
  public void setUnit(String unit) {
    this.unit = unit;
  }

  /**
   * @return the customUnit
   */
  public String getCustomUnit() {
    return customUnit;
  }

  /**
   * @param customUnit the customUnit to set
   */
  public void setCustomUnit(String customUnit) {
    this.customUnit = customUnit;
  }

  /**
   * @return the value
   */
  public float getValue() {
    return value;
  }

  /**
   * @param value the value to set
   */
  public void setValue(float value) {
    this.value = value;
  }

  /**
   * @return the selected
   */
  public boolean isSelected() {
    return selected;
  }

  /**
   * @param selected the selected to set
   */
  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  /**
   * @return the status
   */
  public String getStatus() {
    return status;
  }

  /**
   * @param status the status to set
   */
  public void setStatus(String status) {
    this.status = status;
  }

  @Override
  public String toString() {
    return String.valueOf(getMedicineId());
  }
}
