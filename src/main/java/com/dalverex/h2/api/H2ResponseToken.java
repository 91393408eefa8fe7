/*
 * Gives Gson the raw H2Response type, with no generic data argument.
 */
package com.dalverex.h2.api;

import com.google.gson.reflect.TypeToken;
import com.h2.model.api.H2Response;

final class H2ResponseToken extends TypeToken<H2Response> {
}
