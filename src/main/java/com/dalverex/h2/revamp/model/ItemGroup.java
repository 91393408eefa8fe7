/*
 * Pairs a type string with a list of insulin entries, which Gson maps to the "type" and "items"
 * keys.
 */
package com.dalverex.h2.revamp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * POJO that represents a typed group of items
 */
public class ItemGroup implements Serializable, Cloneable {

    @SerializedName("type")
    private String type;
    @SerializedName("items")
    private List<InsulinEntry> items;
    
    public ItemGroup() {

    }

    public ItemGroup(String type, List<InsulinEntry> items) {
        this.type = type;
        this.items = items;
    }

    public String getType() {
        return type;
    }


    public List<InsulinEntry> getItems() {
        return items;
    }


    /**
     * This is a shallow copy: the clone shares the same items list, so a change made through
     * either object shows in both.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
