/*
 * Gives Gson the H2Response type carrying MeasurementPlan data, preserving the generic argument.
 */
package com.dalverex.h2.api;

import com.google.gson.reflect.TypeToken;
import com.h2.model.api.H2Response;
import com.h2.model.api.MeasurementPlan;

final class MeasurementPlanResponseToken extends TypeToken<H2Response<MeasurementPlan>> {
}
