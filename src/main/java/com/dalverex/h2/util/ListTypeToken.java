/*
 * Subclassing TypeToken records the raw List type for Gson at runtime.
 */
package com.dalverex.h2.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class ListTypeToken extends TypeToken<List> {
}
