package com.app.pukka.repository.models

/**
 * The gift catalogue, in sections.
 */
data class GiftsData(
    val gifts: ArrayList<GiftListModel>? = arrayListOf()
)
