/*
 * Gson adapter that writes a DataType as its ordinal and reads a number back by indexing into the
 * constants. serialize and deserialize just pass to the typed encode and decode, which ignore the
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
import com.h2.model.api.Report.DataType;

import java.lang.reflect.Type;

/**
 * Custom adapter for DataType enum, written as its ordinal
 */
public class DataTypeEnumSerializer implements JsonSerializer, JsonDeserializer {

  @Override
  public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException {
    return decode(json, typeOfT, context);
  }

  @Override
  public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
    return encode((DataType) src, typeOfSrc, context);
  }

  public DataType decode(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException {
    DataType value = null;
    // A number past the last constant gives null. With three constants, for example, 2 reads as
    // the third one and 3 reads as null.
    if (json.getAsInt() < DataType.values().length) {
      value = DataType.values()[json.getAsInt()];
    }
    return value;
  }

  public JsonElement encode(DataType src, Type typeOfSrc,
      JsonSerializationContext context) {
    // The written number follows declaration order, so reordering the constants changes what
    // stored numbers mean.
    return new JsonPrimitive(src.ordinal());
  }
}
