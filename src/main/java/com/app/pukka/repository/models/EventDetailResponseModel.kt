/*
 * Response wrapper whose data holds the EventDetail and, through it, the Event.
 */
package com.app.pukka.repository.models

data class EventDetailResponseModel(
    val data: EventDetail = EventDetail()
)
