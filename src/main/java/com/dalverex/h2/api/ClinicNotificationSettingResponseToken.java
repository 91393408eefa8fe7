/*
 * Gives Gson the H2Response type parameterized with ClinicNotificationSetting, keeping the generic
 * argument at runtime.
 */
package com.dalverex.h2.api;

import com.google.gson.reflect.TypeToken;
import com.h2.model.api.ClinicNotificationSetting;
import com.h2.model.api.H2Response;

final class ClinicNotificationSettingResponseToken extends TypeToken<H2Response<ClinicNotificationSetting>> {
}
