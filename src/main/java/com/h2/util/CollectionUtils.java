/*
 * Size and emptiness checks for arrays, JSON arrays, collections, maps and SparseArray that accept
 * null and count it as size 0, and so as empty. Each isEmpty and isNotEmpty overload delegates to
 * the size overload for the same type. clear calls the collection's clear only when the collection
 * is non-empty.
 */
package com.h2.util;

import android.support.v4.util.ArrayMap;
import android.util.SparseArray;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class CollectionUtils {

    public static <K, V> int size(K[] items) {
        return items == null ? 0 : items.length;
    }

    public static int size(JSONArray jsonArray) {
        return jsonArray == null ? 0 : jsonArray.length();
    }

    public static <V> int size(Collection<V> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * HashMap and ArrayMap have their own overloads beside the Map one, and all of them return the
     * same count. With this many unrelated overloads, size(null) written as a bare literal is
     * ambiguous and does not compile.
     */
    public static <K, V> int size(HashMap<K, V> map) {
        return map == null ? 0 : map.size();
    }

    public static <K, V> int size(ArrayMap<K, V> map) {
        return map == null ? 0 : map.size();
    }

    public static <K, V> int size(Map<K, V> map) {
        return map == null ? 0 : map.size();
    }

    public static int size(SparseArray map) {
        return map == null ? 0 : map.size();
    }

    public static <K, V> boolean isEmpty(K[] items) {
        return size(items) <= 0;
    }

    public static <V> boolean isEmpty(Collection<V> collection) {
        return size(collection) <= 0;
    }

    public static <K, V> boolean isEmpty(HashMap<K, V> map) {
        return size(map) <= 0;
    }

    public static <K, V> boolean isEmpty(Map<K, V> map) {
        return size(map) <= 0;
    }

    public static boolean isEmpty(SparseArray<?> map) {
        return size(map) <= 0;
    }

    public static <V> boolean isNotEmpty(JSONArray list) {
        return size(list) > 0;
    }

    public static <V> boolean isNotEmpty(Collection<V> collection) {
        return size(collection) > 0;
    }

    public static <K, V> boolean isNotEmpty(ArrayMap<K, V> map) {
        return size(map) > 0;
    }

    public static <K, V> boolean isNotEmpty(HashMap<K, V> map) { return size(map) > 0; }

    /**
     * A null or empty collection is left untouched, so passing null is allowed.
     */
    public static <V> void clear(Collection<V> collection) {
        if (isNotEmpty(collection)) {
            collection.clear();
        }
    }

}
