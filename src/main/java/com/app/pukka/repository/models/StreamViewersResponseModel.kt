package com.app.pukka.repository.models

/**
 * A live stream's viewers, or the viewers asking to join it.
 */
data class StreamViewersResponseModel(
    val data: List<Joinrs> = arrayListOf()
)
