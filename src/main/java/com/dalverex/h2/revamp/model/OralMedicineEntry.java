/*
 * Converts oral medicine entries to and from a JSON object that maps each uid, written as a string
 * key, to its amount. Both directions use the uid and amount inherited from Item. fromJson also
 * fills in each name from MedicationCatalog under the "oral.medicine" key. A null or empty input
 * gives an empty string or an empty list.
 */
package com.dalverex.h2.revamp.model;

import com.h2.medication.MedicationCatalog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POJO that represents an list entry in a oral medicine list
 */
public class OralMedicineEntry extends Item implements Serializable, Cloneable {
    
    /**
     * Entries sharing a uid end up under one key, and the later amount wins. An entry whose put
     * throws is printed and skipped, while the others are still written.
     */
    public static String toJson(List<OralMedicineEntry> meds) {
        String json = "";
        if(meds != null && meds.size() > 0) {
            JSONObject object = new JSONObject();
            for(OralMedicineEntry med : meds) {
                try {
                    // A zero amount is stored as the integer 0 rather than as a float.
                    if(med.getAmount() == 0) {
                        object.put(String.valueOf(med.getUid()), 0);
                    } else {
                        object.put(String.valueOf(med.getUid()), med.getAmount());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            json = object.toString();
        }
        return json;
    }
    
    public static ArrayList<OralMedicineEntry> fromJson(String jsonStr) {
        ArrayList<OralMedicineEntry> list = new ArrayList<OralMedicineEntry>();
        if(jsonStr != null && !jsonStr.isEmpty()) {
            try {
                JSONObject j = new JSONObject(jsonStr);
                Iterator<String> it = j.keys();
                while(it.hasNext()) {
                    OralMedicineEntry medicine = new OralMedicineEntry();
                    String key = it.next();
                    medicine.setUid(Integer.parseInt(key));
                    Object medicineVal = j.get(key);
                    // A JSON null reads as amount 0. Other values are parsed through their string
                    // form, so the number 4 becomes "4" and then 4.0f, and "2.25" becomes 2.25f.
                    if(medicineVal.equals(JSONObject.NULL)) {
                        medicine.setAmount(0);
                    } else {
                        medicine.setAmount(Float.valueOf(String.valueOf(medicineVal)));
                    }
                    medicine.setName(MedicationCatalog.getInstance().getDisplayName("oral.medicine",medicine.getUid()));
                    list.add(medicine);
                }
            } catch (JSONException e) {
                // If parsing fails partway, the list still holds the entries read up to that
                // point.
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    public String toString() {
        // Only the uid is printed, so an entry with uid 12 and amount 3 prints as "12".
        return String.valueOf(getUid());
    }
}
