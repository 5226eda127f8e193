package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.app.pukka.repository.preferences.PreferenceStore

/**
 * The subscription screen's view of the user: the stored user data, whose premium flag and
 * subscription id come from the server.
 */
class SubscriptionViewModel(application: Application) : AndroidViewModel(application) {

    private val preferences by lazy { PreferenceStore(getApplication()) }

    fun userData() = preferences.getUserData()
}
