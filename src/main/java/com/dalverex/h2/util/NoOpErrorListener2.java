package com.dalverex.h2.util;

import com.android.volley.ac;
import com.dalverex.h2.api.ApiErrorListener;

/**
 * Ignores every error, so failed requests using it go unnoticed.
 */
final class NoOpErrorListener2 implements ApiErrorListener {

    @Override
    public void a(ac error) {
        // no-op
    }
}
