/*
 * A stream viewer's user record, whose plain _id field get_id() also exposes.
 */
package com.app.pukka.repository.models

data class JoinrsUser(
    @JvmField val _id: String = "",
    val displayName: String = "",
    val images: List<String>? = arrayListOf(),
    val nsfwImages: List<NsfwImages>? = arrayListOf()
) {
    fun get_id(): String = _id
}
