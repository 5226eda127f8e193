package com.app.pukka.repository.models

/**
 * The event-detail response, used to fill the event form for editing.
 */
data class EventDetail(
    @JvmField val event: Event = Event()
) {
    fun getEvent(): Event = event
}
