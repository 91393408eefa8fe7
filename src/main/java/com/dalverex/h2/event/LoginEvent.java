/*
 * Carries the outcome of an SMS-code login to subscribers, which read it through getResponse after
 * the sender fills it with setLoginResponse.
 */
package com.dalverex.h2.event;

import com.dalverex.h2.model.LoginResponse;

/**
 * A login by SMS code finished; the response is null when it failed.
 */
public class LoginEvent {
    private LoginResponse response;

    public LoginResponse getResponse() {
        return response;
    }

    public void setLoginResponse(LoginResponse response) {
        this.response = response;
    }
}
