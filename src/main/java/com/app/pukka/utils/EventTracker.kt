package com.app.pukka.utils

import android.util.Log

/**
 * Logs the app's analytics events: a name, the id of what it is about, a label and a value.
 */
class EventTracker {

    fun logEvent(event: String, id: String, label: String, value: String) {
        Log.i("EventTracker", "$event id=$id label=$label value=$value")
    }
}
