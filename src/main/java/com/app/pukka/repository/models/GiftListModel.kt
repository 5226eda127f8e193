package com.app.pukka.repository.models

/**
 * One section of the gift catalogue.
 */
data class GiftListModel(
    val record: ArrayList<Gift>? = arrayListOf()
)
