package com.app.pukka.repository.models

/**
 * A page of the live streams list.
 */
data class LiveStreamsResponseModel(
    val data: LiveData = LiveData()
)
