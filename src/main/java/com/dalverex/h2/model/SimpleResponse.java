/*
 * Plain holder of a status code, JSON data, message and error text.
 */
package com.dalverex.h2.model;

import org.json.JSONObject;

public class SimpleResponse {

    public int status;

    public JSONObject data;

    public String message;

    public String error;

}
