package com.app.pukka.repository.models

/**
 * One page of events.
 */
data class EventsResponseModel(
    val data: List<Event> = arrayListOf()
)
