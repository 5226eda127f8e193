/*
 * Holds one coin record's fields; all eight are required, with no defaults.
 */
package com.app.pukka.repository.models

data class Coin(
    val __v: Int,
    val _id: String,
    val amount: String,
    val coins: String,
    val createdAt: String,
    val isDeleted: String,
    val stickerUrl: String,
    val updatedAt: String
)
