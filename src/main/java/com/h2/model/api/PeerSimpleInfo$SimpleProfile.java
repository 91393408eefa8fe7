/*
 * Gson target for a peer's "profile" object: age, gender, nickname, picture, and the diabetes type
 * read from the JSON key "diabetes_type". The class is package-private and is read through
 * PeerSimpleInfo, whose getters return null, or 0 for age, when the profile is absent. logString
 * lists every field for logging.
 */
package com.h2.model.api;

import com.dalverex.h2.model.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.h2.model.UserEnumeration$Gender;

class PeerSimpleInfo$SimpleProfile {
    @Expose
    private int age;
    @Expose
    @UserEnumeration$Gender
    private String gender;
    @Expose
    private String nickname;
    @Expose
    private String picture;
    @Expose
    @SerializedName("diabetes_type")
    private User.DiabetesType diabetesType;

    public String getPicture() {
        return this.picture;
    }

    public int getAge() {
        return this.age;
    }

    public String getNickname() {
        return this.nickname;
    }

    public User.DiabetesType getDiabetesType() {
        return this.diabetesType;
    }

    public String getGender() {
        return this.gender;
    }

    public String logString() {
        return "SimpleProfile{picture='" + this.picture + '\'' + ", age=" + this.age + "', gender=" + this.gender + "', nickname='" + this.nickname + '\'' + ", diabetesType=" + this.diabetesType + '}';
    }
}
