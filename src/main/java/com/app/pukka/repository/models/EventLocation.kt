package com.app.pukka.repository.models

/**
 * A map point: coordinates[0] is read as the latitude and coordinates[1] as the longitude.
 */
data class EventLocation(
    @JvmField val coordinates: List<Double>? = null
) {
    fun getCoordinates(): List<Double>? = coordinates
}
