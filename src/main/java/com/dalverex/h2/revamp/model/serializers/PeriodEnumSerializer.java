/*
 * Gson adapter that writes a Period as its ordinal and reads a number back by indexing into the
 * constants. serialize and deserialize only pass to the typed encode and decode, which ignore the
 * type and context arguments.
 */
package com.dalverex.h2.revamp.model.serializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.h2.model.api.Report.Period;

import java.lang.reflect.Type;

/**
 * Custom adapter for Period enum, written as its ordinal
 */
public class PeriodEnumSerializer implements JsonSerializer, JsonDeserializer {

  @Override
  public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException {
    return decode(json, typeOfT, context);
  }

  @Override
  public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
    return encode((Period) src, typeOfSrc, context);
  }

  public Period decode(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException {
    Period value = null;
    // A number beyond the last constant gives null. With four constants, for example, 3 reads as
    // the fourth one and 4 reads as null.
    if (json.getAsInt() < Period.values().length) {
      value = Period.values()[json.getAsInt()];
    }
    return value;
  }

  public JsonElement encode(Period src, Type typeOfSrc,
      JsonSerializationContext context) {
    // The written number depends on declaration order, so reordering the constants changes what
    // stored numbers mean.
    return new JsonPrimitive(src.ordinal());
  }
}
