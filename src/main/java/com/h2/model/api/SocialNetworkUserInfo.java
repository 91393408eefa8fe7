/*
 * Carries the first and last name, email and sign-in token from a Facebook or Google login as a
 * mutable bean. It is filled either all at once by the full constructor or field by field through
 * the setters. The no-argument constructor leaves every field null until a setter runs.
 */
package com.h2.model.api;

/**
 * What a social sign-in hands over to log in to the app's server.
 */
public class SocialNetworkUserInfo {

    /**
     * Tells which of the two providers issued token; type stays null if it is never set.
     */
    public enum Type {
        FACEBOOK,
        GOOGLE
    }

    private String firstName;
    private String lastName;
    private String email;
    private String token;
    private Type type;

    public SocialNetworkUserInfo() {
    }

    public SocialNetworkUserInfo(String firstName, String lastName, String email, String token, Type type) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.token = token;
        this.type = type;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
