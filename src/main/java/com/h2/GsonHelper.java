/*
 * Builds one shared Gson on first use and returns it from then on. It reads and writes only the
 * fields marked with the expose annotation, and it converts Date values in both directions with
 * the date serializer and deserializer.
 */
package com.h2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.h2.model.api.utils.DateDeserializer;
import com.h2.model.api.utils.DateSerializer;

import java.util.Date;

/**
 * The shared Gson: the models' exposed fields, with the server's date format.
 */
public class GsonHelper {
    private static Gson gson;

    /**
     * The method is synchronized, so calls that arrive together on the first use still build only
     * one instance.
     */
    public static synchronized Gson getInstance() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .registerTypeAdapter(Date.class, new DateSerializer())
                    .registerTypeAdapter(Date.class, new DateDeserializer())
                    .create();
        }
        return gson;
    }
}
