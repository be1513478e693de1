package com.garriza.model;

/**
 * User profile sent by HttpManager.createUser, which reads only the email.
 */
public class Profile {
    private String email;

    public String getEmail() {
        return email;
    }
}
