/*
 * Holds the user record that Gson fills from the login and profile answers. It has getters and no
 * setters, so the private fields are set only by deserialization.
 */
package com.app.pukka.repository.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's own record. isPremium comes from the server and gates premium features.
 */
public class UserDetail {
    private String _id = "";
    private String displayName = "";
    private List<String> images = new ArrayList<>();
    private boolean online;
    /**
     * Gson matches the JSON key "isPremium" to this field name.
     */
    private boolean isPremium;
    /**
     * The field initializer runs in the default constructor, so sound stays on when the server
     * omits this key.
     */
    private boolean isSound = true;
    private String subscriptionId;

    public String get_id() {
        return _id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<String> getImages() {
        return images;
    }

    public boolean getOnline() {
        return online;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public boolean isSound() {
        return isSound;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }
}
