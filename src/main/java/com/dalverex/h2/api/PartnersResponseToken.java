/*
 * Gives Gson the H2Response type with Partners data for deserialization.
 */
package com.dalverex.h2.api;

import com.google.gson.reflect.TypeToken;
import com.h2.model.api.H2Response;
import com.h2.model.api.Partners;

final class PartnersResponseToken extends TypeToken<H2Response<Partners>> {
}
