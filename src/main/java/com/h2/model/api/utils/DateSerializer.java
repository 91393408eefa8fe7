/*
 * Writes each Date as a JSON string in one fixed UTC pattern. The pattern is shared through
 * newFormat with DateDeserializer, so both sides use the same text layout.
 */
package com.h2.model.api.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes a date as the server does: UTC, e.g. 2017-03-01T08:00:00+0000.
 */
public class DateSerializer implements JsonSerializer<Date> {

    static DateFormat newFormat() {
        // Locale.US keeps month and digit text independent of the device locale, and Z prints the
        // offset as +0000 because the zone is set to UTC below.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(newFormat().format(src));
    }
}
