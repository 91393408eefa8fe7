/*
 * Turns a JSON date string back into a Date with the same pattern that DateSerializer.newFormat
 * builds, so writing and reading stay in step.
 */
package com.h2.model.api.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Date;

/**
 * Reads a date written as DateSerializer writes it; the offset in the text is honoured.
 */
public class DateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            // Builds a fresh format on each call because SimpleDateFormat holds mutable parsing
            // state. For example, 2017-03-01T10:00:00+0200 parses to the same instant as 08:00
            // UTC.
            return DateSerializer.newFormat().parse(json.getAsString());
        } catch (ParseException e) {
            throw new JsonParseException(e);
        }
    }
}
