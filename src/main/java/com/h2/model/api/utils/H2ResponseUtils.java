/*
 * Treats a null reply as a failure, so isFailed is true exactly when isSuccessful is false.
 */
package com.h2.model.api.utils;

import com.h2.model.api.H2Response;

/**
 * Success checks that also take a missing reply.
 */
public class H2ResponseUtils {

    public static boolean isSuccessful(H2Response<?> response) {
        return response != null && response.isSuccess();
    }

    public static boolean isFailed(H2Response<?> response) {
        return !isSuccessful(response);
    }
}
