/*
 * Holds the user, locale unit, access token and meter list returned by a login.
 */
package com.dalverex.h2.model;

import com.h2.model.db.UserMeter;

import java.util.List;

public class LoginResponse {

    public User user;

    public String unitOfLocale;

    public String accessToken;

    public List<UserMeter> userMeterList;
}
