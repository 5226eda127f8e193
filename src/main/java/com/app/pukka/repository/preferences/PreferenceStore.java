package com.app.pukka.repository.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.pukka.repository.models.UserData;
import com.google.gson.Gson;

/**
 * The app's preferences file "Kaimzz": the login flag, the theme mode and the logged-in user,
 * kept as JSON under "userData".
 */
public class PreferenceStore {

    private final SharedPreferences sharedPreferences;

    public PreferenceStore(Context context) {
        sharedPreferences = context.getSharedPreferences("Kaimzz", Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /** The logged-in user; null when logged out. */
    public UserData getUserData() {
        String json = sharedPreferences.getString("userData", null);
        return json == null ? null : new Gson().fromJson(json, UserData.class);
    }

    public void clear() {
        sharedPreferences.edit().clear().apply();
    }
}
