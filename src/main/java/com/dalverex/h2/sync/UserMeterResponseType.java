/*
 * Subclassing Gson's TypeToken captures H2Response<UserMeter> for the request; it also keeps the
 * job that created it.
 */
package com.dalverex.h2.sync;

import com.google.gson.reflect.TypeToken;
import com.h2.model.api.H2Response;
import com.h2.model.db.UserMeter;

class UserMeterResponseType extends TypeToken<H2Response<UserMeter>>{
    final PostUserMeterJob job;

    UserMeterResponseType(PostUserMeterJob job) {
        this.job = job;
    }
}
