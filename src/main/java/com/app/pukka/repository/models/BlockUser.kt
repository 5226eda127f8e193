package com.app.pukka.repository.models

/**
 * A user in the blocked list. _id is what unblocking sends.
 */
data class BlockUser(
    val _id: String = "",
    val displayName: String = "",
    val images: List<String>? = arrayListOf()
)
