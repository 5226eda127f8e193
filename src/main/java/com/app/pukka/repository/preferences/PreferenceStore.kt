package com.app.pukka.repository.preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's preferences file "Kaimzz": the login flag, the theme mode and the logged-in user.
 */
class PreferenceStore(context: Context) {

    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("Kaimzz", Context.MODE_PRIVATE)

    fun clear() {
        sharedPreferences.edit().clear().apply()
    }
}
