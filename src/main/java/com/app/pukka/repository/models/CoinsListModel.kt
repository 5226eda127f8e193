package com.app.pukka.repository.models

/**
 * One group of coin packs in the gifts dialog.
 */
data class CoinsListModel(
    val record: ArrayList<Coin>? = arrayListOf()
)
