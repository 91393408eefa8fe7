/*
 * Eagerly built singleton. init keeps the application context rather than the one passed in, and
 * isEmailEligible asks AccountManager.
 */
package com.h2;

import android.content.Context;

/**
 * App-wide settings that depend on the signed-in account.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    private Context context;

    public static AppConfig getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Taking the application context means a passed Activity is not held here.
        this.context = context.getApplicationContext();
    }

    public boolean isEmailEligible() {
        return AccountManager.getInstance().isEmailEligible();
    }
}
