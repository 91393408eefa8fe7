/*
 * Gson type token that captures the generic type H2Response<ClinicNotificationSetting>, which a
 * plain Class object cannot express.
 */
package com.dalverex.h2.api;

import com.google.gson.reflect.TypeToken;
import com.h2.model.api.ClinicNotificationSetting;
import com.h2.model.api.H2Response;

final class ClinicNotificationSettingType extends TypeToken<H2Response<ClinicNotificationSetting>> {
}
