/*
 * Carries the authorization code string exactly as it was received.
 */
package com.dalverex.h2.event;

/**
 * A sign-in SDK handed back an authorization code, which is exchanged for the user.
 */
public class LoginCodeEvent {
    private String code;

    public LoginCodeEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
