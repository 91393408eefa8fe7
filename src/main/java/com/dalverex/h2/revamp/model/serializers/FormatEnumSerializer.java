/*
 * Gson adapter that writes a Format as its ordinal and reads a number back by indexing into the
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
import com.h2.model.api.Report.Format;

import java.lang.reflect.Type;

/**
 * Custom adapter for Format enum, written as its ordinal
 */
public class FormatEnumSerializer implements JsonSerializer, JsonDeserializer {

  @Override
  public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException {
    return decode(json, typeOfT, context);
  }

  @Override
  public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
    return encode((Format) src, typeOfSrc, context);
  }

  public Format decode(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException {
    Format value = null;
    // A number beyond the last constant gives null. With two constants, for example, 1 reads as
    // the second one and 2 reads as null.
    if (json.getAsInt() < Format.values().length) {
      value = Format.values()[json.getAsInt()];
    }
    return value;
  }

  public JsonElement encode(Format src, Type typeOfSrc,
      JsonSerializationContext context) {
    // The written number depends on declaration order, so reordering the constants changes what
    // stored numbers mean.
    return new JsonPrimitive(src.ordinal());
  }
}
