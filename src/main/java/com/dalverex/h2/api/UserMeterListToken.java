/*
 * Gives Gson the full generic list-of-UserMeter type for deserialization.
 */
package com.dalverex.h2.api;

import com.google.gson.reflect.TypeToken;
import com.h2.model.db.UserMeter;

import java.util.List;

final class UserMeterListToken extends TypeToken<List<UserMeter>> {
}
