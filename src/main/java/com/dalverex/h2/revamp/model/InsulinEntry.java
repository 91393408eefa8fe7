/*
 * Converts insulin entries to and from a JSON object that maps each uid, written as a string key,
 * to its amount. Both directions use the uid and amount inherited from Item. fromJson also fills
 * in each name from MedicationCatalog under the "insulin" key. A null or empty input gives an
 * empty string or an empty list rather than an error.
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
 * POJO that represents an entry in an insulin list
 */
public class InsulinEntry extends Item implements Serializable, Cloneable {
    
    
    /**
     * Entries with the same uid end up under one key, and the later amount wins. An entry whose
     * put throws is printed and left out, while the others are still written.
     */
    public static String toJson(List<InsulinEntry> insulins) {
        String json = "";
        if(insulins != null && insulins.size() > 0) {
            JSONObject object = new JSONObject();
            for(InsulinEntry insulin : insulins) {
                try {
                    // A zero amount is stored as the integer 0 instead of a float.
                    if(insulin.getAmount() == 0) {
                        object.put(String.valueOf(insulin.getUid()), 0);
                    } else {
                        object.put(String.valueOf(insulin.getUid()), insulin.getAmount());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            json = object.toString();
        }
        return json;
    }

    public static ArrayList<InsulinEntry> fromJson(String jsonStr) {
        ArrayList<InsulinEntry> list = new ArrayList<InsulinEntry>();
        if(jsonStr != null && !jsonStr.isEmpty()) {
            try {
                JSONObject j = new JSONObject(jsonStr);
                Iterator<String> it = j.keys();
                
                while(it.hasNext()) {
                    InsulinEntry insulin = new InsulinEntry();
                    String key = it.next();
                    insulin.setUid(Integer.parseInt(key));
                    Object insulingVal = j.get(key);
                    // A JSON null reads as amount 0. Any other value is parsed through its string
                    // form, so the number 3 becomes "3" and then 3.0f, and the string "0.5"
                    // becomes 0.5f.
                    if(insulingVal.equals(JSONObject.NULL)) {
                        insulin.setAmount(0);
                    } else {
                        insulin.setAmount(Float.valueOf(String.valueOf(insulingVal)));
                    }
                    insulin.setName(MedicationCatalog.getInstance().getDisplayName("insulin",insulin.getUid()));
                    list.add(insulin);
                }
                
            } catch (JSONException e) {
                // On a parse error the returned list keeps the entries read before the failure.
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    public String toString() {
        // For example, uid 7 with amount 2.5 prints as "7:2.5".
        return String.valueOf(getUid()) + ":" + getAmount();
    }
}
