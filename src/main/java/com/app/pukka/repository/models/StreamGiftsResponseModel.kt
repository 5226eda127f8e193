package com.app.pukka.repository.models

/**
 * The gifts a live stream has received; userId is the viewer who sent each.
 */
data class StreamGiftsResponseModel(
    val data: List<RecievedGift> = arrayListOf()
)
