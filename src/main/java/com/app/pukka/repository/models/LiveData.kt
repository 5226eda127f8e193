package com.app.pukka.repository.models

/**
 * A page of live streams.
 */
data class LiveData(
    val streams: List<Stream> = arrayListOf()
)
