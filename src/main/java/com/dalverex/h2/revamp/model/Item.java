package com.dalverex.h2.revamp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POJO that represents a base item in lists
 */
public class Item implements Serializable, Cloneable {

    @SerializedName("uid")
    private int uid;
    @SerializedName("name")
    private String name;
    /**
     * Has no SerializedName; under Gson's default naming it maps to "amount".
     */
    private float amount;
    /**
     * Selection state, not serialized
     */
    private transient boolean selected = false;
    
    /**
     * Equality uses only uid, so entries with the same uid but a different name or amount count as
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        return this.getUid() == ((Item)o).getUid();
    }
    
    /**
     * The uid itself is the hash, which keeps hashCode consistent with equals.
     */
    @Override
    public int hashCode() {
        return this.getUid();
    }
    
    /**
     * @return the uid
     */
    public int getUid() {
        return uid;
    }

    /**
     * @param uid the uid to set
     */
    public void setUid(int uid) {
        this.uid = uid;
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
     * @return the amount
     */
    public float getAmount() {
        return amount;
    }

    /**
     * @param amount the amount to set
     */
    public void setAmount(float amount) {
        this.amount = amount;
    }

    /**
     * The entry as the medicine preference upload sends it: its uid and its serving.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("uid", uid);
        json.put("serving", amount);
        return json;
    }
}
