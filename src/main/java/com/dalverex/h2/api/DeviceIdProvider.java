/*
 * Returns the device id as a string, building a new DeviceIdentity from the application instance
 * on each call.
 */
package com.dalverex.h2.api;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.util.DeviceIdentity;

public class DeviceIdProvider {

    public static String getDeviceId() {
        final DeviceIdentity identity =
                new DeviceIdentity(H2Application.getInstance());

        return identity.getId().toString();
    }
}
