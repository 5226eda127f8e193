package com.app.pukka.repository.models

/**
 * A map point as GeoJSON: coordinates[0] is the longitude and coordinates[1] the latitude.
 */
data class EventLocation(
    @JvmField val coordinates: List<Double>? = null
) {
    fun getCoordinates(): List<Double>? = coordinates
}
