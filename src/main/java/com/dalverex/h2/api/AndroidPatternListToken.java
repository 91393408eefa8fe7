/*
 * Gives Gson the full generic list-of-AndroidPattern type for deserializing arrays.
 */
package com.dalverex.h2.api;

import com.dalverex.h2.model.AndroidPattern;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AndroidPatternListToken extends TypeToken<List<AndroidPattern>> {
	
}
