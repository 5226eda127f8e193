package com.app.pukka.repository.preferences

import android.content.Context
import android.content.SharedPreferences
import com.app.pukka.repository.models.UserData
import com.google.gson.Gson

/**
 * The app's preferences file "Kaimzz": the login flag, the theme mode and the logged-in user.
 */
class PreferenceStore(context: Context) {

    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("Kaimzz", Context.MODE_PRIVATE)

    /** The logged-in user, stored as JSON under "userData"; null when logged out. */
    fun getUserData(): UserData? =
        sharedPreferences.getString("userData", null)?.let { Gson().fromJson(it, UserData::class.java) }

    fun clear() {
        sharedPreferences.edit().clear().apply()
    }

    companion object {
        fun getInstance(context: Context): PreferenceStore = PreferenceStore(context)
    }
}
