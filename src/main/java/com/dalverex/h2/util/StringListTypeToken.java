/*
 * Subclassing TypeToken keeps ArrayList<String> available to Gson despite erasure.
 */
package com.dalverex.h2.util;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class StringListTypeToken extends TypeToken<ArrayList<String>> {
}
