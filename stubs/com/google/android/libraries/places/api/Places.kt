// Stand-in for the Places SDK (com.google.android.libraries.places): no Places service is reachable
// here, so place autocomplete answers from the places registered with Places.add, as a finished
// task (com.google.android.gms.tasks.l). Each suggestion carries its place's map point (which the
// SDK fetches by place id).
package com.google.android.libraries.places.api

import com.google.android.gms.tasks.l
import com.google.android.gms.tasks.o

object Places {
    private val places = ArrayList<AutocompletePrediction>()

    fun add(fullText: String, secondaryText: String, latitude: Double = 0.0, longitude: Double = 0.0) {
        places.add(AutocompletePrediction(fullText, secondaryText, latitude, longitude))
    }

    fun clear() = places.clear()

    /** The registered places whose name contains the query, ignoring case. */
    fun findAutocompletePredictions(query: String): l<List<AutocompletePrediction>> =
        o.e(places.filter { it.fullText.contains(query, ignoreCase = true) })
}

/** A suggested place: its name and, below it, where it is; and its map point. */
class AutocompletePrediction(val fullText: String, val secondaryText: String, val latitude: Double, val longitude: Double)
