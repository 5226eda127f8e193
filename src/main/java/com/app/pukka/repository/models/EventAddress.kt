package com.app.pukka.repository.models

/**
 * An event's street address and map point.
 */
data class EventAddress(
    @JvmField val street: String = "",
    @JvmField val loc: EventLocation = EventLocation()
) {
    fun getStreet(): String = street
    fun getLoc(): EventLocation = loc
}
