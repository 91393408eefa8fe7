/*
 * Wraps one private SharedPreferences file, named by the constructor argument, with typed getters
 * and setters. Objects are stored as JSON strings through one Gson instance per store, which uses
 * the yyyy-MM-dd'T'HH:mm:ssZ date format. Writes use apply, so they return before the data reaches
 * disk.
 */
package com.h2.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalverex.h2.H2Application;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class PreferencesStore {

    private SharedPreferences prefs;
    private Gson gson;

    public PreferencesStore(String fileName) {
        prefs = H2Application.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        gson = getGson();
    }

    private Gson getGson() {
        // Returns the field once it is set; the constructor's call finds it null and builds the
        // instance.
        if (gson != null)
            return gson;

        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();
    }

    public String getString(String key) {
        // A missing key reads as an empty string, never null.
        return prefs.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public Object getObject(String key, Class<?> clazz) {
        String json = getString(key);
        // A missing key passes "" to Gson, which gives null, so an absent object reads as null.
        Object object = getGson().fromJson(json, clazz);
        return object;
    }

    public void putString(String key, String value) {
        requireKey(key);
        requireValue(value);
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        requireKey(key);
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putObject(String key, Object object) {
        requireKey(key);
        String json = getGson().toJson(object);
        // Gson writes a null object as the text "null", so putString's value check does not fail
        // here.
        putString(key, json);
    }

    public void clear() {
        prefs.edit().clear().apply();
    }

    public void requireKey(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
    }

    public void requireValue(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

}
