/*
 * Gives Gson the map type from String keys to Course values.
 */
package com.dalverex.h2.api;

import com.google.gson.reflect.TypeToken;
import com.h2.model.payment.Course;

import java.util.Map;

final class CourseMapToken extends TypeToken<Map<String, Course>> {

}
