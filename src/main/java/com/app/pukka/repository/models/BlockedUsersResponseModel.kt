/*
 * Wraps the blocked-users list; data may be null or empty.
 */
package com.app.pukka.repository.models

data class BlockedUsersResponseModel(
    val data: List<BlockUser>? = arrayListOf()
)
