package com.app.pukka.repository.models;

/**
 * The logged-in user as the app keeps it (PreferenceStore "userData"): the server's user record.
 * isPremium comes from the server and gates premium features.
 */
public class UserData {

    private UserDetail user = new UserDetail();

    public UserData() {
    }

    public UserData(UserDetail user) {
        this.user = user;
    }

    public UserDetail getUser() {
        return user;
    }
}
