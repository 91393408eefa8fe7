/*
 * Adds identifying headers to each request passing through it: an access token, a device id, an
 * app version, and a user agent built from a fixed prefix, the installed package's version name
 * and the platform's http.agent property. It then hands the rebuilt request down the chain.
 */
package com.h2.peer;

import android.content.pm.PackageManager;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.DeviceIdProvider;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

class HeaderInterceptor implements Interceptor{
    final PeerApiClient api;
    HeaderInterceptor(PeerApiClient api){
        this.api = api;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // Stays empty if the package lookup fails, which leaves an empty version segment in the
        // user agent.
        String app_version = "";
        try {
            app_version = H2Application.getInstance().getPackageManager().
                    getPackageInfo(H2Application.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String userAgent = String.format("ExampleApp/%s/%s", app_version, System.getProperty("http.agent"));

        // header() replaces any same-named header already on the request; method and body are
        // carried over from the original.
        Request request = original.newBuilder()
                .header("X-Access-Token", AppPreferences.getAccessToken())
                .header("X-Device-Id", DeviceIdProvider.getDeviceId())
                .header("X-App-Version", H2Utils.getVersionName(H2Application.getInstance().getApplicationContext()))
                .header("User-agent", userAgent)
                .method(original.method(), original.body())
                .build();

        return chain.proceed(request);
    }
}
