package com.app.pukka.repository.models

/**
 * A page of the gifts the user has sent.
 */
data class SentGiftsData(
    val gifts: List<SendedGift>? = arrayListOf()
)
